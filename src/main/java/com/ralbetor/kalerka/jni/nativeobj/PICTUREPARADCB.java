/*
 * Groups counts, reserved padding and an ICO offset with one rectangle and one flowing-display
 * block, both null until assigned.
 */
package com.ralbetor.kalerka.jni.nativeobj;

public class PICTUREPARADCB {
	// PICTUREPARADCB structure
	//~~~~~~~~~~~~~~~~~~~~~~~~~~~
	public short areatype;
	public short pictotol;
	public short icototol;
	public byte[] reserve1 = new byte[2];
	public int reserve2;
	public int icoparaaddr;
	// ICO各个区参数文件偏移地址
	public RECTANGULARPARADCB rectangularparadcb;
	public WATERDISPLAYDCB waterdisplaydcb;
	// ~~~~
}
