package com.ralbetor.kalerka.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.kalerka.R;
import com.ralbetor.kalerka.bean.WifiCardBean;
import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.common.DataMgr;
import com.ralbetor.kalerka.jni.AppOut;
import com.ralbetor.kalerka.jni.nativeobj.DATETIMEDCB;
import com.ralbetor.kalerka.jni.nativeobj.DELAYDCB;
import com.ralbetor.kalerka.jni.nativeobj.DOTINDEX;
import com.ralbetor.kalerka.jni.nativeobj.FILEHEADERDCB;
import com.ralbetor.kalerka.jni.nativeobj.LEDPARABLK;
import com.ralbetor.kalerka.jni.nativeobj.LEDPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.PICTUREPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.PROGRAMDELAYDCB;
import com.ralbetor.kalerka.jni.nativeobj.PROGRAMFILEDCB;
import com.ralbetor.kalerka.jni.nativeobj.PROGRAMPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.RECTANGULARPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.SHOWEXPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.SHOWPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.TIMEDCB;
import com.ralbetor.kalerka.jni.nativeobj.WATERDISPLAYDCB;
import com.ralbetor.kalerka.socket.ConvertDataType;
import com.ralbetor.kalerka.socket.KalerkaPackageMgr;
import com.ralbetor.kalerka.socket.KalerkaThreadMgr;
import com.ralbetor.kalerka.util.AndroidBmpUtil;
import com.ralbetor.kalerka.util.BitmapUtil;
import com.ralbetor.kalerka.util.ImageHelper;
import com.ralbetor.kalerka.util.PreferenceHelper;
import com.ralbetor.kalerka.util.StringUtil;
import com.ralbetor.kalerka.util.Utils;
import com.ralbetor.kalerka.util.WifiAdmin;
import com.ralbetor.kalerka.view.CustomizedTextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity {
	
	private View menuView;

	private View configView;

	private Context mContext;

	private ImageView configImageView;

	private ImageView moreImageView;

	private ImageView ivHomepage;

	private RelativeLayout rlBrandContainer;

	private CustomizedTextView tvDisplayValue1;

	private CustomizedTextView tvDisplayValue2;

	private EditText etInputValue;

	private Spinner spFont;

	private Spinner spFontSize;

	private Spinner spFontColor;

	private Spinner spUpWay;

	private Spinner spSuspendPeriod;

	private Spinner spSpeed;

	private Spinner spTickCount;

	private FrameLayout flAbove;

	private RelativeLayout rootView;

	private HorizontalScrollView llPreview1;

	private Button btnShangpingParam;

	private Button btnTimeParam;

	private Button btnSearch;

	private Button btnSend;

	private long exitTime = 0;

	private static int count = 0;

	private static int loop = 0;

	private static int MAX_LOOP = 30;

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == Consts.MessageWhat.SHOW_DIALOG) {
				showProgressDialog(mContext,
						getResources().getString(R.string.sending_command));
			} else {
				if (count == 10 || loop == MAX_LOOP) {
					Toast.makeText(context, R.string.send_command_failed, Toast.LENGTH_LONG)
							.show();
				} else if (KalerkaThreadMgr.sharedKalerkaThreadMgr().sendLastFinishSuccess
						&& KalerkaThreadMgr.sharedKalerkaThreadMgr().receiveLastFinishSuccess
						&& !KalerkaThreadMgr.sharedKalerkaThreadMgr().connectFinish) {
					Toast.makeText(context, R.string.send_command_success, Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(context, R.string.send_command_failed, Toast.LENGTH_LONG)
							.show();
				}
				count = 0;
				loop = 0;
				KalerkaThreadMgr.isConnectedKalerkaServer = false;
				KalerkaPackageMgr.requestQueue = null;
				KalerkaPackageMgr.requestQueue = new ArrayList<byte[]>();
				cancelProgressDialog();
				try {
					// Send is enabled again 2 s later, without holding up the main thread.
					postDelayed(new Runnable() {
						public void run() {
							btnSend.setEnabled(true);
						}
					}, 2000);
					if (KalerkaThreadMgr.socket != null) {
						KalerkaThreadMgr.socket.close();
						KalerkaThreadMgr.socket = null;
					}
					if (KalerkaThreadMgr.socketClient != null) {
						KalerkaThreadMgr.socketClient.closeSocket();
					}
				} catch (Exception e) {}
			}
		}
	};

	public Handler mHandlerTextView = new Handler() {
		public void handleMessage(Message msg) {
			changeDisplayView();
		}
	};

	private ViewGroup.LayoutParams layoutParams = null;

	private String[] currentBmpName = null;

	int linesPerImage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		initViews();
		initData();
		initHomepageImage();
	}

	private void initHomepageImage() {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.brand);
		Bitmap compressedBitmap = ImageHelper.zoomBitmapWithFullWidth(bmp,
				mContext);
		ViewGroup.LayoutParams params = rlBrandContainer.getLayoutParams();
		params.width = compressedBitmap.getWidth();
		params.height = compressedBitmap.getHeight();
		rlBrandContainer.setLayoutParams(params);
		ivHomepage.setImageBitmap(compressedBitmap);
		rlBrandContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://brand-store.example/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		String language = (String) PreferenceHelper.getFromSharedPreferences(
				Consts.CURRENT_LANGUAGE, String.class.getName());
		if (StringUtil.isNotBlank(language) && Consts.Languages.ENGLISH.equalsIgnoreCase(language)) {
			DataMgr.PINGTI_OPTION = DataMgr.PINGTI_OPTION_EN_INT;
		} else {
			DataMgr.PINGTI_OPTION = DataMgr.PINGTI_OPTION_CN_INT;
		}
		int baseColor = ((Integer) PreferenceHelper
				.getFromSharedPreferences(Consts.BASE_COLOR, Integer
						.class.getName())).intValue();
		DataMgr.BASE_COLOR = baseColor;
		getResources().getStringArray(R.array.font_color_array);
		String[] fontColorItems = null;
		if (DataMgr.BASE_COLOR == 2) {
			fontColorItems = getResources().getStringArray(
					R.array.font_color_array);
		} else if (DataMgr.BASE_COLOR == 3) {
			fontColorItems = getResources().getStringArray(
					R.array.font_colors_array);
		} else if (DataMgr.BASE_COLOR == 1) {
			fontColorItems = getResources().getStringArray(
					R.array.font_color1_array);
		} else {
			fontColorItems = getResources().getStringArray(
					R.array.font_color_array);
		}
		ArrayAdapter<String> fontColorAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, fontColorItems);
		fontColorAdapter.setDropDownViewResource(R.drawable.drop_down_item);
		spFontColor.setAdapter(fontColorAdapter);
		// a new adapter selects its first item, so the saved colour is selected again
		int fontColor = ((Integer) PreferenceHelper
				.getFromSharedPreferences(Consts.TEXT_FONT_COLOR, Integer.class
						.getName())).intValue();
		if (fontColor > -1) {
			spFontColor.setSelection(fontColor, false);
		}
		changeDisplayView();
	}

	@SuppressWarnings("deprecation")
	private void changeDisplayView() {

		btnSend.setEnabled(true);

		// 重置字体参数
		this.resetParam();
		
		// 文字显示一行,支持字符长短不同
		if (DataMgr.UP_PARAM_UP_WAY == Consts.UpParamUpWay.UP_WAY_MOVE_LEFT) {
			tvDisplayValue1.setSingleLine(true);
			tvDisplayValue1.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			tvDisplayValue1.setSingleLine(false);
		}

		String textContent = (String) PreferenceHelper
				.getFromSharedPreferences(Consts.TEXT_CONTENT, String.class.getName());
		if (StringUtil.isNotBlank(textContent)) {
			etInputValue.setText(textContent);
			tvDisplayValue2
					.setText(new StringBuilder(textContent).toString(), TextView.BufferType.SPANNABLE);
		}
		
		int fontFamily = ((Integer) PreferenceHelper
				.getFromSharedPreferences(Consts.TEXT_FONT_FAMILY, Integer.class
						.getName())).intValue();
		
		if (fontFamily > -1) {
			String[] fontFamilyItems = getResources().getStringArray(
					R.array.font_array);
			String fontStr = fontFamilyItems[fontFamily];
			if (Consts.FontType.FONT_TYPE_DEFAULT_STR.equalsIgnoreCase(fontStr)) {
				tvDisplayValue1.setTypeface(Consts.FontType.FONT_TYPE_DEFAULT);
			} else if (Consts.FontType.FONT_TYPE_DEFAULT_BOLD_STR.equalsIgnoreCase(fontStr)) {
				tvDisplayValue1.setTypeface(Consts.FontType.FONT_TYPE_DEFAULT_BOLD);
			} else if (Consts.FontType.FONT_TYPE_MONOSPACE_STR.equalsIgnoreCase(fontStr)) {
				tvDisplayValue1.setTypeface(Consts.FontType.FONT_TYPE_MONOSPACE);
			} else if (Consts.FontType.FONT_TYPE_SANS_SERIF_STR.equalsIgnoreCase(fontStr)) {
				tvDisplayValue1.setTypeface(Consts.FontType.FONT_TYPE_SANS_SERIF);
			} else if (Consts.FontType.FONT_TYPE_SERIF_STR.equalsIgnoreCase(fontStr)) {
				tvDisplayValue1.setTypeface(Consts.FontType.FONT_TYPE_SERIF);
			}

			tvDisplayValue2.setTypeface(tvDisplayValue1.getTypeface());
		}

		
		int fontColor = ((Integer) PreferenceHelper
				.getFromSharedPreferences(Consts.TEXT_FONT_COLOR, Integer.class
						.getName())).intValue();
		if (fontColor > -1) {
			String[] fontColorItems = getResources().getStringArray(
					R.array.font_colors_array);
			String fontColorStr = fontColorItems[fontColor];
			if ("红色".equalsIgnoreCase(fontColorStr) || "Red".equalsIgnoreCase(fontColorStr)) {
				tvDisplayValue1.setTextColor(Color.RED);
			} else if ("绿色".equalsIgnoreCase(fontColorStr) || "Green".equalsIgnoreCase(fontColorStr)) {
				tvDisplayValue1.setTextColor(Color.GREEN);
			} else if ("黄色".equalsIgnoreCase(fontColorStr) || "Yellow".equalsIgnoreCase(fontColorStr)) {
				tvDisplayValue1.setTextColor(Color.YELLOW);
			} else if ("白色".equalsIgnoreCase(fontColorStr) || "White".equalsIgnoreCase(fontColorStr)) {
				tvDisplayValue1.setTextColor(Color.WHITE);
			} else if ("青色".equalsIgnoreCase(fontColorStr) || "Cyan".equalsIgnoreCase(fontColorStr)) {
				tvDisplayValue1.setTextColor(Color.CYAN);
			} else if ("蓝色".equalsIgnoreCase(fontColorStr) || "Blue".equalsIgnoreCase(fontColorStr)) {
				tvDisplayValue1.setTextColor(Color.BLUE);
			} else if ("紫色".equalsIgnoreCase(fontColorStr) || "Purple".equalsIgnoreCase(fontColorStr)) {
				tvDisplayValue1.setTextColor(getResources().getColor(R.color.purple));
			}
		}

		int pingtiOption = DataMgr.PINGTI_OPTION;

		String textMarginStr = (String) PreferenceHelper
				.getFromSharedPreferences(Consts.TEXT_FONT_MARGIN, String.class.getName());
		
		if (StringUtil.isNotBlank(textMarginStr)) {
			if ("居上".equalsIgnoreCase(textMarginStr) || "Upward".equalsIgnoreCase(textMarginStr)) {
				tvDisplayValue1
						.setGravity(Gravity.START | Gravity.TOP);
			} else if ("居中".equalsIgnoreCase(textMarginStr) || "Center".equalsIgnoreCase(textMarginStr)) {
				tvDisplayValue1.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			} else if ("居下".equalsIgnoreCase(textMarginStr) || "Downward".equalsIgnoreCase(textMarginStr)) {
				tvDisplayValue1
						.setGravity(Gravity.START | Gravity.BOTTOM);
			}
		} else {
			tvDisplayValue1.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		}
		tvDisplayValue2.setGravity(tvDisplayValue1.getGravity());

		float horizontal = (Float) PreferenceHelper
				.getFromSharedPreferences(Consts.TEXT_FONT_HORIZONTAL, Float.class
						.getName());
		horizontal = horizontal > 0 ? horizontal : 1.0F;
		float vertical = (Float) PreferenceHelper
				.getFromSharedPreferences(Consts.TEXT_FONT_VERTICAL, Float.class
						.getName());
		vertical = vertical > 0 ? vertical : 1.0F;
		tvDisplayValue1.setTextScaleX(horizontal / vertical);
		tvDisplayValue2.setTextScaleX(horizontal / vertical);

		float letterSpace = (Float) PreferenceHelper
				.getFromSharedPreferences(Consts.TEXT_FONT_SAPCE, Float.class
						.getName());
		if (letterSpace > 0) {
			tvDisplayValue1.setLetterSpacing(letterSpace);
			tvDisplayValue2.setLetterSpacing(letterSpace);
		}

	}

	private void resetFontSize() {

		int fontSize = ((Integer) PreferenceHelper
				.getFromSharedPreferences(Consts.TEXT_FONT_SIZE, Integer.class
						.getName())).intValue();
		if (fontSize > -1) {
			String[] fontSizeItems = getResources().getStringArray(
					R.array.font_size_array);
			String fontSizeStr = fontSizeItems[fontSize];

			try {
				fontSize = Integer.parseInt(fontSizeStr);
				tvDisplayValue1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						fontSize);
				tvDisplayValue2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						fontSize);
				int fontHeight = getFontHeight(fontSize);
				int linesByFontHeight = DataMgr.PINGTI_HEIGHT_PX / fontHeight;
				int linesByFontSize = DataMgr.PINGTI_HEIGHT_PX / fontSize;
				int lines = linesByFontHeight > linesByFontSize ? linesByFontSize
						: linesByFontHeight;
				if (lines == 0) {
					lines = 1;
				}
				if (lines > 1 && DataMgr.UP_PARAM_UP_WAY != Consts.UpParamUpWay.UP_WAY_MOVE_LEFT) {
					tvDisplayValue1.setSingleLine(false);
				} else {
					tvDisplayValue1.setSingleLine(true);
				}
				linesPerImage = lines;
				tvDisplayValue1.setMaxLines(linesPerImage);
			} catch (Exception e) {}
		}
	}

	private void resetParam() {
		int widthDP = DataMgr.PINGTI_WIDTH_PX;
		int heightDP = DataMgr.PINGTI_HEIGHT_PX;

		widthDP = 1 * (widthDP);
		heightDP = 1 * (heightDP);
		if (DataMgr.UP_PARAM_UP_WAY == Consts.UpParamUpWay.UP_WAY_MOVE_LEFT) {
			layoutParams = tvDisplayValue1.getLayoutParams();
			tvDisplayValue1.setSingleLine(true);
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			tvDisplayValue1.setLayoutParams(layoutParams);
			tvDisplayValue1.setEllipsize(null);
			this.resetFontSize();
		} else {
			ViewGroup.LayoutParams params = tvDisplayValue2.getLayoutParams();
			params.width = widthDP;
			params.height = heightDP;
			tvDisplayValue1.getLayoutParams().height = heightDP;
			tvDisplayValue1.setMaxHeight(heightDP);
			tvDisplayValue1.setMinHeight(heightDP);
			tvDisplayValue1.getLayoutParams().width = widthDP;
			tvDisplayValue1.setMaxWidth(widthDP);
			tvDisplayValue1.setMinWidth(widthDP);
			
			tvDisplayValue2.getLayoutParams().width = widthDP;
			tvDisplayValue2.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			this.resetFontSize();

			this.tvDisplayValue2.setText(etInputValue.getText().toString(), TextView.BufferType.SPANNABLE);
			int count = tvDisplayValue2.getLineCount();
			
			params.height = count * heightDP;
			tvDisplayValue2.getLayoutParams().height = count * heightDP;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initViews() {
		flAbove = (FrameLayout) findViewById(R.id.flAbove);

		flAbove.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissMoreView();
				return false;
			}
		});

		rootView = (RelativeLayout) findViewById(R.id.rootView);
		rootView.setOnClickListener(this.new ViewOnClickListener());

		llPreview1 = (HorizontalScrollView) findViewById(R.id.llPreview1);

		configImageView = (ImageView) findViewById(R.id.configImageView);
		moreImageView = (ImageView) findViewById(R.id.moreImageView);
		ivHomepage = (ImageView) findViewById(R.id.ivHomepage);
		rlBrandContainer = (RelativeLayout) findViewById(R.id.rlBrandContainer);
		spFont = (Spinner) findViewById(R.id.spFont);
		spFontSize = (Spinner) findViewById(R.id.spFontSize);
		spFontColor = (Spinner) findViewById(R.id.spFontColor);
		spUpWay = (Spinner) findViewById(R.id.spUpWay);
		spSuspendPeriod = (Spinner) findViewById(R.id.spSuspendPeriod);
		spSpeed = (Spinner) findViewById(R.id.spSpeed);
		spTickCount = (Spinner) findViewById(R.id.spTickCount);
		btnShangpingParam = (Button) findViewById(R.id.btnShangpingParam);
		btnTimeParam = (Button) findViewById(R.id.btnTimeParam);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSend = (Button) findViewById(R.id.btnSend);
		btnSend.setEnabled(true);
		tvDisplayValue1 = (CustomizedTextView) findViewById(R.id.tvDisplayValue1);
		tvDisplayValue2 = (CustomizedTextView) findViewById(R.id.tvDisplayValue2);
		
		int widthDP = DataMgr.PINGTI_WIDTH_PX;
		int heightDP = DataMgr.PINGTI_HEIGHT_PX;

		 widthDP = 1 * widthDP;
		 heightDP = 1 * heightDP;
		
		tvDisplayValue1.getLayoutParams().height = heightDP;
		tvDisplayValue1.getLayoutParams().width = widthDP;
		
		tvDisplayValue2.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		tvDisplayValue2.getLayoutParams().width = widthDP;

		etInputValue = (EditText) findViewById(R.id.etInputValue);
		
		configImageView.setOnClickListener(this.new ViewOnClickListener());
		moreImageView.setOnClickListener(this.new ViewOnClickListener());
		btnShangpingParam.setOnClickListener(this.new ViewOnClickListener());
		btnTimeParam.setOnClickListener(this.new ViewOnClickListener());
		btnSearch.setOnClickListener(this.new ViewOnClickListener());
		btnSend.setOnClickListener(this.new ViewOnClickListener());
		rootView.setOnClickListener(this.new ViewOnClickListener());
		initTextListeners();
	}

	private void initTextListeners() {
		etInputValue.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (tvDisplayValue1 != null) {
					tvDisplayValue1
							.setText(new StringBuilder(etInputValue.getText()
									.toString()).toString(), TextView.BufferType.SPANNABLE);
					PreferenceHelper.saveToSharedPreferences(Consts.TEXT_CONTENT,
							etInputValue.getText().toString());
					tvDisplayValue2
							.setText(new StringBuilder(etInputValue.getText()
									.toString()).toString(), TextView.BufferType.SPANNABLE);
					resetParam();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etInputValue.setOnTouchListener(this.new ViewOnTouchListener());
		spFont.setOnTouchListener(this.new ViewOnTouchListener());
		spFontSize.setOnTouchListener(this.new ViewOnTouchListener());
		spFontColor.setOnTouchListener(this.new ViewOnTouchListener());
		spFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_FAMILY,
						position);
				String fontStr = parent.getItemAtPosition(position).toString();
				if (Consts.FontType.FONT_TYPE_DEFAULT_STR.equalsIgnoreCase(fontStr)) {
					tvDisplayValue1.setTypeface(Consts.FontType.FONT_TYPE_DEFAULT);
				} else if (Consts.FontType.FONT_TYPE_DEFAULT_BOLD_STR.equalsIgnoreCase(fontStr)) {
					tvDisplayValue1
							.setTypeface(Consts.FontType.FONT_TYPE_DEFAULT_BOLD);
				} else if (Consts.FontType.FONT_TYPE_MONOSPACE_STR.equalsIgnoreCase(fontStr)) {
					tvDisplayValue1
							.setTypeface(Consts.FontType.FONT_TYPE_MONOSPACE);
				} else if (Consts.FontType.FONT_TYPE_SANS_SERIF_STR.equalsIgnoreCase(fontStr)) {
					tvDisplayValue1.setTypeface(Consts.FontType.FONT_TYPE_SANS_SERIF);
				} else if (Consts.FontType.FONT_TYPE_SERIF_STR.equalsIgnoreCase(fontStr)) {
					tvDisplayValue1.setTypeface(Consts.FontType.FONT_TYPE_SERIF);
				}
				tvDisplayValue2.setTypeface(tvDisplayValue1.getTypeface());
				changeDisplayView();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		spFontSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String fontSizeStr = parent.getItemAtPosition(position).toString();
				tvDisplayValue1.destroyDrawingCache();
				tvDisplayValue1.setDrawingCacheEnabled(true);
				tvDisplayValue2.destroyDrawingCache();
				tvDisplayValue2.setDrawingCacheEnabled(true);
				try {
					int fontSize = Integer.parseInt(fontSizeStr);
					PreferenceHelper.saveToSharedPreferences(Consts.TEXT_FONT_SIZE,
							position);

					MainActivity.this.layoutParams = tvDisplayValue1
							.getLayoutParams();



					tvDisplayValue1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
					
					System.out.println("tvDisplayValue1.getLineSpacingExtra()"+tvDisplayValue1.getLineSpacingExtra());
					System.out.println("tvDisplayValue1.getLineSpacingMultiplier()"+tvDisplayValue1.getLineSpacingMultiplier());
					System.out.println("tvDisplayValue1.getLineHeight()"+tvDisplayValue1.getLineHeight());
					
					tvDisplayValue2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							fontSize);
					changeDisplayView();
					MainActivity.this.layoutParams = tvDisplayValue1
							.getLayoutParams();
				} catch (Exception e) {}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		spFontColor
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						PreferenceHelper.saveToSharedPreferences(
								Consts.TEXT_FONT_COLOR, position);
						String fontColorStr = parent.getItemAtPosition(position).toString();
						if ("红色".equalsIgnoreCase(fontColorStr) || "Red".equalsIgnoreCase(fontColorStr)) {
							tvDisplayValue1.setTextColor(Color.RED);
						} else if ("绿色".equalsIgnoreCase(fontColorStr) || "Green".equalsIgnoreCase(fontColorStr)) {
							tvDisplayValue1.setTextColor(Color.GREEN);
						} else if ("黄色".equalsIgnoreCase(fontColorStr) || "Yellow".equalsIgnoreCase(fontColorStr)) {
							tvDisplayValue1.setTextColor(Color.YELLOW);
						}
						changeDisplayView();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
				});

		spUpWay
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						boolean isChanged = DataMgr.UP_PARAM_UP_WAY != position;
						isChanged = isChanged &&
									(DataMgr.UP_PARAM_UP_WAY == Consts.UpParamUpWay.UP_WAY_MOVE_LEFT || position == Consts.UpParamUpWay.UP_WAY_MOVE_LEFT);
						DataMgr.UP_PARAM_UP_WAY = position;
						PreferenceHelper
								.saveToSharedPreferences(
										DataMgr.STR_UP_PARAM_UP_WAY,
										DataMgr.UP_PARAM_UP_WAY);
						mHandlerTextView.sendEmptyMessage(0);
						if (isChanged) {
							refresh();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
				});

		spSuspendPeriod
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						DataMgr.UP_PARAM_SUSPEND_PERIOD = position;
						PreferenceHelper.saveToSharedPreferences(
								DataMgr.STR_UP_PARAM_SUSPEND_PERIOD,
								DataMgr.UP_PARAM_SUSPEND_PERIOD);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
				});

		spSpeed
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						DataMgr.UP_PARAM_SPEED = position + 1;
						PreferenceHelper
								.saveToSharedPreferences(
										DataMgr.STR_UP_PARAM_SPEED,
										DataMgr.UP_PARAM_SPEED);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
				});
	}

	public int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		paint.setTypeface(tvDisplayValue1.getTypeface());
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	private void refresh() {
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	private void initData() {
		String[] fontItems = getResources().getStringArray(R.array.font_array);
		ArrayAdapter<String> fontAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, fontItems);
		fontAdapter.setDropDownViewResource(R.drawable.drop_down_item);
		spFont.setAdapter(fontAdapter);

		int fontFamily = ((Integer) PreferenceHelper
				.getFromSharedPreferences(Consts.TEXT_FONT_FAMILY, Integer.class
						.getName())).intValue();
		if (fontFamily > -1) {
			spFont.setSelection(fontFamily, false);
		}

		String[] fontSizeItems = getResources().getStringArray(
				R.array.font_size_array);
		ArrayAdapter<String> fontSizeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, fontSizeItems);
		fontSizeAdapter.setDropDownViewResource(R.drawable.drop_down_item);
		spFontSize.setAdapter(fontSizeAdapter);
		int fontSize = ((Integer) PreferenceHelper
				.getFromSharedPreferences(Consts.TEXT_FONT_SIZE, Integer.class
						.getName())).intValue();
		if (fontSize > -1) {
			spFontSize.setSelection(fontSize, false);
		} else {
			spFontSize.setSelection(12, false);
		}

		int baseColor = ((Integer) PreferenceHelper
				.getFromSharedPreferences(Consts.BASE_COLOR, Integer
					.class.getName())).intValue();
		DataMgr.BASE_COLOR = baseColor;
		getResources().getStringArray(R.array.font_color_array);
		String[] fontColorItems = null;
		if (DataMgr.BASE_COLOR == 2) {
			fontColorItems = getResources().getStringArray(
					R.array.font_color_array);
		} else if (DataMgr.BASE_COLOR == 3) {
			fontColorItems = getResources().getStringArray(
					R.array.font_colors_array);
		} else if (DataMgr.BASE_COLOR == 1) {
			fontColorItems = getResources().getStringArray(
					R.array.font_color1_array);
		} else {
			fontColorItems = getResources().getStringArray(
					R.array.font_color_array);
		}
		ArrayAdapter<String> fontColorAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, fontColorItems);
		fontColorAdapter.setDropDownViewResource(R.drawable.drop_down_item);
		spFontColor.setAdapter(fontColorAdapter);
		int fontColor = ((Integer) PreferenceHelper
				.getFromSharedPreferences(Consts.TEXT_FONT_COLOR, Integer.class
						.getName())).intValue();
		if (fontColor > -1) {
			spFontColor.setSelection(fontColor, false);
		} else {
			spFontColor.setSelection(0, false);
		}

		int pingtiOption = DataMgr.PINGTI_OPTION;

		System.out.println("DataMgr.UP_PARAM_UP_WAY" + DataMgr.UP_PARAM_UP_WAY);

		String[] upWayItems = getResources().getStringArray(
				R.array.up_way_array);
		ArrayAdapter<String> upWayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, upWayItems);
		upWayAdapter.setDropDownViewResource(R.drawable.drop_down_item);
		spUpWay.setAdapter(upWayAdapter);
		spUpWay.setSelection(DataMgr.UP_PARAM_UP_WAY);

		String[] suspendPeriodItems = getResources().getStringArray(
				R.array.suspend_period_array);
		ArrayAdapter<String> suspendPeriodAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, suspendPeriodItems);
		suspendPeriodAdapter.setDropDownViewResource(R.drawable.drop_down_item);
		spSuspendPeriod.setAdapter(suspendPeriodAdapter);
		spSuspendPeriod.setSelection(DataMgr.UP_PARAM_SUSPEND_PERIOD);

		String[] speedItems = getResources().getStringArray(R.array.speed_array);
		ArrayAdapter<String> speedAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, speedItems);
		speedAdapter.setDropDownViewResource(R.drawable.drop_down_item);
		spSpeed.setAdapter(speedAdapter);
		spSpeed.setSelection(DataMgr.UP_PARAM_SPEED - 1);

		String[] tickCountItems = getResources().getStringArray(
				R.array.tick_count_array);
		ArrayAdapter<String> tickCountAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, tickCountItems);
		tickCountAdapter.setDropDownViewResource(R.drawable.drop_down_item);
		spTickCount.setAdapter(tickCountAdapter);

	}

	@SuppressLint("InflateParams")
	private void showMoreViews() {
		if (menuView == null) {

			menuView = LayoutInflater.from(mContext).inflate(
					R.layout.more_popup_menu, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					-1, -1);

			LinearLayout llJiaodui = (LinearLayout) menuView
					.findViewById(R.id.llJiaodui);
			LinearLayout llLiangdu = (LinearLayout) menuView
					.findViewById(R.id.llLiangdu);
			LinearLayout llJiemu = (LinearLayout) menuView
					.findViewById(R.id.llJiemu);
			LinearLayout llWifiSet = (LinearLayout) menuView
					.findViewById(R.id.llWifiSet);
			LinearLayout llKaiping = (LinearLayout) menuView
					.findViewById(R.id.llKaiping);
			LinearLayout llGuanping = (LinearLayout) menuView
					.findViewById(R.id.llGuanping);
			LinearLayout llAddFont = (LinearLayout) menuView
					.findViewById(R.id.llAddFont);
			LinearLayout llQuit = (LinearLayout) menuView
					.findViewById(R.id.llQuit);
			LinearLayout llPingtiPara = (LinearLayout) menuView
					.findViewById(R.id.llPingtiPara);
			LinearLayout llUpparam = (LinearLayout) menuView
					.findViewById(R.id.llUpparam);
			LinearLayout llLanguge = (LinearLayout) menuView
					.findViewById(R.id.llLanguage);

			llJiaodui.setOnClickListener(this.new ViewOnClickListener());
			llLiangdu.setOnClickListener(this.new ViewOnClickListener());
			llJiemu.setOnClickListener(this.new ViewOnClickListener());
			llWifiSet.setOnClickListener(this.new ViewOnClickListener());
			llKaiping.setOnClickListener(this.new ViewOnClickListener());
			llGuanping.setOnClickListener(this.new ViewOnClickListener());
			llAddFont.setOnClickListener(this.new ViewOnClickListener());
			llQuit.setOnClickListener(this.new ViewOnClickListener());
			llLanguge.setOnClickListener(this.new ViewOnClickListener());

			llPingtiPara.setOnClickListener(this.new ViewOnClickListener());
			llUpparam.setOnClickListener(this.new ViewOnClickListener());

			menuView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						dismissMoreView();
					}
				}
			});
			rootView.addView(menuView, params);
		} else {
			if (menuView.getVisibility() == View.VISIBLE) {
				menuView.setVisibility(View.GONE);
			} else {
				menuView.setVisibility(View.VISIBLE);
				menuView.requestFocusFromTouch();
			}
		}
	}

	private void dismissMoreView() {
		if (menuView != null) {
			menuView.setVisibility(View.GONE);
		}
	}

	@SuppressLint("InflateParams")
	private void showConfigViews() {
		if (configView == null) {
			configView = LayoutInflater.from(mContext).inflate(
					R.layout.config_popup_menu, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					-1, -1);

			LinearLayout llIndoorDouble = (LinearLayout) configView
					.findViewById(R.id.llIndoorDouble);
			LinearLayout llOutdoorUnit = (LinearLayout) configView
					.findViewById(R.id.llOutdoorUnit);

			TextView view = (TextView) configView
					.findViewById(R.id.tvOutdoorUnit);
			TextView view1 = (TextView) configView
					.findViewById(R.id.tvIndoorDouble);

			llIndoorDouble.setOnClickListener(this.new ViewOnClickListener());
			llOutdoorUnit.setOnClickListener(this.new ViewOnClickListener());

			rootView.addView(configView, params);
		} else {
			if (configView.getVisibility() == View.VISIBLE) {
				configView.setVisibility(View.GONE);
			} else {
				configView.setVisibility(View.VISIBLE);
				TextView view = (TextView) configView
						.findViewById(R.id.tvOutdoorUnit);
				TextView view1 = (TextView) configView
						.findViewById(R.id.tvIndoorDouble);
			}
		}
	}

	private void dismissConfigView() {
		if (configView != null) {
			configView.setVisibility(View.GONE);
		}
	}

	private void dismissPopViews() {
		dismissMoreView();
		dismissConfigView();
	}

	private void openWifiSetPage() {
		Intent wifiSetIntent = new Intent(mContext, WifiSetActivity.class);
		startActivity(wifiSetIntent);
		overridePendingTransition(R.anim.trans_right_to_left_in,
				R.anim.trans_right_to_left_out);
	}

	private void openPingtiPage() {
		Intent pingtiParamIntent = new Intent(mContext,
				PingtiParamActivity.class);
		startActivity(pingtiParamIntent);
		overridePendingTransition(R.anim.trans_right_to_left_in,
				R.anim.trans_right_to_left_out);
		finish();
	}

	private void doUpParam() {
		Intent upParamIntent = new Intent(mContext, UpParamActivity.class);
		startActivity(upParamIntent);
		overridePendingTransition(R.anim.trans_right_to_left_in,
				R.anim.trans_right_to_left_out);
		finish();
	}

	private void showLanguageView() {
		Intent languageIntent = new Intent(mContext, SettingActivity.class);
		startActivity(languageIntent);
		overridePendingTransition(R.anim.trans_right_to_left_in,
				R.anim.trans_right_to_left_out);
		finish();
	}

	private void doSearchWifiCards() {
		Intent wificardIntent = new Intent(mContext, WificardListActivity.class);
		startActivity(wificardIntent);
		overridePendingTransition(R.anim.trans_right_to_left_in,
				R.anim.trans_right_to_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doCloseping() {
		showProgressDialog(mContext, getResources().getString(R.string.sending_command_close));
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		DhcpInfo di = wm.getDhcpInfo();
		long getewayIpL = di.gateway;
		String gateway = long2ip(getewayIpL);
		PreferenceHelper.saveToSharedPreferences(Consts.SERVER_IP, gateway);
		byte[] openScreen = "KLB0001000000500002S0KLE40".getBytes();
		KalerkaPackageMgr.pushRequestPackageBufferToQueue(openScreen);
		KalerkaThreadMgr.context = getApplicationContext();
		KalerkaThreadMgr.sharedKalerkaThreadMgr().initData();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					while (true) {
						if (!KalerkaThreadMgr.isConnectedKalerkaServer) {
							Thread.sleep(1000);
							count++;

							if (count == 10) {
								Message msg = new Message();
								msg.what = Consts.MessageWhat.CANCEL_DIALOG;
								mHandler.sendMessage(msg);
								break;
							}
						}
						if (KalerkaThreadMgr.sharedKalerkaThreadMgr().receiveLastFinish) {
							Message msg = new Message();
							msg.what = Consts.MessageWhat.CANCEL_DIALOG;
							mHandler.sendMessage(msg);
							break;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	private void doKaiping() {
		showProgressDialog(mContext, getResources().getString(R.string.sending_command_open));
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		DhcpInfo di = wm.getDhcpInfo();
		long getewayIpL = di.gateway;
		String gateway = long2ip(getewayIpL);
		PreferenceHelper.saveToSharedPreferences(Consts.SERVER_IP, gateway);
		byte[] openScreen = "KLB0001000000500002S1KLE41".getBytes();
		KalerkaPackageMgr.pushRequestPackageBufferToQueue(openScreen);
		KalerkaThreadMgr.context = getApplicationContext();
		KalerkaThreadMgr.sharedKalerkaThreadMgr().initData();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					while (true) {
						if (!KalerkaThreadMgr.isConnectedKalerkaServer) {
							Thread.sleep(1000);
							count++;

							if (count == 10) {
								Message msg = new Message();
								msg.what = Consts.MessageWhat.CANCEL_DIALOG;
								mHandler.sendMessage(msg);
								break;
							}
						}
						if (KalerkaThreadMgr.sharedKalerkaThreadMgr().receiveLastFinish) {
							Message msg = new Message();
							msg.what = Consts.MessageWhat.CANCEL_DIALOG;
							mHandler.sendMessage(msg);
							break;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	private void doSend() {
		layoutParams = tvDisplayValue1.getLayoutParams();
		if (!WifiAdmin.isWifi(this.context)) {
			String send = this.getResources().getString(R.string.open_wifi_first);
			Toast.makeText(this.context, send, Toast.LENGTH_SHORT).show();
			return;
		}
		String input = tvDisplayValue1.getText().toString();
		if (StringUtil.isBlank(input)) {
			Toast.makeText(mContext, R.string.please_input_first, Toast.LENGTH_SHORT)
					.show();
		} else if (!checkConnectingStatus()) {
			Toast.makeText(mContext, R.string.please_connect_first, Toast.LENGTH_SHORT)
					.show();
		} else {
			
			btnSend.setEnabled(false);
			Message msg = new Message();
			msg.what = Consts.MessageWhat.SHOW_DIALOG;
			mHandler.sendMessage(msg);

			Toast.makeText(mContext, R.string.checking, Toast.LENGTH_SHORT).show();

			int i = DataMgr.UP_PARAM_UP_WAY;
		
			resetParam();
			
			deletePath(new File(Consts.MY_FILE_PATH));
			deletePath(new File(Consts.MY_IMAGE_PATH));

			DataMgr.getInstance().initFolder();

			WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			DhcpInfo di = wm.getDhcpInfo();
			long getewayIpL = di.gateway;
			String gateway = this.long2ip(getewayIpL);
			PreferenceHelper.saveToSharedPreferences(Consts.SERVER_IP, gateway);

			tvDisplayValue1.destroyDrawingCache();
			tvDisplayValue1.setDrawingCacheEnabled(true);

			tvDisplayValue2.destroyDrawingCache();
			tvDisplayValue2.setDrawingCacheEnabled(true);
					
			Bitmap bitmap;
			if (DataMgr.UP_PARAM_UP_WAY != Consts.UpParamUpWay.UP_WAY_MOVE_LEFT) {
				
				String now = Utils.getNowTime();

				Layout layout = tvDisplayValue2.getLayout();

				int line = tvDisplayValue2.getLayout().getLineCount();

				String[] resultStr = new String[line];

				String text = layout.getText().toString();
				for (int index = 0; index < line - 1; index++) {
					int start = layout.getLineStart(index);
					int end = layout.getLineEnd(index);
					resultStr[index] = text.substring(start, end);
				}
								
				int start = layout.getLineStart(line - 1);
				int end = layout.getLineEnd(line - 1);
				resultStr[line - 1] = text.substring(start, end);
				
				int countOfImages = (int) Math.ceil((double)line / linesPerImage);

				currentBmpName = new String[countOfImages];

				Toast.makeText(mContext,
								new StringBuilder(getResources().getString(R.string.in_all))
										.append(" ").append(countOfImages).append(" ")
										.append(getResources().getString(R.string.screen))
										.toString(), Toast.LENGTH_SHORT).show();
				
				
				tvDisplayValue1 = null;
				tvDisplayValue1 = (CustomizedTextView) findViewById(R.id.tvDisplayValue1);
				tvDisplayValue1.setLayoutParams(layoutParams);
				
				tvDisplayValue1.destroyDrawingCache();
				tvDisplayValue1.setDrawingCacheEnabled(true);

				changeDisplayView();

				for (int index = 0; index < countOfImages; index++) {
					String textStr = "";
					for (int j = index * linesPerImage; j < (index + 1) * linesPerImage && j < line; j++) {
						textStr = new StringBuilder(textStr).append(resultStr[j]).toString();
					}
					System.out.println("tvDisplayValue" + index + "::::::::" +tvDisplayValue1.getHeight());
					

					tvDisplayValue1.setText(textStr);
					String textMarginStr = (String) PreferenceHelper
							.getFromSharedPreferences(Consts.TEXT_FONT_MARGIN,
									String.class.getName());
					
					if (StringUtil.isNotBlank(textMarginStr)) {
						if ("居上".equalsIgnoreCase(textMarginStr) || "Upward".equalsIgnoreCase(textMarginStr)) {
							tvDisplayValue1.setGravity(Gravity.START | Gravity.TOP);
						} else if ("居中".equalsIgnoreCase(textMarginStr) || "Center".equalsIgnoreCase(textMarginStr)) {
							tvDisplayValue1.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
						} else if ("居下".equalsIgnoreCase(textMarginStr) || "Downward".equalsIgnoreCase(textMarginStr)) {
							tvDisplayValue1.setGravity(Gravity.START | Gravity.BOTTOM);
						}
					} else {
						tvDisplayValue1.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
					}
					

					Layout layout1 = tvDisplayValue2.getLayout();
					String text1 = tvDisplayValue1.getText().toString();
					System.out.println("layout1.getText().toString():" + index + "    " + text1);
					bitmap = BitmapUtil
							.convertExactlyViewToBitmap(tvDisplayValue1);
					try {
						saveCurrentBitmap(new StringBuilder(now).append("_")
								.append(index).toString(), bitmap);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

			} else {

				this.currentBmpName = new String[1];
								
				bitmap = BitmapUtil.convertViewToBitmap(tvDisplayValue1);

				try {
					saveCurrentBitmap(Utils.getNowTime(), bitmap);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			if (currentBmpName != null) {
				File file = new File(Consts.MY_FILE_PATH + Utils.getNowTime()
						+ "log.txt");
				if (file.exists()) {
					file.delete();
				}
			}

			KalerkaThreadMgr.isConnectedKalerkaServer = false;
			KalerkaPackageMgr.requestQueue = null;
			KalerkaPackageMgr.requestQueue = new ArrayList<byte[]>();

			KalerkaThreadMgr.context = getApplicationContext();
			KalerkaThreadMgr.sharedKalerkaThreadMgr().initData();

			byte[] open = "KLB0001000000500002S0KLE40".getBytes();
			KalerkaPackageMgr.pushRequestPackageBufferToQueue(open);

			// 实例化AppOut
			AppOut appOut = new AppOut();

			String language = (String) PreferenceHelper
					.getFromSharedPreferences(Consts.CURRENT_LANGUAGE,
							String.class.getName());

			String originalSCF;
			String originalSEF;

			if (StringUtil.isNotBlank(language)) {
				if (Consts.Languages.ENGLISH.equalsIgnoreCase(language)) {
					originalSCF = Consts.XSCAN_EN_PATH
							+ DataMgr.PINGTI_OPTION_EN + ".SCF";
					originalSEF = Consts.XSCAN_EN_PATH
							+ DataMgr.PINGTI_OPTION_EN + ".SEF";
				} else {
					originalSCF = Consts.XSCAN_ZH_PATH
							+ DataMgr.PINGTI_OPTION_CN + ".SCF";
					originalSEF = Consts.XSCAN_ZH_PATH
							+ DataMgr.PINGTI_OPTION_CN + ".SEF";
				}
			} else {
				originalSCF = Consts.XSCAN_ZH_PATH + DataMgr.PINGTI_OPTION_CN
						+ ".SCF";
				originalSEF = Consts.XSCAN_ZH_PATH + DataMgr.PINGTI_OPTION_CN
						+ ".SEF";
			}
			if (StringUtil.isBlank(originalSCF)
					|| StringUtil.isBlank(originalSEF)) {
				Toast.makeText(mContext, R.string.pingti_param_not_correct, Toast.LENGTH_SHORT).show();
				return;
			}
			/**
			 * 生成SCF文件
			 */
			String scfPath = Consts.MY_FILE_PATH + Utils.getNowTime() + "scf.txt";
			String sefPath = Consts.MY_FILE_PATH + Utils.getNowTime() + "sef.txt";
			LEDPARADCB ledparadcb = this.getLedparadcbObj();
			LEDPARABLK ledparablk = this.getLedparablkObj();
			boolean result = appOut.createScfSef(currentBmpName[0], ledparadcb, ledparablk, scfPath, sefPath, originalSCF, originalSEF);
			System.out.println("生成SCF/SEF文件 result:" + result);

			// 读取SCF文件并发送
			this.readTxtFile(scfPath);

			// 读取SEF文件并发送
			this.readTxtFile(sefPath);

			/**
			 * 生成CCF文件
			 */
			String ccfPath = Consts.MY_FILE_PATH + Utils.getNowTime() + "ccf.txt";
			short programnum = 1;
			PROGRAMPARADCB[] programparadcb = this.getProgramparadcbArray(programnum);

			result = appOut.getAndSentCcf(currentBmpName[0], programnum, programparadcb, ccfPath);
			System.out.println("生成CCF文件 result:" + result);

			this.readTxtFile(ccfPath);

			String pcfPath = Consts.MY_FILE_PATH + Utils.getNowTime() + "pcf.txt";
			byte basecolor = (byte) DataMgr.BASE_COLOR;
			String[] areanames = { "P0_A0.acf" };
			PROGRAMFILEDCB programfiledcb = this.getProgramfiledcbObj();
			byte bigendian = 1;
			result = appOut.getAndSentPcf(currentBmpName[0], basecolor, areanames, programfiledcb, pcfPath, bigendian);
			System.out.println("生成PCF文件 result:" + result);

			this.readTxtFile(pcfPath);

			/**
			 * 生成ACF文件
			 */
			String acfPath = Consts.MY_FILE_PATH + Utils.getNowTime() + "acf.txt";
			basecolor = (byte) DataMgr.BASE_COLOR;

			byte isvertical = 0;
			if (DataMgr.UP_PARAM_UP_WAY != Consts.UpParamUpWay.UP_WAY_MOVE_LEFT) {
				isvertical = 1;
			}

			RECTANGULARPARADCB rectangularparadcb = this.getRectangularparadcbObj();
			int number;
			if (currentBmpName != null && currentBmpName.length == 1) {
				number = appOut.getBMPNum(currentBmpName[0], rectangularparadcb, isvertical);
			} else {
				number = currentBmpName.length;
			}
			
			System.out.println("pictures number:::::::::::::::::" + number);

			PICTUREPARADCB pictureparadcb = this.getPictureparadcbObj((short) number);
			SHOWPARADCB[] showparadcb = this.getShowparadcbObjArray(pictureparadcb.pictotol);
			SHOWEXPARADCB[] showexparadcb = this.getShowexparadcbObjArray(pictureparadcb.pictotol);

			bigendian = 1;
			result = appOut.getAndSentAcf(currentBmpName, basecolor, pictureparadcb, showparadcb, showexparadcb, acfPath, bigendian, isvertical);
			System.out.println("生成ACF文件 result:" + result);

			this.readTxtFile(acfPath);

			String saveInfo = "KLB0001000000210012SAVE_CONTENTKLE65";
			KalerkaPackageMgr.pushRequestPackageBufferToQueue(saveInfo.getBytes());

			byte[] openScreen = "KLB0001000000500002S1KLE41".getBytes();
			KalerkaPackageMgr.pushRequestPackageBufferToQueue(openScreen);
			
			if (KalerkaPackageMgr.requestQueue != null) {
				System.out.println("KalerkaPackageMgr.requestQueue.size()" + KalerkaPackageMgr.requestQueue.size());
				MAX_LOOP = KalerkaPackageMgr.requestQueue.size()+30;
			} else {
				MAX_LOOP = 30;
			}
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						while (true) {
							if (!KalerkaThreadMgr.isConnectedKalerkaServer) {
								Thread.sleep(1000);
								count++;
								
								if (count == 10) {
									Message msg = new Message();
									msg.what = Consts.MessageWhat.CANCEL_DIALOG;
									mHandler.sendMessage(msg);
									break;
								}
							}

							if (!KalerkaThreadMgr.sharedKalerkaThreadMgr().receiveLastFinish && !KalerkaThreadMgr.sharedKalerkaThreadMgr().sendLastFinish) {
								Thread.sleep(1000);
								loop++;
								if (loop == MAX_LOOP) {
									Message msg = new Message();
									msg.what = Consts.MessageWhat.CANCEL_DIALOG;
									mHandler.sendMessage(msg);
									break;
								}
							}

							if (KalerkaThreadMgr.sharedKalerkaThreadMgr().receiveLastFinish || KalerkaThreadMgr.sharedKalerkaThreadMgr().connectFinish) {
								Message msg = new Message();
								msg.what = Consts.MessageWhat.CANCEL_DIALOG;
								mHandler.sendMessage(msg);
								break;
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}).start();
		}
	}

	private boolean checkConnectingStatus() {
		boolean connected = false;
		WifiManager wifi_service = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi_service.getConnectionInfo();
		try {
			WifiCardBean card = new WifiCardBean();

			if (StringUtil.isNotBlank(wifiInfo.getSSID())) {
				card.name = wifiInfo.getSSID().toString();
			}
			if (StringUtil.isNotBlank(card.name)) {
				card.name = card.name.replaceAll("\"", "");
			}
			if (StringUtil.isNotBlank(card.name) && (card.name.contains(Consts.UNDRE_LINE) || card.name.contains(Consts.CENTER_LINE))) {
				if (card.name.indexOf(Consts.WIFI_CARD_PREFIX) == 0 || card.name.indexOf(Consts.WIFI_CARD_PREFIX1) == 0) {
					connected = true;
				}
			}

		} catch (Exception e) {

		}

		return connected;
	}

	private void deletePath(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles != null && childFiles.length != 0) {
				for (int i = 0; i < childFiles.length; i++) {
					deletePath(childFiles[i]);
				}
				file.delete();
				return;
			}
			file.delete();
		}
	}

	public class ViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() != R.id.moreImageView) {
				dismissMoreView();
			}
			if (v.getId() != R.id.configImageView) {
				dismissConfigView();
			}

			switch (v.getId()) {
				case R.id.configImageView:
					showConfigViews();
					break;
				case R.id.moreImageView:
					showMoreViews();
					break;
				case R.id.btnSearch:
					doSearchWifiCards();
					break;
				case R.id.btnSend:
					try {
						System.out.println("ViewConfiguration.get(mContext).getScaledMaximumDrawingCacheSize()" + ViewConfiguration.get(mContext).getScaledMaximumDrawingCacheSize());
						doSend();
					} catch (java.lang.Error e) {
						e.printStackTrace();
						count = 10;
						Message msg = new Message();
						msg.what = Consts.MessageWhat.CANCEL_DIALOG;
						mHandler.sendMessage(msg);
					} finally {
						currentBmpName = null;
					}
					break;
				case R.id.btnShangpingParam:
					doUpParam();
					break;
				case R.id.flAbove:
					dismissMoreView();
					break;
				case R.id.rootView:
					dismissMoreView();
					dismissConfigView();
					break;

				case R.id.llPingtiPara:
					openPingtiPage();
					break;

				case R.id.llUpparam:
					doUpParam();
					break;

				case R.id.llWifiSet:
					if (!checkConnectingStatus()) {
						Toast.makeText(mContext, R.string.please_connect_first_before_setting, Toast.LENGTH_SHORT).show();
					} else {
						openWifiSetPage();
					}
					break;

				case R.id.llLanguage:
					showLanguageView();
					break;

				case R.id.llKaiping:
					boolean iswifi1 = WifiAdmin.isWifi(context);
					if (!iswifi1) {
						String kaiPing = getResources().getString(R.string.open_wifi_first);
						Toast.makeText(context, kaiPing, Toast.LENGTH_SHORT).show();
						return;
					}
					if (!checkConnectingStatus()) {
						Toast.makeText(mContext, R.string.please_connect_first_before_open, Toast.LENGTH_SHORT).show();
					} else {
						doKaiping();
					}
					break;

				case R.id.llGuanping:
					boolean iswifi = WifiAdmin.isWifi(context);
					if (!iswifi) {
						String guanPing = getResources().getString(R.string.open_wifi_first);
						Toast.makeText(context, guanPing, Toast.LENGTH_SHORT).show();
						return;
					}else {
						if (!checkConnectingStatus()) {
							Toast.makeText(mContext, R.string.please_connect_first_before_close, Toast.LENGTH_SHORT).show();
						} else {
							doCloseping();
						}
					}
					break;

				case R.id.llQuit:
					quitApp();
					break;

			}
		}

	}

	public class ViewOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			dismissPopViews();
			return false;
		}
	}

	private void readTxtFile(String filePath) {
		InputStreamReader read = null;
		try {
			String encoding = Consts.CharsetName.UTF8;
			File file = new File(filePath);
			if (file.isFile() && file.exists()) {
				read = new InputStreamReader(new FileInputStream(file), encoding);
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;

				while ((lineTxt = bufferedReader.readLine()) != null) {
					String[] lineArr = lineTxt.split(" ");

					for (int i = 0; i < lineArr.length; i++) {
						if (lineArr[i].length() < 2) {
							lineArr[i] = "0" + lineArr[i];
						}
					}
					
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < lineArr.length; i++) {
						sb.append(lineArr[i]);
					}

					byte[] line_byte = ConvertDataType
							.convertHexStringToByteArray(sb.toString());

					KalerkaPackageMgr.pushRequestPackageBufferToQueue(line_byte);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (read != null) {
					read.close();
				}
			} catch (Exception e) {
			}
		}
	}

	private byte[] hexStringToByteArray(String src) {
		byte[] ret = new byte[8];
		byte[] tmp = src.getBytes();
		for (int i = 0; i < 8; i++) {
			ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
		}
		return ret;
	}

	private byte uniteBytes(byte src0, byte src1) {
		byte _b0 = Byte.decode("0x" + new String(new byte[] { src0 }))
				.byteValue();
		_b0 = (byte) (_b0 << 4);
		byte _b1 = Byte.decode("0x" + new String(new byte[] { src1 }))
				.byteValue();
		byte ret = (byte) (_b0 ^ _b1);
		return ret;
	}

	private void resetDisplayTextView() {
		tvDisplayValue1.setLayoutParams(layoutParams);
	}

	private void saveCurrentBitmap(String bitName, Bitmap mBitmap)
			throws IOException {
		String bmpName = new StringBuilder(Consts.MY_IMAGE_PATH).append(bitName).append(
				".bmp").toString();
		File f = new File(bmpName);
		f.createNewFile();
		int pingtiWidthPx = DataMgr.PINGTI_WIDTH_PX;
		int pingtiHeightPx = DataMgr.PINGTI_HEIGHT_PX;
		
		Bitmap scaledBitmap;
		if (DataMgr.UP_PARAM_UP_WAY == Consts.UpParamUpWay.UP_WAY_MOVE_LEFT) {
			int width = (int) Math.ceil((float) (mBitmap.getWidth() * DataMgr.PINGTI_HEIGHT_PX) / mBitmap.getHeight());
			scaledBitmap = BitmapUtil.createScaledBitmap(mBitmap, width, DataMgr.PINGTI_HEIGHT_PX);
			
		} else {
			int height = (int) Math.ceil((float) (mBitmap.getHeight() * DataMgr.PINGTI_WIDTH_PX) / mBitmap.getWidth());
			scaledBitmap = BitmapUtil.createScaledBitmap(mBitmap, DataMgr.PINGTI_WIDTH_PX, height);
		}
		
		AndroidBmpUtil.save(scaledBitmap, bmpName);

		for (int index = 0; index < this.currentBmpName.length; index++) {
			if (StringUtil.isBlank(this.currentBmpName[index])) {
				this.currentBmpName[index] = bmpName;
				break;
			}
		}

		scaledBitmap.recycle();
	}

	private void quitApp() {
		finish();
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), R.string.click_once_more_to_quit,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				quitApp();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private LEDPARADCB getLedparadcbObj() {
		LEDPARADCB ledparadcb = new LEDPARADCB();
		for (byte i = 0; i < 16; i++) {
			if (i == 15) {
				ledparadcb.name[i] = 0;
			} else {
				ledparadcb.name[i] = i;
			}
		}
		ledparadcb.width = (short) (DataMgr.PINGTI_WIDTH_PX);
		ledparadcb.height = (short) (DataMgr.PINGTI_HEIGHT_PX);
		ledparadcb.linesperinterface = 16;
		ledparadcb.lines = (byte) DataMgr.PINGTI_OPTION;
		ledparadcb.wrapbits = 8;
		ledparadcb.lineverify = 0;
		if (DataMgr.PINGTI_OPTION == Consts.PINGTI_F375_LINES) {
			ledparadcb.gray_basecolor = (byte) DataMgr.BASE_COLOR;

		} else {
			ledparadcb.gray_basecolor = (byte) DataMgr.BASE_COLOR;
		}

		ledparadcb.frequency = 3;
		ledparadcb.lineblanking = 100;
		ledparadcb.linemode = 0;
		ledparadcb.bmask = (short) (0x8000);
		ledparadcb.typeindex = 0x80;
		return ledparadcb;
	}

	private LEDPARABLK getLedparablkObj() {
		LEDPARABLK ledparablk = new LEDPARABLK();
		ledparablk.reserve = 0;

		for (int i = 0; i < 256; i++) {
			DOTINDEX dotindex = new DOTINDEX();
			if (i < 128) {
				dotindex.line = (byte) (i);
				dotindex.index = (byte) (i + 1);
			} else {
				dotindex.line = (byte) (i - 128);
				dotindex.index = (byte) (i - 128 + 1);
			}
			ledparablk.dotindex[i] = dotindex;
		}
		for (byte i = 0; i < 16; i++) {
			ledparablk.lineverify[i] = i;
		}
		ledparablk.bmask = 0;
		ledparablk.typeindex = 1;
		ledparablk.linesperinterface = 16;
		ledparablk.ztimes = 4;
		ledparablk.gama = 5;
		ledparablk.module_width = 6;
		ledparablk.module_empty = 7;
		return ledparablk;
	}

	private PROGRAMFILEDCB getProgramfiledcbObj() {
		PROGRAMFILEDCB programfiledcb = new PROGRAMFILEDCB();
		programfiledcb.fileheaderdcb = new FILEHEADERDCB();
		programfiledcb.areanum = 0x01;
		programfiledcb.waterdisplaydcb = new WATERDISPLAYDCB();
		programfiledcb.waterdisplaydcb.watercontentoffset = 0x0000;
		programfiledcb.waterdisplaydcb.width = 0;
		programfiledcb.waterdisplaydcb.height = 0;
		programfiledcb.waterdisplaydcb.speed = (byte) DataMgr.UP_PARAM_SPEED;
		programfiledcb.waterdisplaydcb.mode = 7;
		return programfiledcb;
	}

	private PROGRAMPARADCB[] getProgramparadcbArray(short programnum) {
		PROGRAMPARADCB[] programparadcb = new PROGRAMPARADCB[programnum];
		for (int i = 1; i <= programnum; i++) {
			Calendar c = Calendar.getInstance();
			PROGRAMPARADCB curProgramparadcb = new PROGRAMPARADCB();
			curProgramparadcb.programdelaydcb = new PROGRAMDELAYDCB();
			curProgramparadcb.programdelaydcb.delaydcb = new DELAYDCB();
			curProgramparadcb.programdelaydcb.delaydcb.timedcb = new TIMEDCB();
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime = new DATETIMEDCB();
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.year = (short) c
					.get(Calendar.YEAR);
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.month = (byte) c
					.get(Calendar.MONTH);
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.day = (byte) c
					.get(Calendar.DAY_OF_MONTH);
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.week = (byte) c
					.get(Calendar.WEEK_OF_MONTH);
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.hour = (byte) c
					.get(Calendar.HOUR_OF_DAY);
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.min = (byte) c
					.get(Calendar.MINUTE);
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.sec = (byte) c
					.get(Calendar.SECOND);

			curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime = new DATETIMEDCB();
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.year = (short) c
					.get(Calendar.YEAR);
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.month = (byte) c
					.get(Calendar.MONTH);
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.day = (byte) c
					.get(Calendar.DAY_OF_MONTH);
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.week = (byte) c
					.get(Calendar.WEEK_OF_MONTH);
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.hour = (byte) c
					.get(Calendar.HOUR_OF_DAY);
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.min = (byte) c
					.get(Calendar.MINUTE);
			curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.sec = (byte) c
					.get(Calendar.SECOND);
			curProgramparadcb.programdelaydcb.reserved = (short) (i + 1);

			System.out.println("curProgramparadcb.programfilename"
					+ ConvertDataType
							.binaryToHexString(curProgramparadcb.programfilename));

			curProgramparadcb.programfilename = "P0.pcf\u00000000000"
					.getBytes();
			curProgramparadcb.backgroudfilename = "B0.bcf\u00000000000"
					.getBytes();

			System.out.println("curProgramparadcb.programfilename"
					+ ConvertDataType
							.binaryToHexString(curProgramparadcb.programfilename));

			programparadcb[i - 1] = curProgramparadcb;
		}
		return programparadcb;
	}

	private SHOWEXPARADCB[] getShowexparadcbObjArray(short pictotol) {
		SHOWEXPARADCB[] showexparadcbArray = new SHOWEXPARADCB[pictotol];
		for (int i = 0; i < pictotol; i++) {
			SHOWEXPARADCB showexparadcb = new SHOWEXPARADCB();
			showexparadcb.width = 0;
			showexparadcb.height = 0;
			showexparadcb.reserved1 = 0;
			showexparadcb.reserved2 = (short) DataMgr.UP_PARAM_SPEED;
			showexparadcbArray[i] = showexparadcb;
		}
		return showexparadcbArray;
	}

	private SHOWPARADCB[] getShowparadcbObjArray(short pictotol) {
		SHOWPARADCB[] showparadcbArray = new SHOWPARADCB[pictotol];
		for (int i = 0; i < pictotol; i++) {
			SHOWPARADCB showparadcb = new SHOWPARADCB();
			showparadcb.contentoffset = 1;
			showparadcb.entermode = (byte) DataMgr.UP_PARAM_UP_WAY;
			showparadcb.exitmode = 0;
			showparadcb.speed = (byte) DataMgr.UP_PARAM_SPEED;
			showparadcb.delay = (byte) (DataMgr.UP_PARAM_SUSPEND_PERIOD * 5 % 256);
			showparadcb.begincur = 1;
			showparadcb.endcur = 1;
			showparadcb.delayH = (byte) (DataMgr.UP_PARAM_SUSPEND_PERIOD * 5 / 256);
			showparadcb.shiftbit = 1;
			showparadcbArray[i] = showparadcb;
		}
		return showparadcbArray;
	}

	private PICTUREPARADCB getPictureparadcbObj(short number) {
		PICTUREPARADCB pictureparadcb = new PICTUREPARADCB();
		pictureparadcb.reserve1[0] = 0;
		pictureparadcb.reserve1[1] = 0;
		pictureparadcb.areatype = 1;
		pictureparadcb.rectangularparadcb = getRectangularparadcbObj();
		pictureparadcb.waterdisplaydcb = new WATERDISPLAYDCB();
		pictureparadcb.pictotol = number;
		pictureparadcb.icototol = 0;
		pictureparadcb.icoparaaddr = 0;
		pictureparadcb.reserve2 = 0;
		return pictureparadcb;
	}

	private RECTANGULARPARADCB getRectangularparadcbObj() {
		RECTANGULARPARADCB rectangularparadcb = new RECTANGULARPARADCB();
		rectangularparadcb.x = (short) 0;
		rectangularparadcb.y = (short) 0;
		rectangularparadcb.width = (short) (DataMgr.PINGTI_WIDTH_PX);
		rectangularparadcb.height = (short) (DataMgr.PINGTI_HEIGHT_PX);
		return rectangularparadcb;
	}

	private String long2ip(long ip) {
		StringBuffer sb = new StringBuffer();
		sb.append(String.valueOf(ip & 0xff));
		sb.append('.');
		sb.append(String.valueOf((ip >> 8) & 0xff));
		sb.append('.');
		sb.append(String.valueOf((ip >> 16) & 0xff));
		sb.append('.');
		sb.append(String.valueOf((ip >> 24) & 0xff));
		return sb.toString();
	}

}
