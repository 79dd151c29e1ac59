/*
 * Holds a rectangle as x, y, width and height shorts.
 */
package com.ralbetor.kalerka.jni.nativeobj;

public class RECTANGULARPARADCB {
	// RECTANGULARPARADCB structure
	//~~~~~~~~~~~~~~~~~~~~~~~~~~~
	public short x;
	public short y;
	public short width;
	public short height;
	// ~~~~
}
