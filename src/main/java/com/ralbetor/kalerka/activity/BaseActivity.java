/*
 * Gives each screen a context reference and a progress dialog that is created lazily. Its handler
 * is bound to the main looper, so a message sent from a worker thread still dismisses the dialog
 * on the UI thread.
 */
package com.ralbetor.kalerka.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.ralbetor.kalerka.common.Consts;

/**
 * Base of every screen: the title text, the progress dialog, and a main-thread handler that closes
 * it on Consts.CANCEL_PROGRESS_DIALOG.
 */
@SuppressLint("HandlerLeak")
public class BaseActivity extends Activity {

	protected TextView tvTopTitle;
	protected Context context;
	protected Handler handler;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == Consts.CANCEL_PROGRESS_DIALOG) {
					cancelProgressDialog();
				}
			}
		};
	}

	/**
	 * The dialog is built once, with the first context passed, and reused afterwards; later calls
	 * only change the message and show it again.
	 */
	protected void showProgressDialog(Context context, String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	protected void cancelProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
