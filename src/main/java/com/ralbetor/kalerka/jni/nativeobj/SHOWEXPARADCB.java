package com.ralbetor.kalerka.jni.nativeobj;

/**
 * Passed as an array to getAndSentAcf next to the SHOWPARADCB array.
 */
public class SHOWEXPARADCB {
	public short width; //Packed width，flash的发送宽度，即存储到flash中的宽度
	public short height; /*Packed height，flash的发送高度，即存储到flash中的高度*/
	public short reserved1; /*触摸滚动区域时，内存中触摸区的偏移宽度*/
	public short reserved2; /*触摸滚动区域时，内存中触摸区的偏移长度*/
}
