/*
 * Font layout settings: margin, horizontal stretch, vertical stretch and character spacing, each
 * offered in a spinner filled from a string-array resource. On open, each spinner is restored from
 * a saved position preference, with a default index when none is valid. Confirm stores each
 * selected value, the margin as the raw item and the other three parsed as floats, along with each
 * position, then returns to MainActivity. Cancel and the title back area return without saving.
 */
package com.ralbetor.kalerka.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbetor.kalerka.R;
import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.util.PreferenceHelper;

public class UpParamActivity extends BaseActivity {
	private Spinner spMargin;
	private Spinner spHorizontalStretch;
	private Spinner spVerticalStretch;
	private Spinner spFontSpace;
	private Spinner spRowOffset;
	private Button btnCancel;
	private Button btnConfirm;
	private Context mContext;
	private RelativeLayout rlTitleBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upparam);
		mContext = this;
		initViews();
		initData();
	}

	private void initViews() {
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		rlTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		spMargin = (Spinner) findViewById(R.id.spMargin);
		spHorizontalStretch = (Spinner) findViewById(R.id.spHorizontalStretch);
		spVerticalStretch = (Spinner) findViewById(R.id.spVerticalStretch);
		spFontSpace = (Spinner) findViewById(R.id.spFontSpace);
		spRowOffset = (Spinner) findViewById(R.id.spRowOffset);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		// Back and Cancel finish without calling doSave, so no preference changes.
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
				// doSave reports no result, so Confirm always leaves the screen. Any exception it
				// throws escapes the click handler before finish runs.
				doSave();
				finish();
				Intent mainIntent = new Intent(mContext, MainActivity.class);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
			}
		});
	}

	private void initData() {
		tvTopTitle.setText(R.string.font_setting);
		String[] marginItems = getResources().getStringArray(R.array.margin_array);
		ArrayAdapter<String> marginAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, marginItems);
		marginAdapter.setDropDownViewResource(R.drawable.drop_down_item);
		spMargin.setAdapter(marginAdapter);
		// A negative stored position falls back to a fixed default: index 1 for margin and index 5
		// for the other three spinners. The resource arrays must have at least that many entries.
		int positionMargin = (Integer) PreferenceHelper.getFromSharedPreferences(Consts.TEXT_FONT_MARGIN_POSITION, Integer.class.getName());
		if (positionMargin < 0) {
			positionMargin = 1;
		}
		spMargin.setSelection(positionMargin, false);

		String[] horizontalStretchItems = getResources().getStringArray(R.array.horizontal_stretch_array);
		ArrayAdapter<String> horizontalStretchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, horizontalStretchItems);
		horizontalStretchAdapter.setDropDownViewResource(R.drawable.drop_down_item);
		spHorizontalStretch.setAdapter(horizontalStretchAdapter);
		int positionHorizontal = (Integer) PreferenceHelper.getFromSharedPreferences(Consts.TEXT_FONT_HORIZONTAL_POSITION, Integer.class.getName());
		if (positionHorizontal < 0) {
			positionHorizontal = 5;
		}
		spHorizontalStretch.setSelection(positionHorizontal, false);

		String[] verticalStretchItems = getResources().getStringArray(R.array.vertical_stretch_array);
		ArrayAdapter<String> verticalStretchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, verticalStretchItems);
		verticalStretchAdapter.setDropDownViewResource(R.drawable.drop_down_item);
		spVerticalStretch.setAdapter(verticalStretchAdapter);
		int positionVertical = (Integer) PreferenceHelper.getFromSharedPreferences(Consts.TEXT_FONT_VERTICAL_POSITION, Integer.class.getName());
		if (positionVertical < 0) {
			positionVertical = 5;
		}
		spVerticalStretch.setSelection(positionVertical, false);

		String[] fontSpaceItems = getResources().getStringArray(R.array.font_space_array);
		ArrayAdapter<String> fontSpaceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fontSpaceItems);
		fontSpaceAdapter.setDropDownViewResource(R.drawable.drop_down_item);
		spFontSpace.setAdapter(fontSpaceAdapter);
		int positionFontSpace = (Integer) PreferenceHelper.getFromSharedPreferences(Consts.TEXT_FONT_SAPCE_POSITION, Integer.class.getName());
		if (positionFontSpace < 0) {
			positionFontSpace = 5;
		}
		spFontSpace.setSelection(positionFontSpace, false);
	}

	private void doSave() {
		// The margin is passed on as the selected item object itself, unlike the next three
		// values, which are converted to float.
		PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_MARGIN, spMargin.getSelectedItem());
		// Each entry of the stretch and spacing arrays must parse with Float.parseFloat, for
		// example "1.0". A non-numeric entry throws NumberFormatException here.
		PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_HORIZONTAL, Float.parseFloat(String.valueOf(spHorizontalStretch.getSelectedItem())));
		PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_VERTICAL, Float.parseFloat(String.valueOf(spVerticalStretch.getSelectedItem())));
		PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_SAPCE, Float.parseFloat(String.valueOf(spFontSpace.getSelectedItem())));
		// The positions are saved next to the values so that initData can restore each spinner by
		// index the next time the screen opens.
		PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_MARGIN_POSITION, spMargin.getSelectedItemPosition());
		PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_HORIZONTAL_POSITION, spHorizontalStretch.getSelectedItemPosition());
		PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_VERTICAL_POSITION, spVerticalStretch.getSelectedItemPosition());
		PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_SAPCE_POSITION, spFontSpace.getSelectedItemPosition());
	}
}
