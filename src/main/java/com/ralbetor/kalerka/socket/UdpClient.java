/*
 * Static helpers for UDP exchange. Sockets are cached in datagramSocketMap by local port and
 * reused by sendData and receiveData, and any receive error closes every cached socket. sendData
 * turns a hex string into bytes and sends them to the given address and port; receiveData waits
 * for one packet.
 */
package com.ralbetor.kalerka.socket;

import com.ralbetor.kalerka.common.Consts;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UdpClient {
	public static final int SERVERPORT = 8089;
	
	public final static int soTimeOut = 8000;
	
	/**
	 * Starts as SERVERPORT. getDatagramSocket sets it to the chosen port when it gets a null port,
	 * and closeAlltDatagramSocket sets it to null.
	 */
	public static Integer CLIENTPORT = SERVERPORT;
	
	public static String BROADCAST_IP = "192.168.1.1";
	
	public static final Map<Integer, DatagramSocket> datagramSocketMap = new HashMap<Integer, DatagramSocket>();
	
	/**
	 * <p>Description: sends hex-encoded data as a UDP packet</p>
	 *
	 * @param broadcastIp
	 * @param data
	 * @throws UnknownHostException 
	 * @throws SocketException 
	 */
	public static void sendData(String broadcastIp, String data, int serverPort, Integer cliPort) throws SocketException, UnknownHostException {
		DatagramSocket ds = getDatagramSocket(cliPort);
		ds.setReuseAddress(true);
		ds.setSoTimeout(soTimeOut);
		
		byte[] b = ConvertDataType.hexStringToBytes(data);
		DatagramPacket dp = new DatagramPacket(b, b.length, InetAddress.getByName(broadcastIp), serverPort);
		try {
			// An IOException on send is only printed, so the caller gets no sign that the packet
			// was not sent.
			ds.send(dp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>Description: receives one UDP packet</p>
	 *
	 * @return a map holding the packet bytes under "Data", or null on error
	 */
	public static Map receiveData(Integer cliPort) {
		Map recvMap = null;
		try {
			
			DatagramSocket ds = getDatagramSocket(cliPort);
			ds.setReuseAddress(true);
			ds.setSoTimeout(soTimeOut);
			
			byte[] buf = new byte[Consts.REQUEST_BYTE_LENGTH];
			DatagramPacket dp = new DatagramPacket(buf, Consts.REQUEST_BYTE_LENGTH);
			ds.receive(dp);
			
			recvMap = new HashMap();
			// getData() returns the whole buffer, so the stored array is REQUEST_BYTE_LENGTH bytes
			// long whatever the packet's length.
			recvMap.put("Data", dp.getData());
			
		} catch (SocketException e) {
			e.printStackTrace();
			closeAlltDatagramSocket();
		} catch (IOException e) {
			// A timeout is also an IOException, so waiting soTimeOut ms with no packet closes all
			// cached sockets and returns null.
			e.printStackTrace();
			closeAlltDatagramSocket();
		}

		return recvMap;
	}
	
	public static DatagramSocket getDatagramSocket(Integer cliPort) throws SocketException  {
		DatagramSocket ds;
		
		// With a port, the cached socket for that port is reused, or a new one is made and cached;
		// with null, a new socket on a system-chosen port is made on every call.
		if (cliPort != null) {
			ds = datagramSocketMap.get(cliPort);
			if (ds == null) {
				ds = new DatagramSocket(cliPort);
				datagramSocketMap.put(cliPort, ds);
			}
		} else {
			ds = new DatagramSocket();
			CLIENTPORT = ds.getLocalPort();
			
			datagramSocketMap.put(CLIENTPORT, ds);
		}
		
		return ds;
	}
	
	public static void closeAlltDatagramSocket() {
		Set<Integer> set = datagramSocketMap.keySet();
		
		for (Iterator it = set.iterator(); it.hasNext();) {
			int key = (Integer) it.next();
			
			DatagramSocket ds = datagramSocketMap.get(key);
			if (ds != null) {
				ds.close();
				// Removing through the iterator keeps the key-set loop valid while entries are
				// dropped.
				it.remove();
			}
		}
		
		CLIENTPORT = null;
	}
}
