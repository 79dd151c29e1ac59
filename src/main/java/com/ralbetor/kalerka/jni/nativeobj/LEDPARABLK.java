package com.ralbetor.kalerka.jni.nativeobj;

/**
 * Passed together with LEDPARADCB to getAndSentScfSef and createScfSef.
 */
public class LEDPARABLK {
	// LEDPARABLK structure
	//~~~~~~~~~~~~~~~~~~~~~~~
	public final static int DOTINDEX_MAX = 256; //点序表最大长度
	/**
	 * This only reserves DOTINDEX_MAX (256) slots, and every slot starts null.
	 */
	public DOTINDEX[] dotindex = new DOTINDEX[DOTINDEX_MAX];

	public final static int LINEVERIFY_LENGTH = 16;
	public byte[] lineverify = new byte[LINEVERIFY_LENGTH]; /*Line verify parameters*/
	public byte gama; /*Gama factor*/
	public byte ztimes; /*Z dot adjust times*/
	public short bmask; /*Mask bit array*/
	public byte module_width; //扫描单元宽度
	public byte module_empty; //扫描单元间隙
	public byte linesperinterface; /*Module lines per interface*/
	public short typeindex; /*LED type*/
	public short reserve;
	// ~~~~
}
