/*
 * Lets the user set a new Wi-Fi name and password and send them to the gateway of the current
 * network. initData splits the current SSID into the static DataMgr.WIFI_PREFIX and
 * DataMgr.WIFI_SUFFIX, which WificardListActivity also writes, and fills the two name fields from
 * them. On confirm, doSave checks that Wi-Fi is on and that checkConnectingStatus accepts the
 * SSID, then validates the fields. It then starts either a TCP thread with a frame from AppOut or
 * a UDP thread, choosing by the prefix text. Both threads report back through mHandler, which
 * shows the outcome and closes the progress dialog.
 */
package com.ralbetor.kalerka.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.kalerka.R;
import com.ralbetor.kalerka.bean.WifiCardBean;
import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.common.DataMgr;
import com.ralbetor.kalerka.jni.AppOut;
import com.ralbetor.kalerka.socket.ConvertDataType;
import com.ralbetor.kalerka.socket.TcpClientProcessThread;
import com.ralbetor.kalerka.socket.UdpClient;
import com.ralbetor.kalerka.socket.UdpClientProcessThread;
import com.ralbetor.kalerka.util.StringUtil;
import com.ralbetor.kalerka.util.WifiAdmin;

/**
 * <li>Filename: WifiSetActivity.java
 */
@SuppressLint("HandlerLeak")
public class WifiSetActivity extends BaseActivity {
	
	private Context mContext;
	private RelativeLayout rlTitleBack;
	private EditText etWifiPrefixValue;
	private EditText etWifiSuffixValue;
	private EditText etPWValue;
	private EditText etConfirmPWValue;
	private Button btnCancel;
	private Button btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// set layout view
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi);
		mContext = this;
		initViews();
		initData();
	}

	private void initViews() {
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		rlTitleBack = (RelativeLayout)findViewById(R.id.rl_title_back);
		etWifiPrefixValue = (EditText) findViewById(R.id.etWifiPrefixValue);
		etWifiSuffixValue = (EditText) findViewById(R.id.etWifiSuffixValue);
		etPWValue = (EditText) findViewById(R.id.etPWValue);
		etConfirmPWValue = (EditText) findViewById(R.id.etConfirmPWValue);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		
		rlTitleBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				WifiSetActivity.this.finish();
				WifiSetActivity.this.overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
			}
			
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				WifiSetActivity.this.finish();
				WifiSetActivity.this.overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
			}
			
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				doSave();
			}
			
		});
	}
	
	private void initData() {
		tvTopTitle.setText(R.string.wifi_setting);
		WifiManager wifi_service = (WifiManager) getSystemService(Context.WIFI_SERVICE);  
		WifiInfo wifiInfo = wifi_service.getConnectionInfo();
		
		WifiCardBean card = new WifiCardBean();
		// getSSID wraps UTF-8 names in double quotes, so the quotes are stripped before the name
		// is split.
		card.name = wifiInfo.getSSID().toString();
		if (StringUtil.isNotBlank(card.name)) {
			card.name = card.name.replaceAll("\"", "");
		}
		// A split is used only when it yields exactly two parts, trying Consts.UNDRE_LINE first
		// and then Consts.CENTER_LINE. split treats the separator as a regular expression and
		// drops trailing empty parts, so a name ending in the separator gives one part and leaves
		// DataMgr unchanged. A blank name, or one with neither separator, clears both values
		// instead.
		if (StringUtil.isNotBlank(card.name)
				&& (card.name.contains(Consts.UNDRE_LINE) || card.name.contains(Consts.CENTER_LINE))) {
			if (card.name.split(Consts.UNDRE_LINE).length == 2) {
				DataMgr.WIFI_PREFIX = card.name.split(Consts.UNDRE_LINE)[0];
				DataMgr.WIFI_SUFFIX = card.name.split(Consts.UNDRE_LINE)[1];
			} else if (card.name.split(Consts.CENTER_LINE).length == 2) {
				DataMgr.WIFI_PREFIX = card.name.split(Consts.CENTER_LINE)[0];
				DataMgr.WIFI_SUFFIX = card.name.split(Consts.CENTER_LINE)[1];
			}
		} else {
			Toast.makeText(mContext, R.string.wifi_card_unconnected, Toast.LENGTH_LONG).show();
			DataMgr.WIFI_SUFFIX="";
			DataMgr.WIFI_PREFIX="";
		}
		// Consts.UNDRE_LINE is appended to the prefix whichever separator the SSID used, and
		// doSave joins this field's text directly to the suffix to form the new name.
		etWifiPrefixValue.setText(DataMgr.WIFI_PREFIX + Consts.UNDRE_LINE);
		etWifiSuffixValue.setText(DataMgr.WIFI_SUFFIX + "");
	}
	
	private void doSave() {
		if (!WifiAdmin.isWifi(context)) {
			String text = getResources().getString(R.string.open_wifi_first);
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			// Commands go out only while the SSID passes checkConnectingStatus, not merely while
			// Wi-Fi is on.
			boolean isConnectedWiFiCard = checkConnectingStatus();
			if (!isConnectedWiFiCard) {
				Toast.makeText(mContext, R.string.please_connect_wifi_before_sending_command, Toast.LENGTH_SHORT).show();
			} else {
				// check turns true at the first failing rule. The rules run in this order: suffix
				// present, password present, password length, confirmation present, match. Only
				// one toast appears; for example "abc1234" has 7 characters and stops at the
				// length rule.
				boolean check = false;
				String wifiSuffix = etWifiSuffixValue.getText().toString();
				String pw = etPWValue.getText().toString();
				String confirm = etConfirmPWValue.getText().toString();
				if (StringUtil.isBlank(wifiSuffix)) {
					check = true;
					Toast.makeText(mContext, R.string.wifi_name_not_null, Toast.LENGTH_SHORT).show();
					etWifiSuffixValue.requestFocus();
				} else if (StringUtil.isBlank(pw)) {
					check = true;
					Toast.makeText(mContext, R.string.new_pd_not_null, Toast.LENGTH_SHORT).show();
					etPWValue.requestFocus();
				} else if (StringUtil.isNotBlank(pw) && pw.length() < 8) {
					check = true;
					Toast.makeText(mContext, R.string.new_pd_at_least_8, Toast.LENGTH_SHORT).show();
					etPWValue.requestFocus();
				} else if (StringUtil.isBlank(confirm)) {
					check = true;
					Toast.makeText(mContext, R.string.cofirmed_pd_not_null, Toast.LENGTH_SHORT).show();
					etConfirmPWValue.requestFocus();
				} else if (!pw.equals(confirm)) {
					check = true;
					Toast.makeText(mContext, R.string.pd_not_same, Toast.LENGTH_SHORT).show();
				}
				
				if (!check) {
					showProgressDialog(mContext, getResources().getString(R.string.setting_wifi));
					
					String req = "02000A000000F3FFFFFF";
					//get gateway ip
					WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
					DhcpInfo di = wm.getDhcpInfo();
					// DhcpInfo.gateway is an int; it is widened to long for
					// ConvertDataType.long2ip, which turns it into the address string the socket
					// threads connect to.
					long getewayIpL = di.gateway;
					
					String gateway = ConvertDataType.long2ip(getewayIpL);
					System.out.println("gateway:" + gateway);
					
					// BROADCAST_IP is static, so this also changes the target for any other code
					// that reads it.
					UdpClient.BROADCAST_IP = gateway;
					String name = etWifiPrefixValue.getText().toString() + wifiSuffix;
					// A prefix text of exactly "KL_" or "KL-", ignoring case, sends the name and
					// password over UDP together with req. Any other prefix sends an AppOut frame
					// over TCP to Consts.SERVER_DEFAULT_PORT.
					if (!etWifiPrefixValue.getText().toString().equalsIgnoreCase("KL_") && !etWifiPrefixValue.getText().toString().equalsIgnoreCase("KL-")) {
						AppOut appOut = new AppOut();
						String frameBuffer = appOut.getConfigWifi(name, pw);
						
						TcpClientProcessThread tcpThread = new TcpClientProcessThread(mHandler, UdpClient.BROADCAST_IP, Consts.SERVER_DEFAULT_PORT, frameBuffer);
						tcpThread.start();
					} else {
						UdpClientProcessThread udpThread = new UdpClientProcessThread(mHandler, UdpClient.BROADCAST_IP, req, name, pw);
						udpThread.start();
					}
				}
			}
		}
	}

	/**
	 * True only when the unquoted SSID is non-blank, contains either separator, and starts with
	 * Consts.WIFI_CARD_PREFIX or Consts.WIFI_CARD_PREFIX1. Any exception inside the try leaves it
	 * false.
	 */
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
	        if (StringUtil.isNotBlank(card.name)) {
		        if (card.name.contains(Consts.UNDRE_LINE) || card.name.contains(Consts.CENTER_LINE)) {
					if (card.name.indexOf(Consts.WIFI_CARD_PREFIX) == 0 ||
							card.name.indexOf(Consts.WIFI_CARD_PREFIX1) == 0) {
						connected = true;
					}
		        }
	        }
        } catch (Exception e) {}
        return connected;
	}
	
	
	/**
	 * The socket threads post here rather than touching views. Every message closes the progress
	 * dialog, but only the two WIFI_CHANGED codes show a toast.
	 */
	public Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Consts.MessageWhat.WIFI_CHANGED_FAILED) {
				Toast.makeText(context, R.string.wifi_set_failed, Toast.LENGTH_SHORT).show();
			} else if (msg.what == Consts.MessageWhat.WIFI_CHANGED_SUCCESSED) {
				Toast.makeText(context, R.string.wifi_set_success, Toast.LENGTH_SHORT).show();
			}
			cancelProgressDialog();
		}
	};

}
