/*
 * Per-item display settings: a content offset, then single-byte cursor, mode, speed, delay and
 * shift values.
 */
package com.ralbetor.kalerka.jni.nativeobj;

public class SHOWPARADCB {
	public int contentoffset; /*Display content offset*/
	public byte begincur;
	public byte endcur;
	public byte entermode; /*入场方式*/
	public byte exitmode; /*滞留方式*/
	public byte speed;
	public byte delay;
	public byte delayH;
	public byte shiftbit; /*每片控制芯片移位位数*/
}
