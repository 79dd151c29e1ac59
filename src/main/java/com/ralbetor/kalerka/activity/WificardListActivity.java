/*
 * Scans for networks whose SSID starts with Consts.WIFI_CARD_PREFIX or Consts.WIFI_CARD_PREFIX1,
 * lists them with signal level and connected state, and lets the user join one. getAllNetWorkList
 * rebuilds the list from a scan. It runs on create, on refresh taps, and again through mTimer and
 * mHandler a fixed delay after a join attempt. The join dialog records inputName and
 * inputPassword, and the next rebuild uses them to save the password or report failure for that
 * network. A connected entry also updates the shared DataMgr prefix and suffix read by
 * WifiSetActivity.
 */
package com.ralbetor.kalerka.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.kalerka.R;
import com.ralbetor.kalerka.adapter.WifiCardAdapter;
import com.ralbetor.kalerka.bean.WifiCardBean;
import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.common.DataMgr;
import com.ralbetor.kalerka.util.PreferenceHelper;
import com.ralbetor.kalerka.util.StringUtil;
import com.ralbetor.kalerka.util.WidgetUtils;
import com.ralbetor.kalerka.util.WifiAdmin;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <li>Filename: WificardListActivity.java
 */
public class WificardListActivity extends BaseActivity {

	private Context mContext;
	private RelativeLayout rlTitleBack;
	private ImageView ivRefresh;
	private ListView wificardListView;
	private WifiCardAdapter adapter;
	private List<ScanResult> list;
	private List<WifiCardBean> wifiCardList;
	private EditText etInputPassword = null;
	/**
	 * These hold the last join attempt. They are cleared whenever a dialog opens and stay null if
	 * it is cancelled; equalsIgnoreCase against null is false, so no save and no failure toast
	 * follow.
	 */
	private String inputPassword = null;
	private String inputName = null;
	
	private WifiAdmin mWifiAdmin;
	private ScanResult mScanResult;
	private WifiInfo wifiInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// set layout view
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wificard);
		mContext = this;
		initViews();
		initData();
		loadWifiCards();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!WifiAdmin.isWifi(context)) {
			String send = getResources().getString(R.string.open_wifi_first);
			Toast.makeText(context, send, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the pending task stops a scheduled rescan from posting to mHandler after the
		// activity is gone; cancelling the timer ends its thread.
		if (mTimer != null && mTask != null) {
			mTask.cancel();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTask = null;
		mTimer = null;
	}
	
	private void initViews() {
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		rlTitleBack = (RelativeLayout)findViewById(R.id.rl_title_back);
		ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
		ivRefresh.setVisibility(View.VISIBLE);
		wificardListView = (ListView) findViewById(R.id.wificardListView);
		
		rlTitleBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				WificardListActivity.this.finish();
				WificardListActivity.this.overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
			}
			
		});
		
		ivRefresh.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (!WifiAdmin.isWifi(context)) {
					String send = getResources().getString(R.string.open_wifi_first);
					Toast.makeText(context, send, Toast.LENGTH_SHORT).show();
				} else {
					loadWifiCards();
				}
			}
			
		});
		
		mWifiAdmin = new WifiAdmin(this);
		wifiInfo = mWifiAdmin.getWifiInfo();
		
		wificardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes wifiCardList, the same list handed to the adapter in
				// getAllNetWorkList, so the two must stay in step.
				final WifiCardBean wifiCardBean = wifiCardList.get(position);
				if (wifiCardBean.connected) {
					Toast.makeText(mContext, R.string.wifi_card_connected, Toast.LENGTH_SHORT).show();
				} else {
					LayoutInflater factory = LayoutInflater.from(mContext);
					final View textEntryView = factory.inflate(R.layout.dialog_with_input, null);
					TextView tvMessage = (TextView) textEntryView.findViewById(R.id.tvMessage);
					tvMessage.setText(getResources().getString(R.string.connecting_to) + wifiCardBean.name);
					etInputPassword = (EditText) textEntryView.findViewById(R.id.etInputPassword);
					inputPassword = null;
					inputName = null;
					// A password saved after an earlier successful join is stored under the
					// network name plus Consts.PASSWORD and is prefilled here.
					String pd = (String) PreferenceHelper.getFromSharedPreferences(wifiCardBean.name + Consts.PASSWORD,  String.class.getName());
					if (StringUtil.isNotBlank(pd)) {
						etInputPassword.setText(pd + "");
					}
					WidgetUtils.showSoftInput(mContext, etInputPassword);
					
					//以对话框的方式显示
					AlertDialog dlg = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
					.setView(textEntryView)
					.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							EditText etValue = (EditText) textEntryView.findViewById(R.id.etInputPassword);
							String password = etValue.getText().toString();
							inputPassword = password;
							inputName = wifiCardBean.name;
							// A non-blank password is passed to CreateWifiInfo with third argument
							// 3, an empty one with 1. After the profile is added, refreshManually
							// rescans later to see whether the join worked.
							if (StringUtil.isNotBlank(password)) {
								mWifiAdmin.addNetWork(mWifiAdmin.CreateWifiInfo(wifiCardBean.name, password, 3));
							} else {
								mWifiAdmin.addNetWork(mWifiAdmin.CreateWifiInfo(wifiCardBean.name, "", 1));
							}
							WidgetUtils.hideSoftInput(mContext, etValue);
							showProgressDialog(mContext, getResources().getString(R.string.try_to_connect_wifi_card));
							refreshManually();
						}
					})
					.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							EditText etValue = (EditText) textEntryView.findViewById(R.id.etInputPassword);
							WidgetUtils.hideSoftInput(mContext, etValue);
						}
					})
					.create();
				dlg.show();
				}
			}
		}); 
	}
	
	/**
	 * A TimerTask can be scheduled only once, so each call builds a new one. Cancelling the
	 * pending task first means repeated joins trigger only the latest rescan,
	 * Consts.WIFI_CARD_REFRESH_TIME milliseconds after the last one.
	 */
	private void refreshManually() {
		if (mTimer != null && mTask != null) {
			mTask.cancel();
		}
    	mTask = new TimerTask() {
			@Override
			public void run() {
				// Timer runs tasks on its own thread, so the rescan is posted to mHandler to run
				// where the adapter may be updated.
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		};
		mTimer.schedule(mTask, Consts.WIFI_CARD_REFRESH_TIME);
    }
	
	Timer mTimer = new Timer();
	TimerTask mTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	};
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 triggers a rescan; other codes are ignored.
			switch (msg.what) {
			case 1: {
				getAllNetWorkList();
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void initData() {
		tvTopTitle.setText(R.string.choose_wifi_card);
		if (adapter == null) {
			adapter = new WifiCardAdapter(this);
			wificardListView.setAdapter(adapter);
		}
	}
	
	protected void loadWifiCards() {
		showProgressDialog(mContext, getResources().getString(R.string.searching_wifi_card));
		getAllNetWorkList();
	}
	
	private void getAllNetWorkList() {
		if(mWifiAdmin!=null)
		{
			mWifiAdmin.resetWifiAdmin(this);
		}
		wifiInfo = null;
		mWifiAdmin.startScan();
		wifiInfo = mWifiAdmin.getWifiInfo();
		list = mWifiAdmin.getWifiList();
		// The list is rebuilt from scratch on every call, so networks missing from this scan drop
		// out of the display.
		wifiCardList = new ArrayList<WifiCardBean>();
		wifiCardList.clear();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				mScanResult = list.get(i);
				// indexOf == 0 is a starts-with test, so only SSIDs beginning with either prefix
				// are listed.
				if (mScanResult != null && mScanResult.SSID != null && 
						(mScanResult.SSID.indexOf(Consts.WIFI_CARD_PREFIX) == 0 || 
						 mScanResult.SSID.indexOf(Consts.WIFI_CARD_PREFIX1) == 0)) {
					WifiCardBean card = new WifiCardBean();
					card.name = mScanResult.SSID.toString();
			        if (StringUtil.isNotBlank(card.name)) {
			        	card.name = card.name.replaceAll("\"", "");
			        }
					// The connection SSID is quoted while scan SSIDs are not, so quotes are
					// stripped before comparing; a current SSID of "\"X\"" then matches a scan
					// entry named X.
					String ssid = wifiInfo.getSSID();
					if (StringUtil.isNotBlank(ssid)) {
						String unicode = ssid.toString();
						if (StringUtil.isNotBlank(unicode)) {
							ssid = unicode.replaceAll("\"", "");
						}
					}
					
					// Connected requires a case-insensitive name match and a positive
					// getIpAddress, so a link whose address is still 0 counts as not connected.
					if (wifiInfo != null && StringUtil.isNotBlank(ssid) && 
							ssid.equalsIgnoreCase(card.name) && wifiInfo.getIpAddress() > 0) {
						card.connected = true;
						if (StringUtil.isNotBlank(card.name)) {
							// The password is saved only for the network the dialog just tried to
							// join.
							if (card.name.equalsIgnoreCase(inputName)) {
								PreferenceHelper.saveToSharedPreferences(
										card.name + Consts.PASSWORD, inputPassword);
							}
							
							// Same two-part split as WifiSetActivity.initData; a split with any
							// other part count leaves DataMgr unchanged.
							if (card.name.split(Consts.UNDRE_LINE).length == 2) {
								DataMgr.WIFI_PREFIX = card.name.split(Consts.UNDRE_LINE)[0];
								DataMgr.WIFI_SUFFIX = card.name.split(Consts.UNDRE_LINE)[1];
							} else if (card.name.split(Consts.CENTER_LINE).length == 2) {
								DataMgr.WIFI_PREFIX = card.name.split(Consts.CENTER_LINE)[0];
								DataMgr.WIFI_SUFFIX = card.name.split(Consts.CENTER_LINE)[1];
							}
						}
					} else {
						card.connected = false;
						if (StringUtil.isNotBlank(card.name)) {
							// The attempted network is listed but not up at this rescan, so the
							// attempt is reported as failed. If it is absent from the scan, no
							// toast appears.
							if (card.name.equalsIgnoreCase(inputName)) {
								// 提示连接失败::connecting failure
								Toast.makeText(this, R.string.connect_failed, Toast.LENGTH_SHORT).show();
							}
						}
					}
					card.level = mScanResult.level;
					wifiCardList.add(card);
				}
			}
		}
		adapter.setDataList(wifiCardList);
		adapter.notifyDataSetChanged();
		
		// The progress dialog is closed one second later through handler. Sending in finally still
		// closes it if the sleep is interrupted.
		new Thread() {
			public void run() {  
                try {  
                    sleep(1000L);  
                } catch (InterruptedException e) {  
                    e.printStackTrace();  
                } finally {
                	handler.sendEmptyMessage(Consts.CANCEL_PROGRESS_DIALOG);
                }
            }  
		}.start(); 
	}
}
