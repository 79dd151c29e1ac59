/*
 * Keeps process-wide app state: a lazily built singleton plus static fields for screen metrics,
 * upload parameters, panel size and an activity map. initData must run once with a Context before
 * that state is relied on. It fills in screen metrics, hands the context to PreferenceHelper,
 * overlays stored settings on the defaults, and creates the storage folders, in that order. The
 * folder step writes its paths into Consts. isNetworkAvailable is independent of the singleton and
 * reaches the system through the application instance.
 */
package com.ralbetor.kalerka.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.ralbetor.kalerka.app.KalerkaApp;
import com.ralbetor.kalerka.util.OpenUDID;
import com.ralbetor.kalerka.util.PreferenceHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DataMgr {

	/**
	 * Created on the first getInstance call and then kept for the life of the process.
	 */
	private static DataMgr instance = null;
	public Context context = null;
	/**
	 * Stays null until getInstance has run once, since it is created together with the instance.
	 */
	public static Map<String, Activity> activityMap = null;

	/**
	 * Set by initParameter from DisplayMetrics; zero until initData has run.
	 */
	public static float screenDensity = 0;
	public static int screenHeight = 0;
	public static int screenWidth = 0;

	public static boolean openRecordGPSInfo = false;

	/**
	 * Defaults, used when no valid stored value exists; initPreferenceData may replace them.
	 */
	public static int UP_PARAM_UP_WAY = 3;
	public static int UP_PARAM_SUSPEND_PERIOD = 1;
	public static int UP_PARAM_SPEED = 3;
	public static String STR_UP_PARAM_UP_WAY = "UP_PARAM_UP_WAY";
	public static String STR_UP_PARAM_SUSPEND_PERIOD = "UP_PARAM_SUSPEND_PERIOD";
	public static String STR_UP_PARAM_SPEED = "UP_PARAM_SPEED";
	public static int BASE_COLOR = 0;

	public static int UP_PARAM_TICK_COUNT = 1;
	public static boolean UP_PARAM_CONTINUOUS_MOVED = true;

	/**
	 * Default panel size of 64 by 32 pixels, replaced only by stored values above zero.
	 */
	public static int PINGTI_WIDTH_PX = 64;
	public static int PINGTI_HEIGHT_PX = 32;
	public static String STR_PINGTI_HEIGHT_PX = "PINGTI_HEIGHT_PX";
	public static String STR_PINGTI_WIDTH_PX = "PINGTI_WIDTH_PX";
	public static int PINGTI_WIDTH_DP = 64;
	public static int PINGTI_HEIGHT_DP = 32;

	public static int PINGTI_OPTION = 16;
	public static String STR_PINGTI_OPTION = "PINGTI_OPTION";
	public static String STR_PINGTI_OPTION_CN = "PINGTI_OPTION_CN";
	public static String PINGTI_OPTION_CN;
	public static int PINGTI_OPTION_CN_INT;
	public static String STR_PINGTI_OPTION_EN = "PINGTI_OPTION_EN";
	public static String PINGTI_OPTION_EN;
	public static int PINGTI_OPTION_EN_INT;

	public static String WIFI_PREFIX = "";
	public static String WIFI_SUFFIX = "";

	// 单例方法
	public static DataMgr getInstance() {
		if (instance == null) {
			instance = new DataMgr();
			activityMap = new HashMap<String, Activity>();
		}
		return instance;
	}

	/**
	 * The context is stored first because each step below reads it, and initPreference hands it to
	 * PreferenceHelper before initPreferenceData reads through that helper.
	 */
	public void initData(Context context) {
		this.context = context;
		initParameter();
		initPreference();
		initPreferenceData();
		initFolder();
	}

	private void initPreferenceData() {
		// the stored option is read but not applied
		((Integer) PreferenceHelper
				.getFromSharedPreferences(STR_PINGTI_OPTION,
						Integer.class.getName())).intValue();
		// Each stored value is cast to Integer and unboxed. A value of 0 or more replaces the
		// default, so 0 is accepted, while a stored -1 leaves UP_PARAM_UP_WAY at 3.
		int UP_PARAM_UP_WAY_TEMP = (Integer) PreferenceHelper
				.getFromSharedPreferences(STR_UP_PARAM_UP_WAY,
						Integer.class.getName());
		if (UP_PARAM_UP_WAY_TEMP >= 0) {
			UP_PARAM_UP_WAY = UP_PARAM_UP_WAY_TEMP;
		}
		int UP_PARAM_SUSPEND_PERIOD_TEMP = (Integer) PreferenceHelper
				.getFromSharedPreferences(STR_UP_PARAM_SUSPEND_PERIOD,
						Integer.class.getName());
		if (UP_PARAM_SUSPEND_PERIOD_TEMP >= 0) {
			UP_PARAM_SUSPEND_PERIOD = UP_PARAM_SUSPEND_PERIOD_TEMP;
		}
		int UP_PARAM_SPEED_TEMP = (Integer) PreferenceHelper
				.getFromSharedPreferences(STR_UP_PARAM_SPEED,
						Integer.class.getName());
		if (UP_PARAM_SPEED_TEMP >= 0) {
			UP_PARAM_SPEED = UP_PARAM_SPEED_TEMP;
		}

		// Width and height use a stricter test, above zero, so a stored 0 keeps the 64 or 32 pixel
		// default.
		int PINGTI_WIDTH_PX_TEMP = (Integer) PreferenceHelper
				.getFromSharedPreferences(STR_PINGTI_WIDTH_PX,
						Integer.class.getName());
		if (PINGTI_WIDTH_PX_TEMP > 0) {
			PINGTI_WIDTH_PX = PINGTI_WIDTH_PX_TEMP;
		}
		int PINGTI_HEIGHT_PX_TEMP = (Integer) PreferenceHelper
				.getFromSharedPreferences(STR_PINGTI_HEIGHT_PX,
						Integer.class.getName());
		if (PINGTI_HEIGHT_PX_TEMP > 0) {
			PINGTI_HEIGHT_PX = PINGTI_HEIGHT_PX_TEMP;
		}
	}

	public static void reInitData() {

	}

	/**
	 * 初始化偏好设置相关
	 */
	private void initPreference() {
		// Both calls pass the context to PreferenceHelper; their return values are not kept here.
		PreferenceHelper.getSharedPreferences(context);
		PreferenceHelper.getEditor(context);
	}

	/**
	 * 初始化参数
	 */
	private void initParameter() {

		// 界面参数
		final Resources resources = context.getResources();
		final DisplayMetrics dm = resources.getDisplayMetrics();

		// density is the dp-to-pixel scale factor, and height and width are the display size in
		// pixels.
		DataMgr.screenDensity = dm.density;
		DataMgr.screenHeight = dm.heightPixels;
		DataMgr.screenWidth = dm.widthPixels;

		// Passes the context on to OpenUDID during start-up.
		OpenUDID.syncContext(context);
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) KalerkaApp
				.getInstance().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean networkAvailable = false;
		if (connectivity == null) {
			networkAvailable = false;
		} else {
			// Stops at the first entry in the CONNECTED state and returns true; a missing service,
			// a null array, or an array with no connected entry all give false.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						networkAvailable = true;
						break;
					}
				}
			}
		}
		System.out.println("======= network is available : " + networkAvailable);
		return networkAvailable;
	}

	public void initFolder() {
		// Every path below is built under the app's external files directory, and the subfolder
		// paths end in a slash so a file name can be appended directly.
		Consts.MY_PATH = context.getExternalFilesDir(null).getAbsolutePath();

		Consts.MY_IMAGE_PATH = context.getExternalFilesDir(null)
				.getAbsolutePath() + "/myImage/";
		// mkdirs also creates missing parents, and the exists check skips folders already made on
		// an earlier start.
		File temp = new File(Consts.MY_IMAGE_PATH);
		if (!temp.exists()) {
			temp.mkdirs();
		}

		Consts.MY_FILE_PATH = context.getExternalFilesDir(null)
				.getAbsolutePath() + "/myFile/";
		File temp1 = new File(Consts.MY_FILE_PATH);
		if (!temp1.exists()) {
			temp1.mkdirs();
		}

		Consts.XSCAN_PATH = context.getExternalFilesDir(null)
				.getAbsolutePath() + "/xScan/";
		File temp2 = new File(Consts.XSCAN_PATH);
		if (!temp2.exists()) {
			temp2.mkdirs();
		}

		// The ZH and EN folders sit inside the xScan folder created just above.
		Consts.XSCAN_ZH_PATH = context.getExternalFilesDir(null)
				.getAbsolutePath() + "/xScan/ZH/";
		File temp3 = new File(Consts.XSCAN_ZH_PATH);
		if (!temp3.exists()) {
			temp3.mkdirs();
		}

		Consts.XSCAN_EN_PATH = context.getExternalFilesDir(null)
				.getAbsolutePath() + "/xScan/EN/";
		File temp4 = new File(Consts.XSCAN_EN_PATH);
		if (!temp4.exists()) {
			temp4.mkdirs();
		}
	}

}
