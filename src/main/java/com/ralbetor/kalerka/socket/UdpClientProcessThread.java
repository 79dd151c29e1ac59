/*
 * Changes a device's configuration over UDP on its own thread. It sends req, uses the reply as a
 * template, and writes name and pw into 32-byte zero-padded slots. It then appends a two-byte
 * checksum, sends the new frame and, if that is answered, sends a reset and reads req twice more.
 * Every send goes from UdpClient.CLIENTPORT to UdpClient.SERVERPORT and is followed by a read on
 * CLIENTPORT, so replies pair with requests by order alone. Any exception becomes
 * WIFI_CHANGED_FAILED.
 */
package com.ralbetor.kalerka.socket;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.ralbetor.kalerka.common.Consts;

import java.util.Map;

@SuppressLint("DefaultLocale")
public class UdpClientProcessThread extends Thread {

	private Handler handler;
	private String sendIp;
	private String req;
	/**
	 * These starting values are always replaced by the constructor, so only the constructor's name
	 * and pw reach the frame.
	 */
	private String name = "KL-0281";
	private String pw = "123456789";

	/**
	 * Each instance does one exchange with the module at ip, always to remote port
	 * UdpClient.SERVERPORT from local port UdpClient.CLIENTPORT. The caller learns the result only
	 * as handler message WIFI_CHANGED_SUCCESSED or WIFI_CHANGED_FAILED.
	 */
	public UdpClientProcessThread(Handler handler, String ip, String req,
			String name, String pw) {
		this.handler = handler;
		this.sendIp = ip;
		this.req = req;
		this.name = name;
		this.pw = pw;
	}

	@Override
	public void run() {
		try {
			String req = this.req;

			String ip = this.sendIp;

			UdpClient.sendData(ip, req, UdpClient.SERVERPORT, UdpClient.CLIENTPORT);

			byte[] back = null;

			Map<String, Object> map = null;
			map = UdpClient.receiveData(UdpClient.CLIENTPORT);

			// A missing reply leaves back null; at the latest the arraycopy from it below then
			// throws, and the catch reports failure.
			back = map == null ? null : (byte[]) map.get("Data");

			System.out
					.println(ConvertDataType.convertByteArrayToHexString(back,
							" "));

			// Zero bytes pad the name to 32; a name whose encoded form is longer than 32 bytes
			// makes the arraycopy throw.
			byte[] names = new byte[32];
			for (int i = 0; i < 32; i++) {
				names[i] = 0;
			}

			byte[] from_names = ConvertDataType
					.hexStringToBytes(ConvertDataType.toHexString(name));
			
			System.arraycopy(from_names, 0, names, 0, from_names.length);

			byte[] pws = new byte[32];
			for (int i = 0; i < 32; i++) {
				pws[i] = 0;
			}

			byte[] from_pws = ConvertDataType.hexStringToBytes(ConvertDataType
					.toHexString(pw));

			System.arraycopy(from_pws, 0, pws, 0, from_pws.length);

			// -2 for check-sum
			byte[] request = new byte[Consts.REQUEST_BYTE_LENGTH - 2];
			System.arraycopy(ConvertDataType
					.convertHexStringToByteArray("0300A900000053FF"), 0,
					request, 0, 8);
			// The frame keeps the reply's byte 8 and its bytes from 41 on, but puts the name at
			// 9..40 and the password at back.length - 34 .. back.length - 3. For a 100-byte reply
			// the middle copy is 25 bytes (41..65) and the password fills 66..97, right before the
			// checksum slots only if REQUEST_BYTE_LENGTH is also 100. A reply longer than
			// REQUEST_BYTE_LENGTH makes a copy throw.
			System.arraycopy(back, 8, request, 8, 1);
			System.arraycopy(names, 0, request, 9, 32);
			System.arraycopy(back, 41, request, 41, back.length - 9 - 32 - 32
					- 2);
			System.arraycopy(pws, 0, request, back.length - 9 - 32 - 32 - 2
					+ 41, 32);

			// The checksum is computed from the space-separated hex text of the frame with a
			// length of request.length - 8; its first two bytes fill the last two slots of
			// requestWithCheck.
			byte[] check = ConvertDataType.calc_sum(ConvertDataType
					.convertByteArrayToHexString(request, " "), request.length - 8);
			byte[] requestWithCheck = new byte[Consts.REQUEST_BYTE_LENGTH];
			for (int i = 0; i < Consts.REQUEST_BYTE_LENGTH; i++) {
				if (i < Consts.REQUEST_BYTE_LENGTH - 2)
					requestWithCheck[i] = request[i];
				else {
					if (i == Consts.REQUEST_BYTE_LENGTH - 2)
						requestWithCheck[i] = check[0];

					if (i == Consts.REQUEST_BYTE_LENGTH - 1)
						requestWithCheck[i] = check[1];
				}
			}

			System.out.println("NEW REQUEST"
					+ ConvertDataType.convertByteArrayToHexString(
							requestWithCheck, " "));
			UdpClient.sendData(ip, ConvertDataType.convertByteArrayToHexString(
					requestWithCheck, "").toUpperCase(), UdpClient.SERVERPORT,
					UdpClient.CLIENTPORT);

			map = UdpClient.receiveData(UdpClient.CLIENTPORT);

			back = map == null ? null : (byte[]) map.get("Data");

			if (null != back) {
				System.out.println("After Changed:"
						+ ConvertDataType.convertByteArrayToHexString(back, " "));
			}

			// message 9 reports success, message 10 reports failure
			if (null != back) {

				// Reset module
				String msg3 = "01000A000000F4FFFFFF";

				// Once the changed config is answered, the module is reset and the config is read
				// twice. Only the read straight after the reset decides the result.
				UdpClient.sendData(ip, msg3, UdpClient.SERVERPORT, UdpClient.CLIENTPORT);

				// The reset reply is read but not checked; back is overwritten by the next read.
				map = UdpClient.receiveData(UdpClient.CLIENTPORT);

				back = map == null ? null : (byte[]) map.get("Data");

				UdpClient.sendData(ip, req, UdpClient.SERVERPORT, UdpClient.CLIENTPORT);

				map = UdpClient.receiveData(UdpClient.CLIENTPORT);

				back = map == null ? null : (byte[]) map.get("Data");

				System.out.println("After Reset:"
						+ ConvertDataType.convertByteArrayToHexString(back, " "));

				if (null != back) {
					UdpClient.sendData(ip, req, UdpClient.SERVERPORT, UdpClient.CLIENTPORT);

					map = UdpClient.receiveData(UdpClient.CLIENTPORT);

					back = map == null ? null : (byte[]) map.get("Data");

					System.out.println("Get Config Again:"
							+ ConvertDataType.convertByteArrayToHexString(back,
									" "));

					// The second read is printed only; a missing reply here still posts success.
					this.handler.sendEmptyMessage(Consts.MessageWhat.WIFI_CHANGED_SUCCESSED);
				} else {
					this.handler.sendEmptyMessage(Consts.MessageWhat.WIFI_CHANGED_FAILED);
				}
			} else {
				this.handler.sendEmptyMessage(Consts.MessageWhat.WIFI_CHANGED_FAILED);
			}
		} catch (Exception e) {
			e.printStackTrace();

			this.handler.sendEmptyMessage(Consts.MessageWhat.WIFI_CHANGED_FAILED);
		}
	}
}
