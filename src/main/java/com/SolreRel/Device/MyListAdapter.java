/*
 * Adapts a list of Record objects to rows of devicelist_item_new. Each row shows the device name,
 * its address, a visible selection marker and an icon chosen by channel count. Every call to
 * getView inflates a fresh row and fills it from the record at that position.
 */
package com.SolreRel.Device;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolreRel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * DeviceListAdapter
 */
public class MyListAdapter extends BaseAdapter {
	HashMap<Integer, View> views;
	private LayoutInflater inflater;
	private List<Record> records;
	private final int FAVORITE = 3;
	private final int DEVICELIST = 1;
	private final int EDITFAVORITE = 2;
	private int mChannel = 0;
	private int isEdit;

	/**
	 * Leaves isEdit at its default of 0.
	 */
	public MyListAdapter(Activity c, List<Record> records) {
		inflater = LayoutInflater.from(c);
		this.records = records;
	}

	public MyListAdapter(Activity c, List<Record> records, int isEdit) {
		inflater = LayoutInflater.from(c);
		this.records = records;
		this.isEdit = isEdit;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Casts the stored list to ArrayList, so callers must pass an ArrayList or this throws
		// ClassCastException.
		ArrayList<Record> records = (ArrayList<Record>) this.records;
		// Inflates a new row on each call and ignores convertView.
		convertView = inflater.inflate(R.layout.devicelist_item_new, null);
		TextView itemtitle = (TextView) convertView
				.findViewById(R.id.itemtitle_new);
		TextView itemaddress = (TextView) convertView
				.findViewById(R.id.itemAddress_new);
		RelativeLayout layout = (RelativeLayout) convertView
				.findViewById(R.id.mylistItem_new);
		ImageView selected=(ImageView)convertView.findViewById(R.id.itemselected_new);
		// The selection marker is made visible on every row whatever the value of isEdit.
		selected.setVisibility(View.VISIBLE);
		ImageView itemImage = (ImageView) convertView.findViewById(R.id.itemicon_new);
		Record record = (Record) getItem(position);
		itemtitle.setText(record.getSn());
		itemaddress.setText(record.getAd());
		// MC must be numeric text. The icon follows the same buckets as the expandable adapter:
		// "5" gives dvr_8, and values above 32 set no icon.
		int maxchannel = Integer.parseInt(record.getMC());
		if (maxchannel <= 1) {
			itemImage.setBackgroundResource(R.drawable.dvr_1);
		} else if (maxchannel <= 4) {
			itemImage.setBackgroundResource(R.drawable.dvr_4);
		} else if (maxchannel <= 8) {
			itemImage.setBackgroundResource(R.drawable.dvr_8);
		} else if (maxchannel <= 16) {
			itemImage.setBackgroundResource(R.drawable.dvr_16);
		} else if (maxchannel <= 24) {
			itemImage.setBackgroundResource(R.drawable.dvr_24);
		} else if (maxchannel <= 32) {
			itemImage.setBackgroundResource(R.drawable.dvr_32);
		}
		return convertView;

	}

}
