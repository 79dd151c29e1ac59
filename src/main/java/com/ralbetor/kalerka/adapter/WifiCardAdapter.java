/*
 * Feeds a list view with one row per WifiCardBean, showing the network name, a status text and a
 * signal-strength icon. getCount and getView read the list held in wifiCardList rather than the
 * ArrayAdapter's own storage, which stays empty. That list is set by the two-argument constructor
 * or later by setDataList. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.ralbetor.kalerka.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetor.kalerka.R;
import com.ralbetor.kalerka.bean.WifiCardBean;

import java.util.List;

public class WifiCardAdapter extends ArrayAdapter<Object> {
	/**
	 * Read on every getCount and getView call; null means no rows.
	 */
	private List<WifiCardBean> wifiCardList;
	private Activity activity;

	public WifiCardAdapter(Activity activity, List<WifiCardBean> data) {
		// getView below does its own inflation, so the superclass resource id is not used there.
		super(activity, 0);
		this.activity = activity;
		this.wifiCardList = data;
	}

	public WifiCardAdapter(Activity activity) {
		super(activity, 0);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list keeps getView from being asked for rows before a list is
		// supplied.
		return wifiCardList == null ? 0 : wifiCardList.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public int getPosition(Object item) {
		return super.getPosition(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no recycled row, the layout is inflated once and its child views are looked up and
		// stored in the tag; reused rows only read the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_wifi_card_item, null);
			holder = new ViewHolder();
			holder.tvWificardNameTitle = (TextView) convertView.findViewById(R.id.tvWificardNameTitle);
			holder.tvWificardStatusTitle = (TextView) convertView.findViewById(R.id.tvWificardStatusTitle);
			holder.ivLevel = (ImageView) convertView.findViewById(R.id.ivLevel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WifiCardBean bean = wifiCardList.get(position);
		holder.tvWificardNameTitle.setText(bean.name);
		if (bean.connected) {
			holder.tvWificardStatusTitle.setText(R.string.connected);
		} else {
			// A recycled row may still show the connected text, so it is overwritten with a blank.
			holder.tvWificardStatusTitle.setText(" ");
		}
		// The level is turned into a positive magnitude, and larger magnitudes show fewer bars:
		// above 100 gives signal_0, 71 to 100 signal_1, 61 to 70 signal_2, 51 to 60 signal_3, and
		// 50 or less signal_4. For -65 the magnitude is 65, so signal_2 is shown.
		int level = Math.abs(bean.level);
		if (level > 100) {
			holder.ivLevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.stat_sys_wifi_signal_0));
		} else if (level > 80) {
			holder.ivLevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.stat_sys_wifi_signal_1));
		} else if (level > 70) {
			holder.ivLevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.stat_sys_wifi_signal_1));
		} else if (level > 60) {
			holder.ivLevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.stat_sys_wifi_signal_2));
		} else if (level > 50) {
			holder.ivLevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.stat_sys_wifi_signal_3));
		} else {
			holder.ivLevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.stat_sys_wifi_signal_4));
		}
		return convertView;
	}
	
	/**
	 * Only swaps the reference; rows already on screen change once the adapter is told its data
	 * changed and the list redraws.
	 */
	public void setDataList(List<WifiCardBean> data){
		this.wifiCardList = data;
	}
	/**
	 * Holds one row's child views so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView tvWificardNameTitle;
		TextView tvWificardStatusTitle;
		ImageView ivLevel;
	}

}
