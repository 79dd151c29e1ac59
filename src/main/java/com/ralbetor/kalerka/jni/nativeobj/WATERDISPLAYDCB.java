/*
 * Flowing-display settings; every field starts at zero except speed, which starts at 5.
 */
package com.ralbetor.kalerka.jni.nativeobj;

public class WATERDISPLAYDCB {
	public int watercontentoffset=0; //流动显示时Flash动画存储的起始位置
	public byte width=0;
	public byte height=0;
	public byte speed=5;
	public byte mode=0; //0为向左

}
