/*
 * Holds a calendar date and time as separate numeric fields, with no range checking.
 */
package com.ralbetor.kalerka.jni.nativeobj;

public class DATETIMEDCB {
	public short year; /* 2000-2099 */
	public byte month; /* 1-12 */
	public byte day; /* 1-31 */
	public byte hour; /* 0-23 */
	public byte min; /* 0-59 */
	public byte sec; /* 0-59 */
	public byte week; /* 1-7 */
}
