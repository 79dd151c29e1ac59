/*
 * Declares the entry points of a native library that the static block loads once, when the class
 * initializes. Each method runs in native code and takes values and the plain holder objects from
 * the nativeobj package, such as LEDPARADCB and PROGRAMPARADCB. The send and create methods report
 * their result as a boolean. A renamed or retyped method no longer matches its native
 * implementation, and calling it throws UnsatisfiedLinkError.
 */
package com.ralbetor.kalerka.jni;

import com.ralbetor.kalerka.jni.nativeobj.LEDPARABLK;
import com.ralbetor.kalerka.jni.nativeobj.LEDPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.PICTUREPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.PROGRAMFILEDCB;
import com.ralbetor.kalerka.jni.nativeobj.PROGRAMPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.RECTANGULARPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.SHOWEXPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.SHOWPARADCB;

public class AppOut {

	public native int add(int a, int b);
	public native String getConfigWifi(String name, String key);
	public native void openScreen();
	public native void closeScreen();
	public native int getBMPNum(String filename, RECTANGULARPARADCB areadcb, byte verScrollMode);
	public native int getLedBaseColor(String verPortSelect);
	public native boolean getAndSentScfSef(String verPortSelect, LEDPARADCB ledParaDcb, LEDPARABLK ledParaBlk, String netMask, String gateWay);
	/**
	 * Here verPortSelect is a byte, while the other send methods take it as a String.
	 */
	public native boolean getAndSentAcf(String[] selectAnimaFile, byte verPortSelect, PICTUREPARADCB pictureparadcb, SHOWPARADCB[] pShowparadcb, SHOWEXPARADCB[] pShowExparadcb, String verMsg, byte verMsgLen, byte verMsgAniMode);
	public native boolean getAndSentCcf(String verPortSelect, short pictureTotal, PROGRAMPARADCB[] programParaDcb, String filename);
	public native boolean getAndSentPcf(String verPortSelect, byte bVerMsgANifect, String[] selectProFile, PROGRAMFILEDCB programdcb, String verBackGroudSelect, byte BGMODE);
	public native boolean createScfSef(String filePath, LEDPARADCB ledParaDcb, LEDPARABLK ledParaBlk, String netMask, String gateWay, String arg5, String arg6);

	static {
		try {
			// If loading fails, the Error is printed and the class still loads. Each native method
			// then throws UnsatisfiedLinkError when called.
			System.loadLibrary("AppOut");
		} catch (Error e) {
			e.printStackTrace();
		}
	}

}
