/*
 * Pairs a begin and an end date-time, both null until set.
 */
package com.ralbetor.kalerka.jni.nativeobj;

public class TIMEDCB {
	public DATETIMEDCB begin_datatime;
	public DATETIMEDCB end_datatime;
}
