/*
 * Header fields: a signature string, a version byte and an int length.
 */
package com.ralbetor.kalerka.jni.nativeobj;

public class FILEHEADERDCB {
	public String signature; /*"SEF\0"*/
	public byte version;
	public int length; /*文件长度*/
}
