package com.ralbetor.kalerka.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the LED sign's control card (a device), on this machine's loopback.
 * <ul>
 * <li>TCP 127.0.0.1:8080: reads one frame at a time by its length field
 * ("KLB" + address 0001 + "000000" + 2-character command + 4-digit length + payload + "KLE" + 2
 * check characters), prints it, and answers a frame whose index 19 is '0' when the frame is well
 * formed, '1' when not. The check characters are not verified.</li>
 * <li>UDP 127.0.0.1:8089, the card's Wi-Fi module: answers a read (02 00 0A ...) with its
 * 169-byte configuration block, takes a write (03 00 A9 ...) of the name (bytes 9-40) and the
 * password (bytes 135-166) and answers with the block, answers a reset (01 00 0A ...).</li>
 * </ul>
 * Run alone: {@code java -cp target/test-classes com.ralbetor.kalerka.stubs.LedCard}.
 */
public class LedCard {

	public static final int TCP_PORT = 8080;
	public static final int UDP_PORT = 8089;
	public static final int BLOCK_LENGTH = 169;

	/**
	 * One card for the whole JVM, even where Robolectric loads this class once a sandbox: its state
	 * lies in the system properties, in classes that every loader shares.
	 */
	private static final Object[] card = (Object[]) System.getProperties().computeIfAbsent(LedCard.class.getName(),
			key -> new Object[] { Collections.synchronizedList(new ArrayList<String>()), new byte[BLOCK_LENGTH], new boolean[1] });
	/** Every frame received over TCP, in order, as ISO-8859-1 text. */
	@SuppressWarnings("unchecked")
	public static final List<String> frames = (List<String>) card[0];
	/** The Wi-Fi module's configuration block. */
	public static final byte[] block = (byte[]) card[1];

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	public static void start() throws IOException {
		synchronized (card) {
			boolean[] started = (boolean[]) card[2];
			if (!started[0]) {
				listen();
				started[0] = true;
			}
		}
	}

	private static void listen() throws IOException {
		block[0] = 0x02;
		block[2] = (byte) 0xA9;
		block[8] = 0x01;
		put("KL_0281", 9);
		put("12345678", 135);
		final ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", TCP_PORT));
		final DatagramSocket udp = new DatagramSocket(new InetSocketAddress("127.0.0.1", UDP_PORT));
		daemon(new Runnable() {
			public void run() {
				while (true) {
					try {
						final Socket socket = server.accept();
						daemon(new Runnable() {
							public void run() {
								serve(socket);
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		daemon(new Runnable() {
			public void run() {
				serveWifiModule(udp);
			}
		});
		System.out.println("LED card stand-in on TCP 127.0.0.1:" + TCP_PORT + ", UDP 127.0.0.1:" + UDP_PORT);
	}

	/** A card frame: header, payload and trailer, in the form of the app's own literals. */
	public static byte[] frame(String command, byte[] payload) {
		int sum = 0;
		for (byte b : payload) {
			sum += b & 0xFF;
		}
		byte[] head = String.format("KLB0001000000%s%04d", command, payload.length).getBytes(StandardCharsets.ISO_8859_1);
		byte[] tail = String.format("KLE%02d", sum % 100).getBytes(StandardCharsets.ISO_8859_1);
		byte[] frame = new byte[head.length + payload.length + tail.length];
		System.arraycopy(head, 0, frame, 0, head.length);
		System.arraycopy(payload, 0, frame, head.length, payload.length);
		System.arraycopy(tail, 0, frame, head.length + payload.length, tail.length);
		return frame;
	}

	public static String wifiName() {
		return text(9);
	}

	public static String wifiPassword() {
		return text(135);
	}

	private static void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			byte[] head = new byte[19];
			while (readFully(in, head)) {
				String header = new String(head, StandardCharsets.ISO_8859_1);
				String length = header.substring(15, 19);
				boolean ok = header.startsWith("KLB") && length.matches("\\d{4}");
				String frame = header;
				if (ok) {
					byte[] rest = new byte[Integer.parseInt(length) + 5];
					ok = readFully(in, rest);
					frame += new String(rest, StandardCharsets.ISO_8859_1);
					ok = ok && frame.startsWith("KLE", frame.length() - 5);
				}
				frames.add(frame);
				String shown = frame.replaceAll("[^\\x20-\\x7e]", ".");
				System.out.println("LED card got " + (ok ? "" : "a bad frame ")
						+ (shown.length() > 100 ? shown.substring(0, 100) + "..." : shown));
				out.write(frame(header.substring(13, 15), (ok ? "0" : "1").getBytes(StandardCharsets.ISO_8859_1)));
				out.flush();
			}
		} catch (IOException e) {
			System.out.println("LED card: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private static void serveWifiModule(DatagramSocket udp) {
		byte[] buffer = new byte[512];
		while (true) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				udp.receive(packet);
				byte[] reply;
				synchronized (block) {
					if (buffer[0] == 0x03 && buffer[2] == (byte) 0xA9 && packet.getLength() >= BLOCK_LENGTH) {
						System.arraycopy(buffer, 9, block, 9, 32);
						System.arraycopy(buffer, 135, block, 135, 32);
						reply = block.clone();
					} else if (buffer[0] == 0x02 && buffer[2] == 0x0A) {
						reply = block.clone();
					} else if (buffer[0] == 0x01 && buffer[2] == 0x0A) {
						reply = Arrays.copyOf(buffer, packet.getLength());
					} else {
						continue;
					}
				}
				System.out.println("Wi-Fi module holds name " + wifiName() + ", password " + wifiPassword());
				udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
			} catch (IOException e) {
				return;
			}
		}
	}

	private static boolean readFully(InputStream in, byte[] buffer) throws IOException {
		int read = 0;
		while (read < buffer.length) {
			int n = in.read(buffer, read, buffer.length - read);
			if (n < 0) {
				return false;
			}
			read += n;
		}
		return true;
	}

	private static void put(String text, int offset) {
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(bytes, 0, block, offset, bytes.length);
	}

	private static String text(int offset) {
		synchronized (block) {
			int end = offset;
			while (end < offset + 32 && block[end] != 0) {
				end++;
			}
			return new String(block, offset, end - offset, StandardCharsets.ISO_8859_1);
		}
	}

	private static void daemon(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		thread.start();
	}
}
