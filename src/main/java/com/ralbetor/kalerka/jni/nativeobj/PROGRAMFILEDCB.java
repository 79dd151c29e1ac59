/*
 * Holds a file header, an area count and one flowing-display block.
 */
package com.ralbetor.kalerka.jni.nativeobj;

public class PROGRAMFILEDCB {

	public FILEHEADERDCB fileheaderdcb;
	public short areanum;

	public WATERDISPLAYDCB waterdisplaydcb;
	public byte[] reserve = new byte[2];
}
