/*
 * Each test drives the screens as a user would. It clicks views and moves to the next activity
 * through AppTest.next, then checks what was shown, what landed in DataMgr's static fields and
 * what was saved to preferences. Where saved state must be read back, a new activity is started
 * rather than reusing the old one. Quitting is checked through AppTest.assertQuits.
 */
package com.ralbetor.kalerka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbetor.kalerka.activity.MainActivity;
import com.ralbetor.kalerka.activity.PingtiParamActivity;
import com.ralbetor.kalerka.activity.SettingActivity;
import com.ralbetor.kalerka.activity.UpParamActivity;
import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.common.DataMgr;
import com.ralbetor.kalerka.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The main screen's controls and the settings screens, each from the app's start. */
public class ControlsTest extends AppTest {

	@Test
	public void editAndPreviewAreKept() throws Exception {
		MainActivity main = start(MainActivity.class);
		((EditText) main.findViewById(R.id.etInputValue)).setText("Hello");
		// The selections go through select, so each spinner's listener has run before the preview
		// is checked.
		select(main, R.id.spFont, 2);
		select(main, R.id.spFontSize, 4);
		select(main, R.id.spFontColor, 1);
		assertPreview(main, "Hello");

		// A second start must restore the text, the preview's font and the colour position from
		// what the first one stored.
		MainActivity again = start(MainActivity.class);
		assertEquals("Hello", ((EditText) again.findViewById(R.id.etInputValue)).getText().toString());
		assertPreview(again, "Hello");
		assertEquals(1, ((Spinner) again.findViewById(R.id.spFontColor)).getSelectedItemPosition());
	}

	/**
	 * Fixes the mapping the edit test relies on: font position 2 gives a monospace face, size
	 * position 4 a 16 px size and colour position 1 green.
	 */
	private static void assertPreview(MainActivity main, String text) {
		TextView preview = (TextView) main.findViewById(R.id.tvDisplayValue1);
		assertEquals(text, preview.getText().toString());
		assertEquals(Typeface.MONOSPACE, preview.getTypeface());
		assertEquals(16f, preview.getTextSize(), 0);
		assertEquals(Color.GREEN, preview.getCurrentTextColor());
	}

	/**
	 * Up-way positions 1 and 3 each make the screen finish and start a fresh MainActivity, while
	 * position 2 keeps the same one.
	 */
	@Test
	public void effectSettingsAreStoredAndMoveLeftReloads() throws Exception {
		MainActivity main = start(MainActivity.class);
		select(main, R.id.spSuspendPeriod, 2);
		select(main, R.id.spSpeed, 4);
		select(main, R.id.spUpWay, 1);
		assertTrue(main.isFinishing());
		main = next(main, MainActivity.class);
		select(main, R.id.spUpWay, 2);
		assertFalse(main.isFinishing());
		select(main, R.id.spUpWay, 3);
		assertTrue(main.isFinishing());
		select(next(main, MainActivity.class), R.id.spUpWay, 0);

		// Statics go back to their start values first, so the values asserted next can only come
		// from preferences through initData.
		freshStart();
		DataMgr.getInstance().initData(RuntimeEnvironment.getApplication());
		assertEquals(0, DataMgr.UP_PARAM_UP_WAY);
		assertEquals(2, DataMgr.UP_PARAM_SUSPEND_PERIOD);
		// Speed position 4 reads back as 5 while suspend position 2 stays 2, so only the speed is
		// stored one above its position.
		assertEquals(5, DataMgr.UP_PARAM_SPEED);
	}

	@Test
	public void screenParametersPickSizeTypeAndColours() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.moreImageView).performClick();
		main.findViewById(R.id.llPingtiPara).performClick();
		// The width field starts at 64, the value freshStart put into DataMgr.
		PingtiParamActivity pingti = next(main, PingtiParamActivity.class);
		assertEquals("64", ((EditText) pingti.findViewById(R.id.etWidthValue)).getText().toString());
		// with no screen type saved yet, the first one is selected
		assertEquals(0, ((Spinner) pingti.findViewById(R.id.spUnitType)).getSelectedItemPosition());
		((EditText) pingti.findViewById(R.id.etWidthValue)).setText("128");
		((EditText) pingti.findViewById(R.id.etHeightValue)).setText("16");
		((Spinner) pingti.findViewById(R.id.spUnitType)).setSelection(1);
		pingti.findViewById(R.id.btnConfirm).performClick();
		main = next(pingti, MainActivity.class);

		// Unit type position 1 is the second name in the sorted type list, P10_R. It is expected
		// to set option 4, base colour 1 and a colour spinner with a single entry.
		assertEquals(128, DataMgr.PINGTI_WIDTH_PX);
		assertEquals(16, DataMgr.PINGTI_HEIGHT_PX);
		assertEquals("P10_R", DataMgr.PINGTI_OPTION_CN);
		assertEquals(4, DataMgr.PINGTI_OPTION);
		assertEquals(128, preference(DataMgr.STR_PINGTI_WIDTH_PX));
		assertEquals(1, preference(Consts.BASE_COLOR));
		assertEquals(1, ((Spinner) main.findViewById(R.id.spFontColor)).getCount());

		main.findViewById(R.id.moreImageView).performClick();
		main.findViewById(R.id.llPingtiPara).performClick();
		pingti = next(main, PingtiParamActivity.class);
		assertEquals(1, ((Spinner) pingti.findViewById(R.id.spUnitType)).getSelectedItemPosition());
		((EditText) pingti.findViewById(R.id.etWidthValue)).setText("wide");
		((Spinner) pingti.findViewById(R.id.spUnitType)).setSelection(2);
		pingti.findViewById(R.id.btnConfirm).performClick();
		// A non-numeric width is refused with a toast and leaves the stored width at 128.
		assertEquals(string(R.string.please_input_valid_width), toast());
		assertEquals(128, DataMgr.PINGTI_WIDTH_PX);

		// Started directly rather than through the menu; an empty height is refused the same way.
		pingti = start(PingtiParamActivity.class);
		((EditText) pingti.findViewById(R.id.etHeightValue)).setText("");
		pingti.findViewById(R.id.btnConfirm).performClick();
		assertEquals(string(R.string.please_input_valid_height), toast());
		assertEquals(16, DataMgr.PINGTI_HEIGHT_PX);

		pingti = start(PingtiParamActivity.class);
		((Spinner) pingti.findViewById(R.id.spUnitType)).setSelection(2);
		pingti.findViewById(R.id.btnConfirm).performClick();
		main = next(pingti, MainActivity.class);
		// Type position 2 gives option 16 and seven font colours, against one colour for position
		// 1.
		assertEquals(16, DataMgr.PINGTI_OPTION);
		assertEquals(7, ((Spinner) main.findViewById(R.id.spFontColor)).getCount());
	}

	@Test
	public void fontLayoutReachesThePreview() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.btnShangpingParam).performClick();
		UpParamActivity layout = next(main, UpParamActivity.class);
		((Spinner) layout.findViewById(R.id.spMargin)).setSelection(0);
		((Spinner) layout.findViewById(R.id.spHorizontalStretch)).setSelection(8);
		((Spinner) layout.findViewById(R.id.spVerticalStretch)).setSelection(5);
		((Spinner) layout.findViewById(R.id.spFontSpace)).setSelection(5);
		layout.findViewById(R.id.btnConfirm).performClick();
		main = next(layout, MainActivity.class);

		TextView preview = (TextView) main.findViewById(R.id.tvDisplayValue1);
		// Margin position 0 puts the preview text at the top start corner. Horizontal stretch
		// position 8 gives a 2.0 text scale and space position 5 a 0.1 em letter spacing.
		assertEquals(Gravity.START | Gravity.TOP, preview.getGravity());
		assertEquals(2.0f, preview.getTextScaleX(), 0.001);
		assertEquals(0.1f, preview.getLetterSpacing(), 0.001);

		main.findViewById(R.id.moreImageView).performClick();
		main.findViewById(R.id.llUpparam).performClick();
		layout = next(main, UpParamActivity.class);
		// Reached through the menu this time, the layout screen shows the saved stretch position.
		assertEquals(8, ((Spinner) layout.findViewById(R.id.spHorizontalStretch)).getSelectedItemPosition());
	}

	@Test
	public void languageIsChosenAndTheAppRestarts() throws Exception {
		MainActivity main = start(MainActivity.class);
		assertEquals("Send", ((Button) main.findViewById(R.id.btnSend)).getText().toString());
		// The phone's locale is set to the other language, so the text can only follow the choice
		// saved in preferences.
		main = chooseLanguage(main, R.id.chineseRadioButton, "en");
		assertEquals(Consts.Languages.CHINESE, PreferenceHelper.getFromSharedPreferences(Consts.CURRENT_LANGUAGE, String.class.getName()));
		assertEquals("发送", ((Button) main.findViewById(R.id.btnSend)).getText().toString());
		main = chooseLanguage(main, R.id.englishRadioButton, "zh");
		assertEquals("Send", ((Button) main.findViewById(R.id.btnSend)).getText().toString());
		// Also checked through the application's resources, which KalerkaApp.onCreate updates, not
		// only through the activity's.
		assertEquals("Send", string(R.string.send));
	}

	/** Chooses the language; the app starts again as a new process under the phone's locale. */
	private static MainActivity chooseLanguage(MainActivity main, int button, String phoneLocale) throws Exception {
		main.findViewById(R.id.moreImageView).performClick();
		main.findViewById(R.id.llLanguage).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		// The click ends the app with System.exit(0), so it runs inside assertQuits.
		assertQuits(() -> setting.findViewById(button).performClick());
		RuntimeEnvironment.setQualifiers(phoneLocale);
		// Running onCreate again after the locale change re-applies the saved language over it.
		RuntimeEnvironment.getApplication().onCreate();
		// The setting screen is expected to have started MainActivity before the exit.
		return next(setting, MainActivity.class);
	}

	@Test
	public void quitFromMenuOrBackTwice() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.moreImageView).performClick();
		// The menu's quit entry must end the app at once, with status 0.
		assertQuits(() -> main.findViewById(R.id.llQuit).performClick());

		MainActivity again = start(MainActivity.class);
		// The same down event is sent twice: the first press only warns with a toast, the second
		// quits.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(string(R.string.click_once_more_to_quit), toast());
		assertQuits(() -> again.onKeyDown(KeyEvent.KEYCODE_BACK, back));
	}

	@Test
	public void brandPageAndMenus() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.rlBrandContainer).performClick();
		// The brand area hands a view intent to the system instead of opening one of the app's
		// screens.
		Intent brand = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, brand.getAction());
		assertEquals("http://brand-store.example/", brand.getDataString());

		// The more button toggles the menu, and choosing an entry such as llJiaodui closes it
		// again.
		main.findViewById(R.id.moreImageView).performClick();
		assertTrue(main.findViewById(R.id.llQuit).isShown());
		main.findViewById(R.id.moreImageView).performClick();
		assertFalse(main.findViewById(R.id.llQuit).isShown());
		main.findViewById(R.id.moreImageView).performClick();
		main.findViewById(R.id.llJiaodui).performClick();
		assertFalse(main.findViewById(R.id.llQuit).isShown());

		// The config button toggles a second menu the same way, and choosing its entry closes it.
		main.findViewById(R.id.configImageView).performClick();
		assertTrue(main.findViewById(R.id.tvIndoorDouble).isShown());
		main.findViewById(R.id.llIndoorDouble).performClick();
		assertFalse(main.findViewById(R.id.tvIndoorDouble).isShown());
		main.findViewById(R.id.configImageView).performClick();
		assertTrue(main.findViewById(R.id.tvIndoorDouble).isShown());
		main.findViewById(R.id.configImageView).performClick();
		assertFalse(main.findViewById(R.id.tvIndoorDouble).isShown());
		// The brand intent was taken earlier, so null here means none of the later clicks started
		// an activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	/**
	 * Idles the main looper after the selection so that work the spinner posts, such as its
	 * selection listener, has run before the caller asserts.
	 */
	private static void select(Activity activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads an int preference; a missing key gives -1.
	 */
	private static Object preference(String key) {
		return PreferenceHelper.getFromSharedPreferences(key, Integer.class.getName());
	}
}
