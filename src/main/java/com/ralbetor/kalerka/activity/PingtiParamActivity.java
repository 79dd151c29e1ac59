/*
 * Edits the panel's pixel width and height and picks a scan configuration name from a directory
 * listing that depends on the stored language. Values come from DataMgr's static fields and
 * SharedPreferences and go back to both. Confirm also derives a numeric option from the chosen
 * name, asks the native AppOut for the base colour of the matching .SCF file, and resets the font
 * colour preference in some cases. Every exit finishes this screen and starts MainActivity with
 * the same slide animation.
 */
package com.ralbetor.kalerka.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.kalerka.R;
import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.common.DataMgr;
import com.ralbetor.kalerka.jni.AppOut;
import com.ralbetor.kalerka.util.FileUtil;
import com.ralbetor.kalerka.util.PreferenceHelper;
import com.ralbetor.kalerka.util.StringUtil;

import java.util.List;

public class PingtiParamActivity extends BaseActivity {
	private EditText spWidthValue;
	private EditText spHeightValue;
	private Spinner spUnitType;
	private Button btnCancel;
	private Button btnConfirm;
	private Context mContext;
	private RelativeLayout rlTitleBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingti);
		mContext = this;
	}

	/**
	 * initViews and initData run on every resume, not once in onCreate. Listeners are set again
	 * and the fields are refilled from DataMgr, so unsaved edits are lost whenever the screen
	 * comes back to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initViews();
		initData();
	}

	private void initViews() {
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		rlTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		spWidthValue = (EditText) findViewById(R.id.etWidthValue);
		spHeightValue = (EditText) findViewById(R.id.etHeightValue);
		spUnitType = (Spinner) findViewById(R.id.spUnitType);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		// The title back area and Cancel act alike: they save nothing, finish this activity and
		// open MainActivity.
		rlTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent mainIntent = new Intent(mContext, MainActivity.class);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent mainIntent = new Intent(mContext, MainActivity.class);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// doSave runs before MainActivity is started, so the new values are already in
				// DataMgr and preferences when it opens. A bad width or height keeps this screen
				// open for the user to correct.
				if (!doSave()) {
					return;
				}
				finish();
				Intent mainIntent = new Intent(mContext, MainActivity.class);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
			}
		});
	}

	private void initData() {
		tvTopTitle.setText(R.string.screen_setting);
		// The text fields show the static DataMgr values as decimal strings, not the stored
		// preferences.
		spHeightValue.setText(DataMgr.PINGTI_HEIGHT_PX + "");
		spWidthValue.setText(DataMgr.PINGTI_WIDTH_PX + "");

		// Both directory listings are read on every call, although only one of them feeds the
		// spinner.
		List<String> currentZhXscanFiles = FileUtil.getFilesFromDir(Consts.XSCAN_ZH_PATH);
		List<String> currentEnXscanFiles = FileUtil.getFilesFromDir(Consts.XSCAN_EN_PATH);

		int position;

		// English is used only when the stored language equals ENGLISH ignoring case. A blank or
		// any other value uses the Chinese list and the UNIT_TYPE_CN key, so each language keeps
		// its own saved spinner position.
		String language = (String) PreferenceHelper.getFromSharedPreferences(Consts.CURRENT_LANGUAGE, String.class.getName());
		if (StringUtil.isNotBlank(language)) {
			if (Consts.Languages.ENGLISH.equalsIgnoreCase(language)) {
				position = (Integer) PreferenceHelper.getFromSharedPreferences(Consts.UNIT_TYPE_EN, Integer.class.getName());
				ArrayAdapter<String> unitTypeAdapter = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item,
						currentEnXscanFiles);
				unitTypeAdapter.setDropDownViewResource(R.drawable.drop_down_item);
				spUnitType.setAdapter(unitTypeAdapter);
			} else {
				position = (Integer) PreferenceHelper.getFromSharedPreferences(Consts.UNIT_TYPE_CN, Integer.class.getName());
				ArrayAdapter<String> unitTypeAdapter = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item,
						currentZhXscanFiles);
				unitTypeAdapter.setDropDownViewResource(R.drawable.drop_down_item);
				spUnitType.setAdapter(unitTypeAdapter);
			}
		} else {
			position = (Integer) PreferenceHelper.getFromSharedPreferences(Consts.UNIT_TYPE_CN, Integer.class.getName());
			ArrayAdapter<String> unitTypeAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item,
					currentZhXscanFiles);
			unitTypeAdapter.setDropDownViewResource(R.drawable.drop_down_item);
			spUnitType.setAdapter(unitTypeAdapter);
		}
		// Values below -1 become 0, while a stored -1 is passed on unchanged. Passing false to
		// setSelection selects the item without animation.
		if (position < -1) {
			position = 0;
		}
		spUnitType.setSelection(position, false);
	}

	/**
	 * Width is parsed and saved before height, so a bad height still leaves the new width stored.
	 * On either parse failure the method returns false before the option and base colour are
	 * saved, and the confirm handler leaves the screen open.
	 */
	private boolean doSave() {
		// Empty text or text such as "12.5" makes parseInt throw, which gives the toast and
		// returns false. Signed input such as "-3" parses and is stored.
		int width;
		try {
			width = Integer.parseInt(spWidthValue.getText().toString());
		} catch (Exception e) {
			Toast.makeText(mContext, R.string.please_input_valid_width,
					Toast.LENGTH_LONG).show();
			return false;
		}
		DataMgr.PINGTI_WIDTH_PX = width;
		PreferenceHelper.saveToSharedPreferences(DataMgr.STR_PINGTI_WIDTH_PX, width);
		
		int height;
		try {
			height = Integer.parseInt(spHeightValue.getText().toString());
		} catch (Exception e) {
			Toast.makeText(mContext, R.string.please_input_valid_height,
					Toast.LENGTH_LONG).show();
			return false;
		}
		DataMgr.PINGTI_HEIGHT_PX = height;
		PreferenceHelper.saveToSharedPreferences(DataMgr.STR_PINGTI_HEIGHT_PX, height);
		
		// AdapterView returns -1 here when nothing is selected, for example when the directory is
		// empty, and that -1 is what gets saved.
		int position = spUnitType.getSelectedItemPosition();
		
		String filePath;
		String language = (String) PreferenceHelper.getFromSharedPreferences(Consts.CURRENT_LANGUAGE, String.class.getName());
		if (StringUtil.isNotBlank(language)) {
			if (Consts.Languages.ENGLISH.equalsIgnoreCase(language)) {
				PreferenceHelper.saveToSharedPreferences(Consts.UNIT_TYPE_EN, position);
				DataMgr.PINGTI_OPTION_EN = (String) spUnitType.getSelectedItem();
				// The substring test is case-sensitive. A name such as "P10-red" gives 4 and
				// resets TEXT_FONT_COLOR to 0, while "p10-red" gives 16.
				if (DataMgr.PINGTI_OPTION_EN.contains("P10")) {
					DataMgr.PINGTI_OPTION_EN_INT = 4;
					PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_COLOR, 0);
				} else {
					DataMgr.PINGTI_OPTION_EN_INT = 16;
				}
				// The name and ".SCF" are appended straight to the directory constant with no
				// separator added between them.
				filePath = Consts.XSCAN_EN_PATH + DataMgr.PINGTI_OPTION_EN + ".SCF";
			} else {
				PreferenceHelper.saveToSharedPreferences(Consts.UNIT_TYPE_CN, position);
				DataMgr.PINGTI_OPTION_CN = (String) spUnitType.getSelectedItem();
				if (DataMgr.PINGTI_OPTION_CN.contains("P10")) {
					DataMgr.PINGTI_OPTION_CN_INT = 4;
					PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_COLOR, 0);
				} else {
					DataMgr.PINGTI_OPTION_CN_INT = 16;
				}
				filePath = Consts.XSCAN_ZH_PATH + DataMgr.PINGTI_OPTION_CN + ".SCF";
			}
		} else {
			// When no language is stored, this branch does the same as the Chinese branch.
			PreferenceHelper.saveToSharedPreferences(Consts.UNIT_TYPE_CN, position);
			DataMgr.PINGTI_OPTION_CN = (String) spUnitType.getSelectedItem();
			if (DataMgr.PINGTI_OPTION_CN.contains("P10")) {
				DataMgr.PINGTI_OPTION_CN_INT = 4;
				PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_COLOR, 0);
			} else {
				DataMgr.PINGTI_OPTION_CN_INT = 16;
			}
			filePath = Consts.XSCAN_ZH_PATH + DataMgr.PINGTI_OPTION_CN + ".SCF";
		}
		// Base color codes reported by the native library: 1, 2, 3; anything else is treated as 0
		int baseColor = 0;
		// If AppOut throws an Exception, baseColor stays 0, and 0 is then compared and saved like
		// any other result.
		try {
			AppOut out = new AppOut();
			baseColor = out.getLedBaseColor(filePath);
			if (baseColor != 1 && baseColor != 2
					&& baseColor != 3) {
				baseColor = 0;
			}
		} catch (Exception e) {
		}
		// The font colour resets only when the base colour changes: a stored 1 and a new 3 reset
		// it, while 1 and 1 leave it alone. The P10 branch may already have reset it. The new base
		// colour is saved last either way.
		int tempBaseColor = (Integer) PreferenceHelper.getFromSharedPreferences(Consts.BASE_COLOR, Integer.class.getName());
		if (tempBaseColor != baseColor) {
			PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_COLOR, 0);
		}
		PreferenceHelper.saveToSharedPreferences(Consts.BASE_COLOR, baseColor);
		return true;
	}
}
