package com.ralbetor.kalerka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralbetor.kalerka.common.DataMgr;
import com.ralbetor.kalerka.socket.KalerkaPackageMgr;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs each test on a fresh start of the app: the static settings a former test changed are put
 * back to the values the app starts with.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshStart() {
		DataMgr.UP_PARAM_UP_WAY = 3;
		DataMgr.UP_PARAM_SUSPEND_PERIOD = 1;
		DataMgr.UP_PARAM_SPEED = 3;
		DataMgr.PINGTI_WIDTH_PX = 64;
		DataMgr.PINGTI_HEIGHT_PX = 32;
		DataMgr.PINGTI_OPTION = 16;
		DataMgr.PINGTI_OPTION_CN = null;
		DataMgr.PINGTI_OPTION_EN = null;
		DataMgr.PINGTI_OPTION_CN_INT = 0;
		DataMgr.PINGTI_OPTION_EN_INT = 0;
		KalerkaPackageMgr.requestQueue = new ArrayList<byte[]>();
	}

	protected static <T extends Activity> T start(Class<T> activityClass) {
		return Robolectric.buildActivity(activityClass).setup().get();
	}

	/** Starts the activity that the given one started last, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(String.valueOf(intent), intent != null && expected.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Runs the main looper until done, as the phone's main thread would, for at most the time. */
	protected static void idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** Runs the action and asserts that it ends the app through System.exit. */
	@SuppressWarnings("removal")
	protected static void assertQuits(Runnable action) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission permission) {
			}
		});
		try {
			action.run();
			fail("the app did not quit");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
