/*
 * Tests the path from the main screen to the card over the network. Before each test body the card
 * is started, its recorded frames are cleared and the phone joins its Wi-Fi. The frames the card
 * received are checked as strings, and a sent picture is rebuilt from them and checked as a BMP.
 */
package com.ralbetor.kalerka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralbetor.kalerka.activity.MainActivity;
import com.ralbetor.kalerka.activity.PingtiParamActivity;
import com.ralbetor.kalerka.socket.ConvertDataType;
import com.ralbetor.kalerka.socket.KalerkaPackageMgr;
import com.ralbetor.kalerka.socket.KalerkaThreadMgr;
import com.ralbetor.kalerka.stubs.LedCard;
import com.ralbetor.kalerka.stubs.PhoneWifi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SendTest extends AppTest {

	/**
	 * JUnit runs AppTest.freshStart before this method, so the static settings are reset before
	 * the card is joined.
	 */
	@Before
	public void joinCard() throws Exception {
		LedCard.start();
		LedCard.frames.clear();
		PhoneWifi.join(RuntimeEnvironment.getApplication(), "KL_0281");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sendCarriesTheTypedTextToTheCard() throws Exception {
		// Screen type position 2 is saved before the main screen opens, so both sends below use
		// it.
		PingtiParamActivity pingti = start(PingtiParamActivity.class);
		((Spinner) pingti.findViewById(R.id.spUnitType)).setSelection(2);
		pingti.findViewById(R.id.btnConfirm).performClick();
		MainActivity main = next(pingti, MainActivity.class);

		int shortWidth = send(main, "Hi");
		int longWidth = send(main, "Hello, LED world");
		// With the same settings, a longer text must give a wider picture.
		assertTrue(shortWidth + " < " + longWidth, shortWidth < longWidth);
	}

	@Test
	public void openAndCloseScreenReachTheCard() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.moreImageView).performClick();
		clickAndWait(main.findViewById(R.id.llKaiping));
		assertEquals(string(R.string.send_command_success), toast());
		main.findViewById(R.id.moreImageView).performClick();
		clickAndWait(main.findViewById(R.id.llGuanping));
		// The card recorded exactly two frames, one per click, in click order.
		assertEquals(Arrays.asList("KLB0001000000500002S1KLE41", "KLB0001000000500002S0KLE40"), LedCard.frames);
		assertEquals(string(R.string.send_command_success), toast());
	}

	@Test
	public void sendChecksWifiTextAndCardNetwork() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the send stops at the Wi-Fi check.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity main = start(MainActivity.class);
		EditText input = (EditText) main.findViewById(R.id.etInputValue);
		input.setText("Hi");
		main.findViewById(R.id.btnSend).performClick();
		assertEquals(string(R.string.open_wifi_first), toast());

		// On the card's network, an empty text is refused next.
		PhoneWifi.join(app, "KL_0281");
		input.setText("");
		main.findViewById(R.id.btnSend).performClick();
		assertEquals(string(R.string.please_input_first), toast());

		// A network with another name is refused with its own toast; after idling, the card must
		// still have recorded nothing.
		PhoneWifi.join(app, "HomeNet");
		input.setText("Hi");
		main.findViewById(R.id.btnSend).performClick();
		assertEquals(string(R.string.please_connect_first), toast());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(LedCard.frames.isEmpty());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sendFailsWhenTheCardIsNotReachable() throws Exception {
		// 127.0.0.2, where no card listens
		PhoneWifi.gateway(RuntimeEnvironment.getApplication(), 0x0200007F);
		MainActivity main = start(MainActivity.class);
		((EditText) main.findViewById(R.id.etInputValue)).setText("Hi");
		// Lets work posted by the text change run before the click.
		shadowOf(Looper.getMainLooper()).idle();
		clickAndWait(main.findViewById(R.id.btnSend));
		assertEquals(string(R.string.send_command_failed), toast());
	}

	@Test
	public void threeFailedWritesEndTheSession() throws Exception {
		// One frame is queued before the threads start.
		KalerkaPackageMgr.pushRequestPackageBufferToQueue("KLB0001000000500002S1KLE41".getBytes());
		KalerkaThreadMgr manager = KalerkaThreadMgr.sharedKalerkaThreadMgr();
		manager.initData();
		// taken as connected, but its socket was never opened: every write fails
		KalerkaThreadMgr.isConnectedKalerkaServer = true;
		KalerkaThreadMgr.ConnectThread connect = new KalerkaThreadMgr.ConnectThread();
		connect.start();
		// The send thread runs on the test thread, so its writes are over before the join below,
		// which waits up to 3 seconds for the connect thread to end.
		new KalerkaThreadMgr.SendRequestThread().run();
		connect.join(3000);
		assertFalse(connect.isAlive());
		assertTrue(manager.receiveLastFinish);
		assertFalse(manager.receiveLastFinishSuccess);
	}

	/** Clicks and waits for the toast that tells the card's answer. */
	private static void clickAndWait(View view) throws InterruptedException {
		// The toast count is taken before the click, so an older toast with the same text cannot
		// end the wait early; the wait gives up after 60 seconds.
		int toasts = ShadowToast.shownToastCount();
		view.performClick();
		idleUntil(() -> ShadowToast.shownToastCount() > toasts && (string(R.string.send_command_success).equals(toast())
				|| string(R.string.send_command_failed).equals(toast())), 60);
	}

	/** Sends the text and returns the width of the BMP the card received. */
	private int send(MainActivity main, String text) throws Exception {
		// Cleared so that only this send's frames are parsed below.
		LedCard.frames.clear();
		((EditText) main.findViewById(R.id.etInputValue)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
		View button = main.findViewById(R.id.btnSend);
		clickAndWait(button);
		assertEquals(string(R.string.send_command_success), toast());
		// Send comes back 2 s after the answer, while the main thread goes on
		assertFalse(button.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(button.isEnabled());

		List<String> commands = new ArrayList<String>();
		ByteArrayOutputStream bmp = new ByteArrayOutputStream();
		for (String frame : LedCard.frames) {
			// The two characters from index 13 are the command, unless they are 50, in which case
			// the two from index 19 are used instead.
			String command = frame.substring(13, 15);
			if (command.equals("50")) {
				command = frame.substring(19, 21);
			}
			if (command.equals("AB")) {
				// For AB frames, the characters from index 20 up to the last five are taken one
				// byte each through ISO-8859-1 and appended in arrival order, rebuilding the BMP.
				byte[] chunk = frame.substring(20, frame.length() - 5).getBytes(StandardCharsets.ISO_8859_1);
				bmp.write(chunk, 0, chunk.length);
			}
			// Consecutive repeats are collapsed, so a run of AB frames counts as one entry in the
			// expected order.
			if (commands.isEmpty() || !commands.get(commands.size() - 1).equals(command)) {
				commands.add(command);
			}
		}
		assertEquals(Arrays.asList("S0", "SC", "SE", "CC", "PC", "AC", "AB", "21", "S1"), commands);

		byte[] picture = bmp.toByteArray();
		assertEquals("BM", new String(picture, 0, 2, StandardCharsets.ISO_8859_1));
		// In a BMP header, offsets 18 and 22 hold the width and height; the height must be 32.
		assertEquals(32, intAt(picture, 22));
		boolean oneColour = true;
		// Each byte from 57 on is compared with the byte at the same colour place in the first
		// pixel: byte 60 is compared with byte 54, and byte 61 with byte 55.
		for (int i = 57; i < picture.length; i++) {
			oneColour &= picture[i] == picture[54 + (i - 54) % 3];
		}
		assertTrue("the picture is blank", !oneColour);
		return intAt(picture, 18);
	}

	/**
	 * Reads four bytes at the offset through ConvertDataType, the converter AndroidBmpUtil also
	 * uses for its header fields.
	 */
	private static int intAt(byte[] data, int offset) {
		return ConvertDataType.convertByteArrayToInt(Arrays.copyOfRange(data, offset, offset + 4));
	}
}
