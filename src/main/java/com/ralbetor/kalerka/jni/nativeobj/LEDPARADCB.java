package com.ralbetor.kalerka.jni.nativeobj;

/**
 * LED screen and network parameters passed to getAndSentScfSef and createScfSef.
 */
public class LEDPARADCB {
	public final static int IP_LEN = 6;

	/**
	 * 16 bytes: 8 words of 2 bytes each.
	 */
	public byte[] name = new byte[8 * 2]; /*LED name, 8 group words*/

	public short width; /*Width*/
	public short height; /*Height*/

	public short typeindex; /*LED type*/

	public short bmask; /*Mask bit array*/
	public byte lineverify; /*Line verify parameters*/

	public byte linemode; /*扫描模式*/
	public byte linesperinterface; /*每片移位芯片片数*/
	public byte lines; /*Image line*/
	public byte frequency;

	/**
	 * Each address array holds IP_LEN = 6 bytes. Java bytes are signed, so an octet such as 192 is
	 * stored as -64.
	 */
	public byte[] d_ipaddr = new byte[IP_LEN]; /*IP地址*/
	public byte[] d_submask = new byte[IP_LEN]; /*Net mask*/
	public byte[] d_gateway = new byte[IP_LEN]; /*Gate way*/
	public short d_port = 0; /*本机端口*/
	public byte[] d_serveripaddr1 = new byte[IP_LEN]; /*主服务器IP地址*/
	public short d_serverport1 = 0; /*主服务器端口*/
	public byte[] d_serveripaddr2 = new byte[IP_LEN]; /*辅服务器IP地址*/
	public short d_serverport2 = 0; /*辅服务器端口*/

	/*Compose for dot matrix*/
	public byte wrapbits; /*Wrap bits*/
	public byte lineblanking; /*Line blanking*/
	public byte gray_basecolor; /*Gray base color(使用次数不多,默认为1)*/

	public short reserve = 0;

	// 构造函数
	public LEDPARADCB() {
		for (int i = 0; i < IP_LEN; i++) {
			this.d_ipaddr[i] = this.d_submask[i] = this.d_gateway[i] = 0x00;
			this.d_serveripaddr1[i] = this.d_serveripaddr2[i] = 0x00;
		}
	}
	// ~~~~
}
