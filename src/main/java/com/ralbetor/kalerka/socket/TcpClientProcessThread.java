/*
 * Sends one string to a TCP server over a new connection and reads one reply. It reports whether
 * the reply was positive by posting WIFI_CHANGED_SUCCESSED or WIFI_CHANGED_FAILED to the given
 * Handler, and the connection is closed when run() ends.
 */
package com.ralbetor.kalerka.socket;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * tcp 通信线程类
 * 
 */
@SuppressLint("DefaultLocale")
public class TcpClientProcessThread extends Thread{
	private String sendIp;
	private int port;
	private String bufferString;
	private Handler handler; //一个handler类，用于处理消息
	
	public TcpClientProcessThread(Handler handler, String sendIp, int port, String buffer) {
	    super();
	    this.handler = handler;
	    this.sendIp = sendIp;
	    this.port = port;
	    this.bufferString = buffer;

	}
	
	@Override
	public void run() {
	    Socket socket = null;
	    try {
			TCPSocket socketClient = new TCPSocket();
		    // openSocket on a new TCPSocket returns null when the connection fails, so
		    // getOutputStream then throws and the catch posts the failure message.
		    socket = socketClient.openSocket(sendIp, port);

		    OutputStream os = socket.getOutputStream();
		    os.write(bufferString.getBytes());

			// read
			boolean flag = false;
			InputStream inputStream = socket.getInputStream();
			if (inputStream != null) {
				byte [] recvbyte = new byte[Consts.SOCKET_RESPONSE_LENGTH];
				// A single read() takes whatever bytes have arrived, up to SOCKET_RESPONSE_LENGTH;
				// bytes it does not fill stay zero.
				inputStream.read(recvbyte);
				System.out.println("===== receive package: "+ ConvertDataType.convertByteArrayToHexString(recvbyte," "));
				String strRead = new String(recvbyte);
				System.out.println("===== strRead====: "+ strRead);
				strRead = String.copyValueOf(strRead.toCharArray(), 0, recvbyte.length);
				int index1 = strRead.indexOf("KLB");
				int index2 = strRead.indexOf("KLE");
				System.out.println("index1===="+index1);
				System.out.println("index2===="+index2);

				// The reply is positive when the text starting at the first KLB has '0' at offset
				// 19. Example: with KLB at byte 5, that is byte 24 of the buffer.
				if (index2 >= 0 && index1 >= 0) {
					strRead = strRead.substring(index1);
					// If fewer than 20 characters follow from KLB, this charAt throws and the
					// catch posts WIFI_CHANGED_FAILED.
					System.out.println("strRead.charAt(19)===="+strRead.charAt(19));

					if (StringUtil.isNotBlank(strRead) && strRead.length() > 19 && strRead.charAt(19) == '0') {
						flag = true; 
					}
				} else {
					flag = false;
				}

			}

			// 9: send succeeded, 10: send failed
			if (flag) {
				handler.sendEmptyMessage(Consts.MessageWhat.WIFI_CHANGED_SUCCESSED);
			} else {
				handler.sendEmptyMessage(Consts.MessageWhat.WIFI_CHANGED_FAILED);
			}

	    } catch (Exception e) {
	    	e.printStackTrace();
	    	handler.sendEmptyMessage(Consts.MessageWhat.WIFI_CHANGED_FAILED);
		
		} finally {
			if (socket != null ) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
