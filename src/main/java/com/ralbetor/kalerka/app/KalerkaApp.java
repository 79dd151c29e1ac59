/*
 * Runs once per process before any activity. DataMgr is set up first because the preference read
 * below depends on it. A saved language then overrides the device locale, and both scan-file
 * archives are unpacked from the assets.
 */
package com.ralbetor.kalerka.app;

import android.app.Application;
import android.content.res.Configuration;

import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.common.DataMgr;
import com.ralbetor.kalerka.util.FileUtil;
import com.ralbetor.kalerka.util.PreferenceHelper;

import java.io.IOException;
import java.util.Locale;

/**
 * The application: sets up DataMgr, applies the saved language and unpacks the screen-type scan
 * files shipped in the assets.
 */
public class KalerkaApp extends Application {

	public static KalerkaApp instance;

	public static KalerkaApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DataMgr.getInstance().initData(this);
		String language = (String) PreferenceHelper.getFromSharedPreferences(Consts.CURRENT_LANGUAGE, String.class.getName());
		// An absent setting reads as an empty string, which leaves the device locale in place. A
		// saved English picks the English entry, and any other value picks the Chinese one.
		if (!language.isEmpty()) {
			Locale locale = new Locale(Consts.LangVals.LANGES[Consts.Languages.ENGLISH.equals(language)
					? Consts.LangVals.ENGLISH : Consts.LangVals.CHINESE]);
			Locale.setDefault(locale);
			Configuration config = getResources().getConfiguration();
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
		// One try covers both archives, so if the first one fails the second is not unpacked.
		try {
			FileUtil.unzip(getAssets().open(Consts.XSCAN_ZH_DOMAIN), Consts.XSCAN_ZH_PATH);
			FileUtil.unzip(getAssets().open(Consts.XSCAN_EN_DOMAIN), Consts.XSCAN_EN_PATH);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
