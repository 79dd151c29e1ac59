package com.ralbetor.kalerka.app;

import android.app.Application;

import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.common.DataMgr;
import com.ralbetor.kalerka.util.FileUtil;

import java.io.IOException;

/**
 * The application: sets up DataMgr and unpacks the screen-type scan files shipped in the assets.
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
		try {
			FileUtil.unzip(getAssets().open(Consts.XSCAN_ZH_DOMAIN), Consts.XSCAN_ZH_PATH);
			FileUtil.unzip(getAssets().open(Consts.XSCAN_EN_DOMAIN), Consts.XSCAN_EN_PATH);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
