/*
 * Holds two 16-byte name buffers, which the constructor creates, and a delay block that starts as
 * null.
 */
package com.ralbetor.kalerka.jni.nativeobj;

public class PROGRAMPARADCB {

	public final static int byteAry_len = 16;
	public byte[] programfilename = null;

	public PROGRAMDELAYDCB programdelaydcb;

	public byte[] backgroudfilename = null;

	public PROGRAMPARADCB() {
		this.programfilename = new byte[byteAry_len];
		this.backgroudfilename = new byte[byteAry_len];
	}
}
