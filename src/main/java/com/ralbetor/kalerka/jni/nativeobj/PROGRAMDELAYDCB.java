/*
 * Adds a mode and a reserved short to a nested delay block, which starts null.
 */
package com.ralbetor.kalerka.jni.nativeobj;

public class PROGRAMDELAYDCB {

	public DELAYDCB delaydcb;
	public short delaymode = 0; //时间延迟，0为只播一遍

	public short reserved;
}
