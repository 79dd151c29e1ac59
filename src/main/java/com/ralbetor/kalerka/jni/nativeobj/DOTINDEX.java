/*
 * One entry of LEDPARABLK's 256-slot array, whose slots start as null.
 */
package com.ralbetor.kalerka.jni.nativeobj;

public class DOTINDEX {
	public byte line; /*当i为偶数时，表示行000 */
	public byte index; /*当i为偶数时，表示第几row*/
}
