/*
 * Drives the app's Wi-Fi screens under Robolectric against LedCard on loopback, with the phone's
 * Wi-Fi state set through PhoneWifi. Each test starts with the phone joined to KL_0281 and a scan
 * that holds two card SSIDs and one home network. The card list must show only the cards, with
 * their status and signal icons, and must remember a password it was given. The settings screen
 * checks its input, then sends the new name and password. For a KL_ SSID it sends them to
 * LedCard's UDP Wi-Fi module; for KLX_01 it sends one WF frame over TCP.
 */
package com.ralbetor.kalerka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbetor.kalerka.activity.MainActivity;
import com.ralbetor.kalerka.activity.WifiSetActivity;
import com.ralbetor.kalerka.activity.WificardListActivity;
import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.socket.UdpClient;
import com.ralbetor.kalerka.stubs.LedCard;
import com.ralbetor.kalerka.stubs.PhoneWifi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;

public class WifiCardTest extends AppTest {

	private Application app;
	private WifiManager wifi;

	@Before
	public void nearCards() throws Exception {
		// start binds the ports only once per JVM, so frames are cleared here or frames from
		// earlier tests would be counted.
		LedCard.start();
		LedCard.frames.clear();
		// the card stand-in holds UDP 8089 here, so the app takes a free local port
		UdpClient.CLIENTPORT = null;
		app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		PhoneWifi.join(app, "KL_0281");
		// HomeNet has the strongest signal yet must not be listed; -45 and -75 are the levels the
		// rows below show as the strongest and weakest icons.
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("KL_0281", "00:00:00:00:00:01", "[WPA2-PSK]", -45, 2412),
				ShadowScanResult.newInstance("HomeNet", "00:00:00:00:00:02", "[WPA2-PSK]", -40, 2412),
				ShadowScanResult.newInstance("KL-0300", "00:00:00:00:00:03", "[WPA2-PSK]", -75, 2437)));
	}

	@Test
	public void cardListJoinsACard() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.btnSearch).performClick();
		WificardListActivity list = next(main, WificardListActivity.class);
		ListView cards = (ListView) list.findViewById(R.id.wificardListView);

		// HomeNet is dropped, leaving only the two card SSIDs.
		assertEquals(2, cards.getAdapter().getCount());
		assertRow(cards, 0, "KL_0281", string(R.string.connected), R.drawable.stat_sys_wifi_signal_4);
		assertRow(cards, 1, "KL-0300", " ", R.drawable.stat_sys_wifi_signal_1);

		// Tapping the card the phone is already on only gives the connected toast.
		cards.performItemClick(null, 0, 0);
		assertEquals(string(R.string.wifi_card_connected), toast());

		enterPassword(cards, 1, "secret88");
		int network = shadowOf(wifi).getLastEnabledNetwork().first;
		WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(network);
		assertEquals("\"KL-0300\"", config.SSID);
		// Both values are stored wrapped in double quotes, as WifiConfiguration requires.
		assertEquals("\"secret88\"", config.preSharedKey);

		// the rescan after Consts.WIFI_CARD_REFRESH_TIME finds the phone still elsewhere
		idleUntil(() -> string(R.string.connect_failed).equals(toast()), 30);

		PhoneWifi.join(app, "KL-0300");
		list.findViewById(R.id.ivRefresh).performClick();
		// After the phone moves to KL-0300, a manual refresh marks that row connected.
		assertRow(cards, 1, "KL-0300", string(R.string.connected), R.drawable.stat_sys_wifi_signal_1);

		PhoneWifi.join(app, "KL_0281");
		list.findViewById(R.id.ivRefresh).performClick();
		cards.performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog for KL-0300 reopens with the password entered earlier already filled in.
		assertEquals("secret88", ((EditText) dialog.findViewById(R.id.etInputPassword)).getText().toString());
		// each rescan closes the progress dialog a second later
		Thread.sleep(1500);
		// Idling after the wait runs that delayed dismissal before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cardWifiModuleTakesNameAndPassword() throws Exception {
		WifiSetActivity settings = openWifiSettings();
		assertEquals("KL_", text(settings, R.id.etWifiPrefixValue));
		// The form splits the joined SSID into a fixed prefix and the editable suffix.
		assertEquals("0281", text(settings, R.id.etWifiSuffixValue));
		confirm(settings, "0555", "newpass88", "newpass88");
		idleUntil(() -> string(R.string.wifi_set_success).equals(toast()), 60);
		// Only a UDP write to the module changes this name, so the new prefix plus suffix proves
		// the module route was used.
		assertEquals("KL_0555", LedCard.wifiName());
		assertEquals("newpass88", LedCard.wifiPassword());
	}

	@Test
	public void otherCardsTakeTheConfigFrameOverTcp() throws Exception {
		// An SSID of this form makes the app send the settings as one TCP frame instead.
		PhoneWifi.join(app, "KLX_01");
		WifiSetActivity settings = openWifiSettings();
		confirm(settings, "07", "newpass88", "newpass88");
		idleUntil(() -> string(R.string.wifi_set_success).equals(toast()), 60);
		assertEquals(1, LedCard.frames.size());
		// The payload is name,password as built by ShadowAppOut.getConfigWifi; the length and
		// check digits are matched only as digits.
		assertTrue(LedCard.frames.get(0), LedCard.frames.get(0).matches("KLB0001000000WF\\d{4}KLX_07,newpass88KLE\\d\\d"));
	}

	@Test
	public void cardWifiSettingsCheckTheirInput() throws Exception {
		WifiSetActivity settings = openWifiSettings();
		String name = LedCard.wifiName();
		// Each row breaks one rule, in the order of the toasts below: empty suffix, empty
		// password, a password under 8 characters (short has 5), empty confirmation, and a
		// mismatch.
		String[][] mistakes = { { "", "newpass88", "newpass88" }, { "0555", "", "" }, { "0555", "short", "short" },
				{ "0555", "newpass88", "" }, { "0555", "newpass88", "newpass99" } };
		int[] toasts = { R.string.wifi_name_not_null, R.string.new_pd_not_null, R.string.new_pd_at_least_8,
				R.string.cofirmed_pd_not_null, R.string.pd_not_same };
		for (int i = 0; i < mistakes.length; i++) {
			confirm(settings, mistakes[i][0], mistakes[i][1], mistakes[i][2]);
			assertEquals(string(toasts[i]), toast());
		}
		// None of the rejected inputs reaches the card by either route.
		assertEquals(name, LedCard.wifiName());
		assertTrue(LedCard.frames.isEmpty());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, even valid input only gets the open-Wi-Fi toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		confirm(settings, "0555", "newpass88", "newpass88");
		assertEquals(string(R.string.open_wifi_first), toast());
	}

	@Test
	public void cardWifiSettingsFailWithoutTheModulesReply() throws Exception {
		// 127.0.0.2, where no card listens
		PhoneWifi.gateway(app, 0x0200007F);
		WifiSetActivity settings = openWifiSettings();
		confirm(settings, "0555", "newpass88", "newpass88");
		// With no module answering at that gateway, the app's wait ends in the failure toast.
		idleUntil(() -> string(R.string.wifi_set_failed).equals(toast()), 60);
	}

	private WifiSetActivity openWifiSettings() throws Exception {
		MainActivity main = start(MainActivity.class);
		// The Wi-Fi entry is clicked after the more button; next then follows the activity that
		// the click started.
		main.findViewById(R.id.moreImageView).performClick();
		main.findViewById(R.id.llWifiSet).performClick();
		return next(main, WifiSetActivity.class);
	}

	/**
	 * Sets all three fields on every call, empty ones included, so each call replaces whatever the
	 * previous one left.
	 */
	private static void confirm(WifiSetActivity settings, String suffix, String password, String confirmation) {
		((EditText) settings.findViewById(R.id.etWifiSuffixValue)).setText(suffix);
		((EditText) settings.findViewById(R.id.etPWValue)).setText(password);
		((EditText) settings.findViewById(R.id.etConfirmPWValue)).setText(confirmation);
		settings.findViewById(R.id.btnConfirm).performClick();
	}

	private static void enterPassword(ListView cards, int position, String password) {
		cards.performItemClick(null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.etInputPassword)).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the positive button posted, so the caller can read the WifiManager
		// right away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertRow(ListView cards, int position, String name, String status, int icon) {
		// The row is built fresh from the adapter, so it reflects the list's data at call time.
		View row = cards.getAdapter().getView(position, null, cards);
		assertEquals(name, ((TextView) row.findViewById(R.id.tvWificardNameTitle)).getText().toString());
		assertEquals(status, ((TextView) row.findViewById(R.id.tvWificardStatusTitle)).getText().toString());
		// The icon is compared by the resource it was created from, since drawables themselves
		// can't be compared.
		assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.ivLevel)).getDrawable()).getCreatedFromResId());
	}

	private static String text(WifiSetActivity settings, int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}
}
