/*
 * Converts between ints, shorts, bytes, chars, hex text and dotted IPv4 text, and computes a
 * 16-bit ones'-complement checksum over hex text. Byte-array forms are little-endian, with index 0
 * holding the lowest byte. calc_sum builds on the other methods: it splits its input on spaces,
 * packs byte pairs through convertHexStringArrayToInt, and turns the folded sum back into bytes
 * through hex strings. Every method is static and keeps no state.
 */
package com.ralbetor.kalerka.socket;

import android.annotation.SuppressLint;

import com.ralbetor.kalerka.common.Consts;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * 实现byte,String,int的转换
 */
public class ConvertDataType {

	/**
	 * int转化成byte数组
	 */
	public static byte[] convertIntToByteArray(int source) {

		// Byte i takes bits 8i to 8i+7, so 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
		byte[] data = new byte[4];
		for (int i = 0; i < 4; i++) {
			data[i] = (byte) (source >> (i * 8) & 0xff);
		}
		return data;
	}

	/**
	 * byte数组转化成int
	 */
	public static int convertByteArrayToInt(byte[] source) {
		// Reads indexes 0 to 3, lowest first, and a shorter array throws
		// ArrayIndexOutOfBoundsException. Masking with 0xff stops sign extension, so {0xFF, 0, 0,
		// 0} gives 255, not -1.
		int data = 0;
		for (int i = 0; i < 4; i++) {
			data += (source[i] & 0xff) << (i * 8);
		}
		return data;
	}

	/**
	 * byte数组转换成short
	 */
	public static short convertByteArrayToShort(byte[] source) {
		// Each += narrows back to short, so {0xFF, 0xFF} builds 0xFFFF and returns -1.
		short data = 0;
		for (int i = 0; i < 2; i++) {
			data += (source[i] & 0xff) << (i * 8);
		}
		return data;
	}

	/**
	 * char转为byte
	 */
	public static byte convertCharToByte(char source) {
		// Charset.encode replaces a character the charset cannot map with replacement bytes
		// instead of throwing, and only the first encoded byte is returned.
		Charset cs = Charset.forName(Consts.CharsetName.ASCII);
		CharBuffer cb = CharBuffer.allocate(1);
		// After put, the position sits past the char, so the flip below is what lets encode read
		// it.
		cb.put(source);
		((Buffer) cb).flip();
		ByteBuffer bb = cs.encode(cb);
		return bb.get();
	}

	/**
	 * char数组转为byte数组
	 */
	public static byte[] convertCharArrayToByteArray(char[] chars) {
		Charset cs = Charset.forName(Consts.CharsetName.ASCII);
		CharBuffer cb = CharBuffer.allocate(chars.length);
		cb.put(chars);
		((Buffer) cb).flip();
		ByteBuffer bb = cs.encode(cb);
		return bb.array();
	}

	/**
	 * 转化：二进制转十六进制. Convert binary to hexadecimal
	 * 
	 * @param bts
	 * @param splite
	 * @return 十六进制字符串
	 */
	public static String convertByteArrayToHexString(byte[] bts, String splite) {
		// Uses lowercase digits, zero-padded to two per byte, and puts the separator after every
		// byte, including the last: {0x0A, 0xFF} with ":" gives "0a:ff:".
		String des = "";
		String tmp = null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bts.length; i++) {
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1) {
				sb.append("0");
			}
			sb.append(tmp);
			if (splite != null && splite.length() > 0) {
				sb.append(splite);
			}
		}
		des = sb.toString();
		return des;
	}

	/**
	 * 将十六进制字符串转换为字节.Transfer the hex string as a byte
	 * 
	 * @param hexString
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static byte[] convertHexStringToByteArray(String hexString) {
		// Each pair of characters becomes one byte, so "0aff" gives {0x0A, 0xFF}. An odd trailing
		// character is dropped, so "ABC" gives one byte.
		if (hexString == null || hexString.equals(""))
			return null;
		String HEX = "0123456789ABCDEF";
		hexString = hexString.toUpperCase(Locale.getDefault());
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();

		byte[] d = new byte[length];

		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (HEX.indexOf(hexChars[pos]) << 4 | HEX
					.indexOf(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * 将两位十六进制字符串->字节.Transfer the hex string as a byte
	 * 
	 * @param hexString
	 * @return
	 */
	public static byte convertHexStringToByte(String hexString) {
		// A one-character string yields an empty array, so the [0] read throws
		// ArrayIndexOutOfBoundsException.
		if (hexString == null || hexString.equals(""))
			return 0x00;

		return convertHexStringToByteArray(hexString)[0];
	}

	/**
	 * 将4位以内的十六进制字符数组->有符号Int
	 * 
	 * @param hexString
	 * @return
	 */
	public static int convertHexStringArrayToInt(String[] hexString) {
		// An array of any length other than four returns 0. The strings are bytes, lowest first,
		// so {"78", "56", "34", "12"} gives 0x12345678.
		if (hexString == null || hexString.equals("") || hexString.length != 4)
			return 0;

		return convertByteArrayToInt(new byte[] {
				convertHexStringToByte(hexString[0]),
				convertHexStringToByte(hexString[1]),
				convertHexStringToByte(hexString[2]),
				convertHexStringToByte(hexString[3]), });
	}

	/**
	 * 将2位以内的十六进制字符数组->有符号short
	 * 
	 * @param hexString
	 * @return
	 */
	public static short convertHexStringArrayToShort(String[] hexString) {
		// The low byte comes first, so {"00", "80"} gives -32768.
		if (hexString == null || hexString.equals("") || hexString.length != 2)
			return 0;

		return convertByteArrayToShort(new byte[] {
				convertHexStringToByte(hexString[0]),
				convertHexStringToByte(hexString[1]) });
	}

	public static String binaryToHexString(byte[] bytes) {
		// Produces uppercase digits with a space after each byte, so {0x0A, 0xF0} gives "0A F0 ".
		String hexStr = "0123456789ABCDEF";
		String result = "";
		String hex = "";
		for (int i = 0; i < bytes.length; i++) {
			// 字节高4位
			hex = String.valueOf(hexStr.charAt((bytes[i] & 0xF0) >> 4));
			// 字节低4位
			hex += String.valueOf(hexStr.charAt(bytes[i] & 0x0F));
			result += hex + " ";
		}
		return result;
	}

	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals(""))
			return null;
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	public static byte charToByte(char c) {
		// Returns 0 to 15, or -1 for any character outside uppercase 0-9 and A-F.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Codes are not padded, so "A\n" gives "41a".
	 */
	public static String toHexString(String s) {
		String str = "";
		for (int i = 0; i < s.length(); i++) {
			int ch = (int) s.charAt(i);
			String s4 = Integer.toHexString(ch);
			str = str + s4;
		}
		return str;
	}

	/**
	 * 16进制数字字符集
	 */
	private static final String HEX = "0123456789ABCDEF";

	public static String long2ip(long ip) {
		StringBuffer sb = new StringBuffer();
		sb.append(String.valueOf((int) (ip & 0xFFL)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 8) & 0xFFL)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 16) & 0xFFL)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 24) & 0xFFL)));
		return sb.toString();
	}

	/*
	 * 16位反码校验和，输入为以空格分隔的十六进制字节串，返回低字节在前的两个字节
	 */
	static public byte[] calc_sum(String buf, int len) {
		// len counts bytes and must not exceed the token count. Each pair is packed with its first
		// token low, so "01 02 03" with len 3 sums 0x0201 and 0x0003 to 0x0204.
		int chcksum = 0;
		String[] strs = buf.split(" ");
		int index = 0;
		for (; len > 1; index = index + 2) {
			int fkll = convertHexStringArrayToInt(new String[] {
					strs[index], strs[index + 1], "00", "00" });
			chcksum += fkll;
			len -= 2;
			System.out.println("chcksum:" + Integer.toHexString(chcksum));
			System.out.println("inLen:" + len);
		}
		if (len != 0) {
			int fkll = convertHexStringArrayToInt(new String[] {
					strs[index], "00", "00", "00" });
			chcksum += fkll;
			System.out.println("chcksum:" + Integer.toHexString(chcksum));
			System.out.println("inLen:" + len);
		}
		// Folding adds carries above bit 15 back into the low 16 bits. The second add absorbs a
		// carry that the first fold can create: 0x1FFFF becomes 0x10000, then 0x10001.
		chcksum = (chcksum >> 16) + (chcksum & 0xffff);
		System.out.println("chcksum:" + Integer.toHexString(chcksum));
		chcksum += (chcksum >> 16);
		System.out.println("chcksum:" + Integer.toHexString(chcksum));
		chcksum = ~chcksum;// neg.l

		System.out.println("chcksum:" + Integer.toHexString(chcksum));
		byte[] result = new byte[2];
		// A nonnegative sum turns negative under ~, so toHexString gives eight digits and both
		// substrings exist. For example, 0x0204 becomes "fffffdfb", which gives {0xFB, 0xFD}.
		String str = Integer.toHexString(chcksum);
		System.out.println("str:" + str);
		System.out.println("str.substring(str.length()-2, str.length()):"
				+ str.substring(str.length() - 2, str.length()));
		System.out.println("str.substring(str.length()-4, str.length()-2):"
				+ str.substring(str.length() - 4, str.length() - 2));
		result[0] = convertHexStringToByte(str.substring(str.length() - 2,
				str.length()));
		result[1] = convertHexStringToByte(str.substring(str.length() - 4,
				str.length() - 2));
		System.out.println("result[0]:" + result[0]);
		System.out.println("result[1]:" + result[1]);

		return result;
	}

}
