/*
 * Builds an expandable list in which each group is a saved device from StreamData.myHistoryRecList
 * and each child is one of that device's channel names. The constructor precomputes group titles,
 * per-group child counts and a channel-label table, all indexed by position in that shared list.
 * The view and lookup methods then only read these arrays. The group count comes from the records
 * list passed in, while titles, icons and children come from StreamData.myHistoryRecList, so both
 * lists must have the same length and order.
 */
package com.SolreRel.Device;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolreRel.R;
import com.SolreRel.StreamData;

import java.lang.reflect.Array;
import java.util.List;

public class MyExpandableAdapter extends BaseExpandableListAdapter {
	private String[] groups;
	private int[] childrenCount;
	private String[][] children;
	private List<Record> records;
	private LayoutInflater inflater;
	private Activity activity;

	public MyExpandableAdapter(Activity activity, List<Record> records) {
		System.out.println("list:" + records.size());
		inflater = LayoutInflater.from(activity);
		this.records = records;
		// The arrays are sized from the shared history list, not from the records argument.
		groups = new String[StreamData.myHistoryRecList.size()];
		childrenCount = new int[StreamData.myHistoryRecList.size()];
		// up to 64 channel names per device
		int[] dimensions = new int[] { StreamData.myHistoryRecList.size(), 64 };
		// Creates a String[n][64] table. A device whose MC exceeds 64 would index past a row, so
		// MC must be at most 64.
		children = (String[][]) Array.newInstance(String.class, dimensions);

		for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
			String Sn = StreamData.myHistoryRecList.get(i).getSn();// 此设备在收藏夹中的名称
			// When a device has no name, its group falls back to the address.
			if (Sn != null) {
				groups[i] = StreamData.myHistoryRecList.get(i).getSn();
			} else {
				groups[i] = StreamData.myHistoryRecList.get(i).getAd();
			}
			// MC is stored as text; a non-numeric value makes parseInt throw NumberFormatException
			// and aborts construction.
			childrenCount[i] = Integer.parseInt(StreamData.myHistoryRecList
					.get(i).getMC());

			for (int j = 0; j < Integer.parseInt(StreamData.myHistoryRecList
					.get(i).getMC()); j++) {
				// Each label starts as "Channel N" and is replaced by the stored channel name when
				// one exists at that index. For example, MC=4 with two stored names gives name0,
				// name1, "Channel 3", "Channel 4".
				children[i][j] = "Channel " + (j + 1);
				if (StreamData.myHistoryRecList.get(i).getChannels() != null
						&& StreamData.myHistoryRecList.get(i).getChannels()
								.size() > j) {
					children[i][j] = StreamData.myHistoryRecList.get(i)
							.getChannels().get(j);
				}
			}
		}

	}

	/**
	 * Cells beyond the device's channel count were never filled and hold null.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return childrenCount[groupPosition];
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new view is inflated on every call instead of reusing convertView, so no state carries
		// over from recycled rows.
		convertView = inflater.inflate(R.layout.childlistitem, null);
		TextView mTextView = (TextView) convertView.findViewById(R.id.cTextView);
		mTextView.setText(getChild(groupPosition, childPosition).toString());
		return convertView;
	}

	public Object getGroup(int groupPosition) {
		// Returns the entry from the records argument, while getGroupView reads the shared history
		// list at the same position.
		return records.get(groupPosition);
	}

	public int getGroupCount() {
		return records.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.devicelist_item, null);

		TextView itemtitle = (TextView) convertView.findViewById(R.id.itemtitle);
		TextView itemaddress = (TextView) convertView.findViewById(R.id.itemAddress);
		ImageView itemImage = (ImageView) convertView.findViewById(R.id.itemicon);
		// The title, address and icon come from the shared list, so groupPosition must be valid
		// there too.
		Record record = StreamData.myHistoryRecList.get(groupPosition);
		itemtitle.setText(record.getSn());
		itemaddress.setText(record.getAd());
		// The icon is picked from the smallest bucket that fits: 12 channels gives dvr_16, and 0
		// or 1 gives dvr_1. Above 32, no background is set and the layout's default stays.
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

	/**
	 * Indicates whether the child and group IDs are stable across changes to
	 * the underlying data.
	 * 
	 * @return whether or not the same ID always refers to the same object
	 */
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
