/*
 * Checks the card protocol's building blocks without the app's screens: the ConvertDataType
 * conversions, the two checksum routines, the static request queue in KalerkaPackageMgr, and
 * TCPSocket's reply check. The queue is static and shared, so emptyQueue resets it after each
 * test. Each reply case opens its own ServerSocket on a free loopback port to play the card. A
 * separate thread writes the reply in timed parts and then half-closes, while the test thread
 * blocks in receiveResponse.
 */
package com.ralbetor.kalerka;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralbetor.kalerka.socket.ConvertDataType;
import com.ralbetor.kalerka.socket.KalerkaPackageMgr;
import com.ralbetor.kalerka.socket.TCPSocket;
import com.ralbetor.kalerka.test.GetAndSentCcfTest;
import com.ralbetor.kalerka.test.GetAndSentPcfTest;
import com.ralbetor.kalerka.test.GetAndSentScfSefTest;
import com.ralbetor.kalerka.util.Test;

import org.junit.After;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** The rules that sending to the card rests on: conversions, checksums, the queue, the reply check. */
public class SendingRulesTest {

	/**
	 * A fresh list after each test keeps entries pushed by one test from showing up in another.
	 */
	@After
	public void emptyQueue() {
		KalerkaPackageMgr.requestQueue = new ArrayList<byte[]>();
	}

	@org.junit.Test
	public void conversionsAndChecksums() {
		// Ints go to and from bytes lowest byte first: 0x12345678 becomes 78 56 34 12.
		assertArrayEquals(new byte[] { 0x78, 0x56, 0x34, 0x12 }, ConvertDataType.convertIntToByteArray(0x12345678));
		assertEquals(0x12345678, ConvertDataType.convertByteArrayToInt(new byte[] { 0x78, 0x56, 0x34, 0x12 }));
		assertEquals(-1, ConvertDataType.convertHexStringArrayToShort(new String[] { "FF", "FF" }));
		assertEquals(0, ConvertDataType.convertHexStringArrayToInt(new String[] { "01" }));
		// Hex parsing ignores case and pairs characters from the left, so 0a and bC give 0A and
		// BC.
		assertArrayEquals(new byte[] { 0x0A, (byte) 0xBC }, ConvertDataType.convertHexStringToByteArray("0abC"));
		// With an odd count the trailing character is dropped, so ABC yields only AB.
		assertArrayEquals(new byte[] { (byte) 0xAB }, ConvertDataType.convertHexStringToByteArray("ABC"));
		assertNull(ConvertDataType.convertHexStringToByteArray(""));
		// One helper writes lowercase with the separator after every byte, the last one included;
		// the other writes uppercase with a trailing space.
		assertEquals("01 ff ", ConvertDataType.convertByteArrayToHexString(new byte[] { 1, -1 }, " "));
		assertEquals("0A FF ", ConvertDataType.binaryToHexString(new byte[] { 10, -1 }));
		// Each char's code is written without padding, so a newline (0x0A) shows as the single
		// digit a.
		assertEquals("41a", ConvertDataType.toHexString("A\n"));
		// The lowest octet comes first: 7F 00 00 01 reads as 127.0.0.1.
		assertEquals("127.0.0.1", ConvertDataType.long2ip(0x0100007F));

		// Words are read lowest byte first and the result comes back the same way: 01 02 is
		// 0x0201, inverted 0xFDFE, returned as FE FD.
		assertArrayEquals(new byte[] { (byte) 0xFE, (byte) 0xFD }, ConvertDataType.calc_sum("01 02", 2));
		// an odd last byte counts as the low byte of a word
		assertArrayEquals(new byte[] { (byte) 0xFB, (byte) 0xFD }, ConvertDataType.calc_sum("01 02 03", 3));
		// the carries fold back: 0xFFFF + 0x0001 gives 0x0001, inverted 0xFFFE
		assertArrayEquals(new byte[] { (byte) 0xFE, (byte) 0xFF }, ConvertDataType.calc_sum("ff ff 01 00", 4));
		// This routine also reads words lowest byte first, but it returns the inverted int as hex
		// with no cut to 16 bits: 0x0003 + 0x00A9 = 0x00AC, inverted ffffff53.
		assertEquals("ffffff53", Test.calc_sum("03 00 a9 00 00 00", 6));
		// there the odd last byte is the high byte
		assertEquals("fffffeff", Test.calc_sum("01", 1));
		// a word with its high bit set counts unsigned
		assertEquals("ffff7fff", Test.calc_sum("00 80", 2));
	}

	@org.junit.Test
	public void mainsPrintTheChecksumAndBuildTheParameterBlocks() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer before the assertion reads it.
		System.setOut(new PrintStream(printed, true));
		try {
			// Only Test.main's output is checked; the three GetAndSent mains only have to run
			// without throwing.
			Test.main(new String[0]);
			GetAndSentCcfTest.main(new String[0]);
			GetAndSentPcfTest.main(new String[0]);
			GetAndSentScfSefTest.main(new String[0]);
		} finally {
			// Restored in finally so later tests print to the console even when a main throws.
			System.setOut(console);
		}
		assertTrue(printed.toString().contains("result:ffffff53"));
	}

	@org.junit.Test
	public void queueKeepsOrderAndHandsOutCopies() {
		byte[] second = { 2 };
		KalerkaPackageMgr.pushRequestPackageBufferToQueue(second);
		KalerkaPackageMgr.pushRequestPackageBufferToQueue(new byte[] { 3 });
		// Front insertion makes the queue 1, 2, 3, so index 1 holds {2}.
		KalerkaPackageMgr.pushRequestPackageBufferToQueueFront(new byte[] { 1 });

		// A pop by index returns a copy and leaves the entry in place, which is why index 1 still
		// gives {2} below.
		byte[] popped = KalerkaPackageMgr.popRequestPackageBufferFromQueue(1);
		assertArrayEquals(second, popped);
		assertNotSame(second, popped);
		popped[0] = 9;
		assertArrayEquals(new byte[] { 2 }, KalerkaPackageMgr.popRequestPackageBufferFromQueue(1));
		assertArrayEquals(new byte[] { 1 }, KalerkaPackageMgr.popRequestPackageBufferFromQueue(0));
		// An index past the end, 3 against entries 0 to 2, gives null.
		assertNull(KalerkaPackageMgr.popRequestPackageBufferFromQueue(3));
		assertArrayEquals(new byte[] { 1, 2, 3 }, KalerkaPackageMgr.packRequest(new byte[] { 1 }, new byte[] { 2, 3 }));
	}

	@org.junit.Test
	public void replyCheckWantsKlbKleAndZeroAtIndex19() throws Exception {
		// Counted from K, index 19 is the '0' just before KLE.
		assertTrue(reply("KLB00010000005000010KLE48"));
		// Bytes ahead of KLB are accepted.
		assertTrue(reply("..KLB00010000005000010KLE48"));
		// a reply that comes in parts is read whole
		assertTrue(reply("KLB0001000000", "5000010KLE48"));
		// The status is read statically, so it reflects the last socket that received.
		assertTrue(TCPSocket.getConnectedStatus());
		// Here index 19 is '1', so the reply is rejected even though KLE is present.
		assertFalse(reply("KLB00010000005000011KLE49"));
		assertFalse(reply("KLB00010000005000010"));
		assertFalse(reply("KLB0001KLE"));
		// the card closing the connection marks it down
		assertFalse(reply());
		assertFalse(TCPSocket.getConnectedStatus());
	}

	@org.junit.Test(timeout = 10000)
	public void aWaitingReceiveHoldsUpNoSend() throws Exception {
		try (ServerSocket card = new ServerSocket(0)) {
			TCPSocket client = new TCPSocket();
			client.openSocket("127.0.0.1", card.getLocalPort());
			try (Socket socket = card.accept()) {
				new Thread(() -> client.receiveResponse()).start();
				// The pause lets the receiving thread reach its blocking read before the send, so
				// the 10-second timeout fails the test if that read holds the send back.
				Thread.sleep(200);
				assertTrue(client.sendRequest("KLB0001000000500002S1KLE41".getBytes(StandardCharsets.ISO_8859_1)));
			} finally {
				client.closeSocket();
			}
		}
	}

	/** What TCPSocket.receiveResponse makes of the card's reply, sent in parts, after which the card closes. */
	private static boolean reply(String... parts) throws Exception {
		// Port 0 picks a free port, so cases never clash with each other or with LedCard's fixed
		// 8080.
		try (ServerSocket card = new ServerSocket(0)) {
			TCPSocket client = new TCPSocket();
			client.openSocket("127.0.0.1", card.getLocalPort());
			try (Socket socket = card.accept()) {
				new Thread(() -> {
					try {
						OutputStream out = socket.getOutputStream();
						for (String part : parts) {
							out.write(part.getBytes(StandardCharsets.ISO_8859_1));
							out.flush();
							// The pause makes each part arrive as its own read, which tests that a
							// split reply is joined.
							Thread.sleep(200);
						}
						// Half-closing gives the client end of stream; with no parts this is all
						// it gets, which is the closed-connection case.
						socket.shutdownOutput();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}).start();
				return client.receiveResponse();
			} finally {
				client.closeSocket();
			}
		}
	}
}
