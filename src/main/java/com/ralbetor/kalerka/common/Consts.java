/*
 * Gathers app-wide values in one static holder: preference keys, timeouts in milliseconds, Handler
 * message codes, text colours, gravity values, archive names and request URLs. Most fields are
 * fixed, but the path fields start null and are filled in by DataMgr.initFolder. SEND_NEXT_COMMAND
 * and SEND_BUFFER are mutable statics shared by whatever code uses them. The nested interfaces and
 * classes group related values under names such as Consts.MessageWhat.CHECK_CARD.
 */
package com.ralbetor.kalerka.common;

import android.annotation.SuppressLint;
import android.graphics.Typeface;

import java.util.Locale;

/**
 * 常量类
 * 
 */
public class Consts {

	/**
	 * Milliseconds, so 60000 is one minute.
	 */
	public static final int CHECK_RESERVE_TIME = 60000;
	public static final String CURRENT_LANGUAGE = "CURRENT_LANGUAGE";
	public static final int DP_SCALE = 1;

	/** For build */
	static final boolean PRODUCTION_BUILD = false;
	/**
	 * Both this flag and ENABLE_LOGGING reduce to !PRODUCTION_BUILD, so with PRODUCTION_BUILD
	 * false both are true, and setting it to true turns both off.
	 */
	static final boolean ENABLE_DEV_LOGGING = !PRODUCTION_BUILD;

	// 是否打印日志
	public static final boolean ENABLE_LOGGING = !PRODUCTION_BUILD
			&& ENABLE_DEV_LOGGING;

	public static final int FONT_SCALE = 1;

	// HTTP请求默认连接时间
	public static final int HTTP_REQUEST_TIMEOUT = 30000;

	public static final int MOVE_LEFT = 0;
	/**
	 * Null until DataMgr.initFolder assigns the app's external files directory; MY_PATH has no
	 * trailing slash, while the image and file paths end in one.
	 */
	public static String MY_FILE_PATH;
	public static String MY_IMAGE_PATH;
	public static String MY_PATH;
	public static final int PINGTI_F375_LINES = 16;
	public static final int PINGTI_P10_LINES = 4;
	public static final int SERVER_DEFAULT_PORT = 8080;
	/**
	 * Each of these holds a key string equal to its own name, not an address or port.
	 */
	public static final String SERVER_GATEWAY = "SERVER_GATEWAY";
	public static final String SERVER_IP = "SERVER_IP";
	public static final String SERVER_PORT = "SERVER_PORT";
	public static final int SOCKET_RESPONSE_LENGTH = 80;
	public static final int SOCKET_RESPONSE_LENGTH_MAX = 1000;
	/**
	 * 50000 milliseconds, fifty seconds.
	 */
	public static final int SOCKET_TIMEOUT = 50000;
	/**
	 * Set by DataMgr.initFolder like MY_PATH; the ZH and EN paths are subfolders of XSCAN_PATH.
	 */
	public static String XSCAN_EN_PATH;
	public static String XSCAN_PATH;
	public static String XSCAN_ZH_PATH;
	public static String TEXT_CONTENT = "TEXT_CONTENT";
	public static String TEXT_FONT_FAMILY = "TEXT_FONT_FAMILY";
	public static String TEXT_FONT_SIZE = "TEXT_FONT_SIZE";
	public static String TEXT_FONT_COLOR = "TEXT_FONT_COLOR";
	public static String TEXT_FONT_MARGIN = "TEXT_FONT_MARGIN";
	public static String TEXT_FONT_HORIZONTAL = "TEXT_FONT_HORIZONTAL";
	public static String TEXT_FONT_VERTICAL = "TEXT_FONT_VERTICAL";
	public static String TEXT_FONT_SAPCE = "TEXT_FONT_SAPCE";
	public static String TEXT_FONT_MARGIN_POSITION = "TEXT_FONT_MARGIN_POSITION";
	public static String TEXT_FONT_HORIZONTAL_POSITION = "TEXT_FONT_HORIZONTAL_POSITION";
	public static String TEXT_FONT_VERTICAL_POSITION = "TEXT_FONT_VERTICAL_POSITION";
	public static String TEXT_FONT_SAPCE_POSITION = "TEXT_FONT_SAPCE_POSITION";
	public static String UNIT_TYPE_CN = "UNIT_TYPE_CN";
	public static String UNIT_TYPE_EN = "UNIT_TYPE_EN";
	public static String BASE_COLOR = "BASE_COLOR";
	public static String XSCAN_ZH_DOMAIN = "XScanzh-CN.zip";
	public static String XSCAN_EN_DOMAIN = "XScanen-EN.zip";
	/**
	 * Together with RESULR_PINGTI_PARAM below these are the distinct codes 1, 2 and 3, so a
	 * receiver can tell them apart.
	 */
	public static int RESULR_UP_PARAM = 1;
	public static int RESULR_SEARCH_WIFI_CARD = 2;
	public static String WIFI_CARD_PREFIX = "KL";
	public static String WIFI_CARD_PREFIX1 = "KL";
	public static int RESULR_PINGTI_PARAM = 3;

	// /////////////////////////////////////// 与信号控制板通信
	// **************************************************
	public static String UNDRE_LINE = "_";
	public static String CENTER_LINE = "-";
	public static int REQUEST_BYTE_LENGTH = 169;
	/**
	 * 7000 milliseconds, seven seconds.
	 */
	public static int WIFI_CARD_REFRESH_TIME = 7000;
	public static int CANCEL_PROGRESS_DIALOG = 1;
	public static String PASSWORD = "PASSWORD";
	/**
	 * volatile makes a write from one thread visible to reads in other threads without locking; it
	 * starts as true.
	 */
	public static volatile boolean SEND_NEXT_COMMAND = true;
	public static byte[] SEND_BUFFER = null;
	/**
	 * Base address that every ApiUrl entry below is built on.
	 */
	public static String ServerIP = "http://app-server.example/api/";

	public interface ApiMethodName {
		String SaveUserData = "ACTION_SAVEUSERDATA";
		String SearchByDeviceId = "ACTION_SEARCHNEWBYDEVICEID";
	}

	public interface ApiUrl {
		/**
		 * Built once when ApiUrl is initialised, so a later change to ServerIP does not reach
		 * these strings; the device id is appended to the end of Launch.
		 */
		String Launch = Consts.ServerIP
				+ "User?Action=ACTION_SEARCHNEWBYDEVICEID&deviceId=";
		/**
		 * The {deviceId}-style tokens are literal text in this string and must be replaced with
		 * real values before the URL is requested.
		 */
		String SaveUserData = Consts.ServerIP
				+ "User?Action=ACTION_SAVEUSERDATA&deviceId={deviceId}&userName={userName}&alipayAccount={alipayAccount}&qq={qq}&phone={phone}&refereeUserId={refereeUserId}";
	}

	public static final class CharsetName {
		public static final String ASCII = "US-ASCII";
		public static final String UTF8 = "UTF-8";
	}

	/**
	 * Pairs each typeface name string with the matching Typeface constant, so a stored name can be
	 * mapped back to a font.
	 */
	public interface FontType {
		String FONT_TYPE_DEFAULT_BOLD_STR = "DEFAULT_BOLD";
		String FONT_TYPE_DEFAULT_STR = "DEFAULT";
		String FONT_TYPE_MONOSPACE_STR = "MONOSPACE";
		String FONT_TYPE_SANS_SERIF_STR = "SANS_SERIF";
		String FONT_TYPE_SERIF_STR = "SERIF";
		Typeface FONT_TYPE_DEFAULT = Typeface.DEFAULT;
		Typeface FONT_TYPE_DEFAULT_BOLD = Typeface.DEFAULT_BOLD;
		Typeface FONT_TYPE_MONOSPACE = Typeface.MONOSPACE;
		Typeface FONT_TYPE_SANS_SERIF = Typeface.SANS_SERIF;
		Typeface FONT_TYPE_SERIF = Typeface.SERIF;
	}

	public interface LangVals {
		/**
		 * CHINESE and ENGLISH are indexes into LANGES: LANGES[0] is Locale.CHINESE's language code
		 * "zh" and LANGES[1] is "en".
		 */
		int CHINESE = 0;
		int ENGLISH = 1;
		String KEY_LANG = "lang";
		String[] LANGES = { Locale.CHINESE.getLanguage(),
				Locale.ENGLISH.getLanguage() };
	}

	public interface Languages {
		String CHINESE = "CHINESE";
		String ENGLISH = "ENGLISH";
	}

	/**
	 * Handler message codes; the twelve values cover 1 to 12 with no repeats, so each code names
	 * one message kind.
	 */
	public static final class MessageWhat {
		public static final int CANCEL_DIALOG = 7;
		public static final int CHANGE_FONT_SIZE = 11;
		public static final int CHECK_CARD = 8;
		public static final int CHECK_NETWORK = 5;
		public static final int CHECK_THREAD = 1;
		public static final int EXECUTE_RESERVE_PROGRAM = 4;
		public static final int SETTINGS_TEST_CONNECT = 3;
		public static final int SETTINGS_TEST_CONNECT_AUTO = 6;
		public static final int SHOW_DIALOG = 12;
		public static final int WIFI_CHANGED_FAILED = 10;
		public static final int WIFI_CHANGED_SUCCESSED = 9;
		public static final int WIND_SPEED_TASK = 2;
	}

	public interface TextColor {
		/**
		 * Colours are packed ARGB ints: -16776961 is 0xFF0000FF, -65536 is 0xFFFF0000, -256 is
		 * 0xFFFFFF00, -8388480 is 0xFF800080 (color/purple) and -1 is 0xFFFFFFFF, all fully opaque.
		 */
		int TEXT_COLOR_BLUE = -16776961;
		String TEXT_COLOR_BLUE_STR = "\u84dd\u8272";
		String TEXT_COLOR_BLUE_STR_EN = "Blue";
		/**
		 * Cyan is 0xFF00FFFF and green 0xFF00FF00, both opaque; each colour comes with an
		 * escaped-Unicode label and an English label.
		 */
		int TEXT_COLOR_CYAN = -16711681;
		String TEXT_COLOR_CYAN_STR = "\u9752\u8272";
		String TEXT_COLOR_CYAN_STR_EN = "Cyan";
		int TEXT_COLOR_GREEN = -16711936;
		String TEXT_COLOR_GREEN_STR = "\u7eff\u8272";
		String TEXT_COLOR_GREEN_STR_EN = "Green";
		int TEXT_COLOR_PURPLE = -8388480;
		String TEXT_COLOR_PURPLE_STR = "\u7d2b\u8272";
		String TEXT_COLOR_PURPLE_STR_EN = "Purple";
		int TEXT_COLOR_RED = -65536;
		String TEXT_COLOR_RED_STR = "\u7ea2\u8272";
		String TEXT_COLOR_RED_STR_EN = "Red";
		int TEXT_COLOR_WHITE = -1;
		String TEXT_COLOR_WHITE_STR = "\u767d\u8272";
		String TEXT_COLOR_WHITE_STR_EN = "White";
		int TEXT_COLOR_YELLOW = -256;
		String TEXT_COLOR_YELLOW_STR = "\u9ec4\u8272";
		String TEXT_COLOR_YELLOW_STR_EN = "Yellow";
	}

	/**
	 * Silences the lint checks for hard-coded left or right gravity and for newer APIs in this
	 * group.
	 */
	@SuppressLint({ "RtlHardcoded", "InlinedApi" })
	public interface TextMargin {
		// These ints equal android.view.Gravity values, with BOTTOM 80, TOP 48, CENTER_VERTICAL 16
		// and CENTER_HORIZONTAL 1, so they can be passed straight to a gravity setter.
		int TEXT_MARGIN_BOTTOM = 80;
		String TEXT_MARGIN_BOTTOM_STR = "\u5c45\u4e0b";
		String TEXT_MARGIN_BOTTOM_STR_EN = "Downward";
		int TEXT_MARGIN_CENTER = 16;
		int TEXT_MARGIN_CENTER_H = 1;
		String TEXT_MARGIN_CENTER_STR = "\u5c45\u4e2d";
		String TEXT_MARGIN_CENTER_STR_EN = "Center";
		int TEXT_MARGIN_TOP = 48;
		String TEXT_MARGIN_TOP_STR = "\u5c45\u4e0a";
		String TEXT_MARGIN_TOP_STR_EN = "Upward";
	}

	/**
	 * All in milliseconds: thirty seconds for the thread check and one second for each of the
	 * others.
	 */
	public static final class TimeInterval {
		public static final long CHECK_THREAD_INTERVAL = 30000L;
		public static final long CONNECT_INTERVAL = 1000L;
		public static final long PACKING_RESPONSE_PACKAGE_INTERVAL = 1000L;
		public static final long RECEIVE_RESPONSE_INTERVAL = 1000L;
		public static final long SEND_REQUEST_INTERVAL = 1000L;
	}

	public interface UpParamUpWay {
		/**
		 * Same value, 3, as the default of DataMgr.UP_PARAM_UP_WAY.
		 */
		int UP_WAY_MOVE_LEFT = 3;
	}
}
