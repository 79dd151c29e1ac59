package com.ralbetor.kalerka.socket;

import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class TCPSocket {

	/**
	 * Static, so it is shared by every instance. openSocket, sendRequest and receiveResponse write
	 * it, and ConnectThread reads it.
	 */
	private static volatile boolean connectedStatus;
	private Socket socket = null;
	
	/**
	 * <p>Description: close socket</p>
	 */
	public void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		}catch (Exception e) {
		}
	}
	
	/**
	 * <p>Description: open socket</p>
	 *
	 * @param ip : serverIp
	 * @param port : serverPort
	 * @return the socket, or null if it could not be opened
	 */
	public Socket openSocket(String ip, int port) {
		try {
			// A failed connect leaves the field unassigned, so the method returns whatever socket
			// this instance held before, or null on a fresh instance.
			socket = new Socket(ip, port);
			socket.setTcpNoDelay(true);
			// A read blocks for at most 50 s. It then throws SocketTimeoutException, and
			// receiveResponse returns false.
			socket.setSoTimeout(Consts.SOCKET_TIMEOUT);
			connectedStatus = true;

		} catch (UnknownHostException e) {
			connectedStatus = false;
		} catch (IOException e) {
			connectedStatus = false;
		}
		return socket;
	}
	
	/**
	 * <p>Description: send socket</p>
	 *
	 * @param buffer :  send package data
	 * @return true if the data was written
	 */
	public synchronized boolean sendRequest(byte[] buffer) {
		boolean flag = false;
		try {
			if (socket == null || !socket.isConnected()) {
				return flag;
			}
			OutputStream os = socket.getOutputStream();
			os.write(buffer);
			System.out.println("===== sendRequest");
		} catch (Exception e) {
			e.printStackTrace();
			connectedStatus = false;
			return false;
		}

		try {
			System.out.println("===== send package string hex:::::::::::::::::: " + ConvertDataType.binaryToHexString(buffer));
		} catch (Exception e) {

		}

		flag = true;
		return flag;
	}
	
	/**
	 * <p>Description: receive response</p>
	 *
	 * @return true if a positive response was received. Not synchronized: a read that waits for
	 * the card must not hold up sendRequest.
	 */
	public boolean receiveResponse() {
        boolean flag = false;
        try {
            if (socket != null && socket.isConnected()) {

                System.out.println("===== receiveResponse\n");

                InputStream inputStream = socket.getInputStream();
                if (inputStream != null) {
                    byte[] recvbyte = new byte[Consts.SOCKET_RESPONSE_LENGTH];
                    // A reply may come in parts: read until its "KLE" is in. The card closing the
                    // connection marks it down.
                    int length = 0;
                    int read;
                    while ((read = inputStream.read(recvbyte, length, recvbyte.length - length)) > 0) {
                        length += read;
                        if (length == recvbyte.length || new String(recvbyte, 0, length).contains("KLE")) {
                            break;
                        }
                    }
                    if (read < 0) {
                        connectedStatus = false;
                    }

                    System.out.println("===== receive package: " + ConvertDataType.convertByteArrayToHexString(recvbyte, " "));
                    String strRead = new String(recvbyte);

                    System.out.println("===== strRead====: " + strRead);

                    strRead = String.copyValueOf(strRead.toCharArray(), 0, recvbyte.length);
                    int index1 = strRead.indexOf("KLB");
                    int index2 = strRead.indexOf("KLE");
                    System.out.println("index1====" + index1);
                    System.out.println("index2====" + index2);


                    if (index2 >= 0 && index1 >= 0) {
                        strRead = strRead.substring(index1);


                        // Fewer than 20 characters from "KLB" onward make charAt throw here. The
                        // generic catch then returns false.
                        System.out.println("strRead.charAt(19)====" + strRead.charAt(19));

                        if (StringUtil.isNotBlank(strRead) && strRead.length() > 19 && strRead.charAt(19) == '0') {
                            flag = true;
                        } else {
                            flag = false;
                            // Clearing SEND_NEXT_COMMAND here is overridden when
                            // ReceiveResponseThread sets it true after every call.
                            Consts.SEND_NEXT_COMMAND = false;
                        }

                    } else {
                        Consts.SEND_NEXT_COMMAND = false;
                        flag = false;
                    }
                }
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            flag = false;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

	public static boolean getConnectedStatus() {
		return connectedStatus;
	}

	public static void setConnectedStatus(boolean connectedStatusChg) {
		connectedStatus = connectedStatusChg;
	}

	/**
	 * <p>Description: If return is not null, success.</p>
	 *
	 * @param IP
	 * @return the IP if it answered the ping, otherwise null
	 */
	public static String pingIPWait(String IP) {
		// Sends three pings and blocks until ping exits. A non-zero exit status or any exception
		// returns null.
		Runtime rt = Runtime.getRuntime();
		String[] pingCommand = {"ping", "-c", "3", IP};
		try {
			Process pro = rt.exec(pingCommand);
			int status = pro.waitFor();

			if (status != 0) {
				IP = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			IP = null;
		}

		return IP;
	}


}
