/*
 * Pairs a time window with a duration that defaults to 10.
 */
package com.ralbetor.kalerka.jni.nativeobj;

public class DELAYDCB {
	public TIMEDCB timedcb;
	public int timelong=10;
}
