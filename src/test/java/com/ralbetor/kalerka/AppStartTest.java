/*
 * Starts MainActivity on the fresh state AppTest sets up and checks what the start leaves behind.
 * It also checks that log calls reach Robolectric's ShadowLog under the expected tags.
 */
package com.ralbetor.kalerka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.widget.TextView;

import com.ralbetor.kalerka.activity.MainActivity;
import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.util.FileUtil;
import com.ralbetor.kalerka.util.L;
import com.ralbetor.kalerka.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

public class AppStartTest extends AppTest {

	@Test
	public void startMakesFoldersUnpacksScanFilesAndRestoresTheText() {
		// Saved before the activity exists, so the three text checks below can only pass if the
		// start reads it back.
		PreferenceHelper.saveToSharedPreferences(Consts.TEXT_CONTENT, "Welcome");

		MainActivity main = start(MainActivity.class);

		assertTrue(new File(Consts.MY_IMAGE_PATH).isDirectory());
		assertTrue(new File(Consts.MY_FILE_PATH).isDirectory());
		for (String path : new String[] { Consts.XSCAN_ZH_PATH, Consts.XSCAN_EN_PATH }) {
			// Each unpacked folder lists the same three screen types, with extensions stripped and
			// sorted by name.
			assertEquals(Arrays.asList("F375_RG", "P10_R", "P5_RGB"), FileUtil.getFilesFromDir(path));
			assertTrue(new File(path + "P10_R.SEF").isFile());
		}
		assertEquals("Welcome", ((TextView) main.findViewById(R.id.etInputValue)).getText().toString());
		assertEquals("Welcome", ((TextView) main.findViewById(R.id.tvDisplayValue1)).getText().toString());
		assertEquals("Welcome", ((TextView) main.findViewById(R.id.tvDisplayValue2)).getText().toString());
	}

	@Test
	public void logsGoThroughLogHelper() {
		L.i("started");
		L.i(42);
		L.i("card", "joined");
		assertEquals(Arrays.asList("started", "42"), messages("L"));
		assertEquals(Arrays.asList("joined"), messages("card"));
		assertEquals(Log.INFO, ShadowLog.getLogsForTag("card").get(0).type);
	}

	/**
	 * Collects the message of each entry logged under the tag, in logged order; an unused tag
	 * gives an empty list.
	 */
	private static java.util.List<String> messages(String tag) {
		java.util.List<String> messages = new java.util.ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
