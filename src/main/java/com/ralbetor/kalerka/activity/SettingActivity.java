/*
 * Language picker with two radio buttons that show the stored CURRENT_LANGUAGE when the screen
 * opens. On a change it saves the choice, sets a new default Locale and applies it to the base
 * context's resources. It then starts the package's launch intent and ends the process, so the app
 * restarts under the new language.
 */
package com.ralbetor.kalerka.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetor.kalerka.R;
import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.util.PreferenceHelper;
import com.ralbetor.kalerka.util.StringUtil;

import java.util.Locale;

public class SettingActivity extends BaseActivity {
	private RelativeLayout rlTitleBack;
	private RadioGroup radioGroup;
	private RadioButton chineseRadioButton;
	private RadioButton englishRadioButton;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mContext = this;
		// initView sets the checked states before initListener attaches the change listener. Those
		// first setChecked calls therefore cannot fire the listener, which would save and restart.
		initView();
		initListener();
		initData();
	}

	private void initData() {
		tvTopTitle.setText(R.string.language_setting_title);
	}

	private void initView() {
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		rlTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		chineseRadioButton = (RadioButton) findViewById(R.id.chineseRadioButton);
		englishRadioButton = (RadioButton) findViewById(R.id.englishRadioButton);
		String language = (String) PreferenceHelper.getFromSharedPreferences(Consts.CURRENT_LANGUAGE, String.class.getName());
		if (StringUtil.isNotBlank(language)) {
			if (Consts.Languages.ENGLISH.equalsIgnoreCase(language)) {
				chineseRadioButton.setChecked(false);
				englishRadioButton.setChecked(true);
			} else {
				chineseRadioButton.setChecked(true);
				englishRadioButton.setChecked(false);
			}
		} else {
			// With no stored language, neither button is checked, so the first tap on either one
			// fires the listener.
			chineseRadioButton.setChecked(false);
			englishRadioButton.setChecked(false);
		}
	}

	private void initListener() {
		rlTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				Intent mainIntent = new Intent(mContext, MainActivity.class);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// If the checked id matches neither button, English is used and no language is
				// saved.
				String lang = Consts.LangVals.LANGES[Consts.LangVals.ENGLISH];
				if (checkedId == chineseRadioButton.getId()) {
					PreferenceHelper.saveToSharedPreferences(Consts.CURRENT_LANGUAGE, Consts.Languages.CHINESE);
					lang = Consts.LangVals.LANGES[Consts.LangVals.CHINESE];
				} else if (checkedId == englishRadioButton.getId()) {
					PreferenceHelper.saveToSharedPreferences(Consts.CURRENT_LANGUAGE, Consts.Languages.ENGLISH);
					lang = Consts.LangVals.LANGES[Consts.LangVals.ENGLISH];
				}
				
				// 更改全局应用的语言
				Locale locale = new Locale(lang);
				Locale.setDefault(locale);
				Configuration config = getBaseContext().getResources().getConfiguration();
				config.locale = locale;
				DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
				getBaseContext().getResources().updateConfiguration(config, dm);
				
				// 重启应用生效
				Intent i = getBaseContext().getPackageManager()
			            .getLaunchIntentForPackage(getBaseContext().getPackageName());	
				// The relaunch is requested before finish and System.exit(0). Ending the process
				// means the restarted app starts with fresh static state and reads the newly saved
				// language.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				startActivity(i);
				finish();
				System.exit(0);
			}
		});
	}
}
