/*
 * Shows the saved devices in StreamData.myHistoryRecList as an expandable list, with one group per
 * device and one child row per channel. From the list the user can open a channel, edit, delete or
 * favorite a device, or add a new one. The list, popups and dialogs all read and write shared
 * static state in StreamData rather than data passed to them, so the adapter is rebuilt in
 * onNewIntent and onActivityResult to pick up changes made by other screens. Favoriting goes
 * through the popup built by showChannelSelect: its confirm button posts a message, and handler
 * turns that message into new entries in myFavoriteRecList and saves the list to XML. The position
 * read from the launching intent is passed on to the monitoring screen with the next child click.
 */
package com.SolreRel;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolreRel.Device.Record;
import com.SolreRel.Device.SaveRecord;
import com.RalroVio.Utility;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends ActivityBase implements OnClickListener
{
	/**
	 * Request code sent with the add-device launch; onActivityResult refreshes the list without
	 * checking it.
	 */
	public static final int RESULT_SETTINGS = 4;
	private RelativeLayout top;

	private ExpandableListView deviceLists;
	private DeviceListAdapter deviceAdapter;
	private PopupWindow deviceOperation;
	private int where;

	private ImageView menu;
	private Button addDevice;
	private List<String> devices = new ArrayList<String>();

	/**
	 * Holds -1 when no position is pending. It is set from the intent extra "position" and reset
	 * to -1 once a child click has forwarded it.
	 */
	private int channelPosition = -1;

	private OnBackReceiver receiver;
	private static final String LOGINBD = "com.xmwt.login.broadcast";

	private PopupWindow popupWindow;
	private PopupWindow menuPopupWindow;
	private Button sure, cancel;

	private LinearLayout cb_li2,cb_li3,cb_li4;
	/**
	 * Slot 0 is the select-all box and slots 1 to 32 map to channels 0 to 31, so this array has
	 * one more slot than cbLinears and text, whose index i is channel i directly.
	 */
	private CheckBox[] checkBoxs = new CheckBox[33];
	private int[] checkBoxsId={R.id.cB_all,R.id.cB_1,R.id.cB_2,R.id.cB_3,R.id.cB_4,R.id.cB_5,R.id.cB_6,R.id.cB_7,R.id.cB_8,R.id.cB_9,
			R.id.cB_10,R.id.cB_11,R.id.cB_12,R.id.cB_13,R.id.cB_14,R.id.cB_15,R.id.cB_16,R.id.cB_17,R.id.cB_18,R.id.cB_19,R.id.cB_20,
			R.id.cB_21,R.id.cB_22,R.id.cB_23,R.id.cB_24,R.id.cB_25,R.id.cB_26,R.id.cB_27,R.id.cB_28,R.id.cB_29,R.id.cB_30,R.id.cB_31,R.id.cB_32,};
	private LinearLayout[] cbLinears = new LinearLayout[32];
	private int[] cbLinearsId={R.id.cb_linear1,R.id.cb_linear2,R.id.cb_linear3,R.id.cb_linear4,R.id.cb_linear5,R.id.cb_linear6,R.id.cb_linear7,R.id.cb_linear8,
			R.id.cb_linear9,R.id.cb_linear10,R.id.cb_linear11,R.id.cb_linear12,R.id.cb_linear13,R.id.cb_linear14,R.id.cb_linear15,R.id.cb_linear16,
			R.id.cb_linear17,R.id.cb_linear18,R.id.cb_linear19,R.id.cb_linear20,R.id.cb_linear21,R.id.cb_linear22,R.id.cb_linear23,R.id.cb_linear24,
			R.id.cb_linear25,R.id.cb_linear26,R.id.cb_linear27,R.id.cb_linear28,R.id.cb_linear29,R.id.cb_linear30,R.id.cb_linear31,R.id.cb_linear32};

	private TextView[] text = new TextView[32];
	private int[] textId={R.id.ch1,R.id.ch2,R.id.ch3,R.id.ch4,R.id.ch5,R.id.ch6,R.id.ch7,
			R.id.ch8,R.id.ch9,R.id.ch10,R.id.ch11,R.id.ch12,R.id.ch13,R.id.ch14,R.id.ch15,R.id.ch16,
			R.id.ch17,R.id.ch18,R.id.ch19,R.id.ch20,R.id.ch21,R.id.ch22,R.id.ch23,R.id.ch24,
			R.id.ch25,R.id.ch26,R.id.ch27,R.id.ch28,R.id.ch29,R.id.ch30,R.id.ch31,R.id.ch32};
	/**
	 * Message 1 comes from the confirm button of the channel popup, with arg1 = channel count and
	 * arg2 = index of the device in myHistoryRecList. It must be handled while checkBoxs still
	 * points at that popup's boxes.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what)
			{
				case 1:
					// Box i+1 stands for channel i because slot 0 is select-all. arg1 must not
					// exceed 32, since checkBoxs has 33 slots.
					for(int i = 0 ;i<msg.arg1;i++)
					{
						if(checkBoxs[i+1].isChecked())
						{
							boolean isNew = true;
							// A favorite counts as a duplicate when both its show name and its
							// channel string match. For example, with device "A" channel "2"
							// already saved, checking channel 2 again adds nothing.
							for(int j=0;j<StreamData.myFavoriteRecList.size();j++)
							{
								if(StreamData.myHistoryRecList.get(msg.arg2).getSn().equals(StreamData.myFavoriteRecList.get(j).getSn())&&
										String.valueOf(i).equals(StreamData.myFavoriteRecList.get(j).getCurrentC()))
								{
									System.out.println(StreamData.myHistoryRecList.get(msg.arg2).getCurrentC()+
											"+"+StreamData.myFavoriteRecList.get(j).getCurrentC());
									isNew = false;
								}
							}
							if(isNew)
							{
								System.out.println("添加乐嘉。。。。。。。。。。。。。。。"+i+"1");
								// The new record takes the current history size as its first
								// argument and stores the zero-based channel as a string in its
								// current-channel slot; every other field is copied from the
								// history record.
								Record record = new Record(StreamData.myHistoryRecList.size(), 
										StreamData.myHistoryRecList.get(msg.arg2).getAd(), 
										StreamData.myHistoryRecList.get(msg.arg2).getPt(), 
										StreamData.myHistoryRecList.get(msg.arg2).getSn(), 
										StreamData.myHistoryRecList.get(msg.arg2).getUn(), 
										StreamData.myHistoryRecList.get(msg.arg2).getPw(),
										StreamData.myHistoryRecList.get(msg.arg2).getMC(), 
										String.valueOf(i),
										StreamData.myHistoryRecList.get(msg.arg2).getChannels(),
										StreamData.myHistoryRecList.get(msg.arg2).getIsGetMaxChannel()
										);
								StreamData.myFavoriteRecList.add(record);
							}
						}
					}
					// The favorites file is rewritten even when no box was checked or every pick
					// was a duplicate.
					SaveRecord.saveRecordXml(StreamData.FavoriteXmlname, StreamData.myFavoriteRecList);
					Toast.makeText(DeviceListActivity.this, R.string.dl_toast_had_add, 300).show();
					break;

				default:
					break;
			}
			// Returning false lets the Handler also run its own handleMessage after this callback.
			return false;
		}
	});

	@Override
	public int GetViewLayout()
	{
		return R.layout.devicelist_activity;
	}

	@Override
	public void initComponent()
	{
		// The launching intent must carry extras, or getExtras() returns null here. A missing
		// "position" key reads as 0.
		channelPosition=this.getIntent().getExtras().getInt("position");
		System.out.println("chan"+channelPosition);
		deviceLists = (ExpandableListView) findViewById(R.id.dl_expandable);
		deviceAdapter = new DeviceListAdapter();
		deviceLists.setAdapter(deviceAdapter);
		deviceLists.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				new Record();
				// tempRecord is replaced on every click and is how the monitoring screen learns
				// which device and channel to open.
				StreamData.tempRecord = new Record();
				StreamData.tempRecord.Address = StreamData.myHistoryRecList.get(groupPosition).getAd();
				StreamData.tempRecord.Port = StreamData.myHistoryRecList.get(groupPosition).getPt();
				StreamData.tempRecord.UserName = StreamData.myHistoryRecList.get(groupPosition).getUn();
				StreamData.tempRecord.Password = StreamData.myHistoryRecList.get(groupPosition).getPw();
				StreamData.tempRecord.ShowName = StreamData.myHistoryRecList.get(groupPosition).getSn();
				StreamData.tempRecord.MaxChannel = StreamData.myHistoryRecList.get(groupPosition).getMC();
				// childPosition is zero-based, so the first channel row gives CurrentC "0".
				StreamData.tempRecord.CurrentC = String.valueOf(childPosition);
				StreamData.tempRecord.isGetMaxChannel=StreamData.myHistoryRecList.get(groupPosition).getIsGetMaxChannel();
				StreamData.tempRecord.channels = StreamData.myHistoryRecList.get(groupPosition).getChannels();
				Intent intent = new Intent(DeviceListActivity.this,RealTimeMonitingActivity.class);
				intent.putExtra("currentselect", channelPosition);
				// Clearing after forwarding means later clicks send -1 until onNewIntent supplies
				// a new position.
				channelPosition = -1;
				startActivity(intent);
				return false;
			}
		});
		top = (RelativeLayout) findViewById(R.id.dl_top);
		menu = (ImageView) findViewById(R.id.dl_menu);
		menu.setOnClickListener(this);
		addDevice = (Button) findViewById(R.id.dl_add_device);
		addDevice.setOnClickListener(this);

		// This registration is paired with the unregisterReceiver in onDestroy; the receiver lives
		// as long as the activity.
		receiver = new OnBackReceiver();
		IntentFilter filter = new IntentFilter("action_device_list_back");
		registerReceiver(receiver, filter);
	}
	private static final String DEVICELIST = "DEVICELIST_ACTIVITY";

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(receiver);
		// After the receiver is unregistered, this ends the app's whole process, not just this
		// screen.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println("onNewIntent+devicelist");
		// Like initComponent, this needs extras on the new intent.
		this.channelPosition=intent.getExtras().getInt("position");
		System.out.println(channelPosition+"chan");
		// A fresh adapter makes the list redraw from the current history list, after groups may
		// have been added, edited or removed.
		deviceAdapter = new DeviceListAdapter();
		deviceLists.setAdapter(deviceAdapter);
	}


	/**
	 * 参数：int groupPosition 表示第几组 int maxChannel 表示通道数
	 */
	public void showChannelSelect(final int groupPosition, final int maxChannel) {
		// A new popup view is inflated on each call, and the widget arrays below are rebound to
		// it, so they always refer to the latest popup.
		View view = getLayoutInflater().inflate(R.layout.dl_collect_pop, null);
		for (int i=0;i<checkBoxs.length;i++)
		{
			checkBoxs[i]=(CheckBox) view.findViewById(checkBoxsId[i]);
			checkBoxs[i].setOnCheckedChangeListener(new OnCheck());
		}
		sure = (Button) view.findViewById(R.id.dl_collect_sure);
		cancel = (Button) view.findViewById(R.id.dl_collect_cancel);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				// The popup's parameters are carried in the message because the handler runs
				// later, after this click returns and the popup is dismissed.
				msg.arg1 = maxChannel;
				msg.arg2 = groupPosition;
				handler.sendMessage(msg);
				// sendMessage only queues the message, so the handler reads the box states after
				// dismissal. That still works because checkBoxs keeps the widget references.
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		cb_li2=(LinearLayout) view.findViewById(R.id.cb_li2);
		cb_li3=(LinearLayout) view.findViewById(R.id.cb_li3);
		cb_li4=(LinearLayout) view.findViewById(R.id.cb_li4);
		for(int i=0;i<text.length;i++)
		{
			text[i] = (TextView) view.findViewById(textId[i]);
		}
		for(int i=0;i<cbLinears.length;i++)
		{
			cbLinears[i] = (LinearLayout) view.findViewById(cbLinearsId[i]);
		}
		// Each row holds eight channels. For example, maxChannel 12 hides rows 3 and 4, keeps row
		// 2, and the loop below then hides channels 13 to 16 within row 2.
		if (maxChannel < 9)
		{
			cb_li2.setVisibility(View.GONE);
			cb_li3.setVisibility(View.GONE);
			cb_li4.setVisibility(View.GONE);
		}
		else if (maxChannel < 17)
		{
			cb_li3.setVisibility(View.GONE);
			cb_li4.setVisibility(View.GONE);
		}
		else if (maxChannel < 25)
		{
			cb_li4.setVisibility(View.GONE);
		}
		// Within the visible rows, each label and box beyond maxChannel is hidden individually.
		for(int i=0;i<text.length;i++)
		{
			if(i>=maxChannel)
			{
				text[i].setVisibility(View.GONE);
				cbLinears[i].setVisibility(View.GONE);
			}
		}
		// The popup is focusable and gets a background drawable, which on older Android versions
		// is what lets an outside touch or the back key dismiss it.
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(menu, Gravity.CENTER, 0, 0);
		// Every way of closing the popup leaves popupWindow null, both here and in the sure and
		// cancel handlers.
		popupWindow.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss() {
				popupWindow = null;
			}
		});
	}

	/**
	 * 编辑设备，跳转到添加设备页面
	 * @param groupPosition
	 */
	public void editDevice(int groupPosition) {
		// The add-device screen reads the fields to edit from these static StreamData fields, not
		// from the intent.
		StreamData.ADDRESS = StreamData.myHistoryRecList.get(groupPosition).getAd();
		StreamData.PORT = StreamData.myHistoryRecList.get(groupPosition).getPt();
		StreamData.USERID = StreamData.myHistoryRecList.get(groupPosition).getUn();
		StreamData.PASSWORD = StreamData.myHistoryRecList.get(groupPosition).getPw();
		StreamData.SHOWNAME = StreamData.myHistoryRecList.get(groupPosition).getSn();
		StreamData.MaxChannel = StreamData.myHistoryRecList.get(groupPosition).getMC();

		Intent intent = new Intent(this, AddDeviceActivity.class);
		// "Param" carries the index of the record being edited; the add path in onClick sends -1
		// instead.
		intent.putExtra("Param", groupPosition);
		intent.putExtra("isEdit", true);
		intent.putExtra("disabled", false);
		startActivity(intent);
	}

	public void deleteDialog(final int delPosition) {
		AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.delete_device));
		builder.setTitle(getResources().getString(R.string.Dia_title));
		builder.setPositiveButton(getResources().getString(R.string.Okao), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				System.out.println("删除成功了 吗？？？" + delPosition);

				// The record is fetched before removal because the playback scan below needs its
				// name and address.
				Record oldrecord = StreamData.myHistoryRecList.get(delPosition);
				for (int k = 0; k < StreamData.myPlaybacksRecList.size(); k++) {
					Record tmpPlayrecord = StreamData.myPlaybacksRecList.get(k);
					// Playback entries are matched on both show name and address.
					if (tmpPlayrecord.ShowName.equals(oldrecord.ShowName) && tmpPlayrecord.Address.equals(oldrecord.Address)) {
						// Matching playback entries are blanked to defaults rather than removed,
						// so the playback list keeps its size and the positions of other entries.
						// This change is not saved here; only the history file is written below.
						tmpPlayrecord.ShowName = "";
						tmpPlayrecord.Address = "";
						tmpPlayrecord.Port = "80";
						tmpPlayrecord.UserName = "";
						tmpPlayrecord.Password = "";
						tmpPlayrecord.CurrentC = "0";
						tmpPlayrecord.MaxChannel = "4";
					}
				}
				// delPosition is the group index captured when the group view was built.
				StreamData.myHistoryRecList.remove(delPosition);
				deviceAdapter.notifyDataSetChanged();
				SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.dl_menu:
			{
				Intent intent = new Intent(DeviceListActivity.this,FunctionPanelActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.dl_add_device:
			{
				Intent intent = new Intent(DeviceListActivity.this,AddDeviceActivity.class);
				// -1 marks a new device rather than an edit.
				intent.putExtra("Param", -1);
				intent.putExtra("disabled", true);
				// Started for a result so onActivityResult can rebuild the list when the add
				// screen returns.
				startActivityForResult(intent, RESULT_SETTINGS);
				break;
			}
		}
	}


	public class DeviceListAdapter extends BaseExpandableListAdapter
	{
		public DeviceListAdapter()
		{
			System.out.println(StreamData.myHistoryRecList.size()+"lll");
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent)
		{
			// A new row is inflated on every call, and convertView is not reused.
			View view = getLayoutInflater().inflate(R.layout.dl_device_child, null);
			TextView mTextView = (TextView) view.findViewById(R.id.child_name);
			
			if(StreamData.myHistoryRecList.get(groupPosition).getChannels()==null)
			{
				System.out.println(StreamData.myHistoryRecList.get(groupPosition).getChannels().size()+"eeeeeeeeeeeeeeeeee");
			}
			// The device's channel list must hold at least as many names as getChildrenCount
			// reports for the group.
			mTextView.setText(StreamData.myHistoryRecList.get(groupPosition).getChannels().get(childPosition));

			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// The channel count is stored as a string and parsed here. Non-numeric text throws
			// NumberFormatException.
			return Integer.valueOf(StreamData.myHistoryRecList.get(groupPosition).getMC());
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return StreamData.myHistoryRecList.get(groupPosition);
		}

		@Override
		public int getGroupCount()
		{
			return StreamData.myHistoryRecList.size();
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			View groupView = getLayoutInflater().inflate(R.layout.dl_device_group, null);
			TextView itemtitle = (TextView) groupView.findViewById(R.id.group_name);
			itemtitle.setText(StreamData.myHistoryRecList.get(groupPosition).getSn());

			ImageView icon = (ImageView)groupView.findViewById(R.id.group_icon);
			ImageView type = (ImageView)groupView.findViewById(R.id.group_type);
			ImageView operation = (ImageView)groupView.findViewById(R.id.group_more);


			if(isExpanded){
				icon.setBackgroundResource(R.drawable.dl_group_icon_select);
			}
			else{
				icon.setBackgroundResource(R.drawable.dl_group_icon_normal);
			}

			// A device with exactly one channel gets the IPC icon; any other count gets the DVR
			// icon.
			if(Integer.valueOf(StreamData.myHistoryRecList.get(groupPosition).getMC())==1){
				type.setBackgroundResource(R.drawable.dl_group_ipc_icon);
			}
			else{
				type.setBackgroundResource(R.drawable.dl_group_dvr_icon);
			}

			operation.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Each tap on the more icon inflates a new operation popup whose three actions
					// act on this group's position.
					View view = getLayoutInflater().inflate(R.layout.dl_operation_pop,null);
					
					TextView  modify = (TextView) view.findViewById(R.id.dl_op1);
					TextView  delete = (TextView) view.findViewById(R.id.dl_op2);
					TextView  addCollect = (TextView) view.findViewById(R.id.dl_op3);
					modify.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							editDevice(groupPosition);
							deviceOperation.dismiss();
						}
					});
					delete.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							deleteDialog(groupPosition);
							System.out.println("delete" + groupPosition);
							deviceOperation.dismiss();
						}
					});
					addCollect.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The stored channel count decides how many boxes the favorite popup
							// shows.
							showChannelSelect(groupPosition, Integer.valueOf(StreamData.myHistoryRecList.get(groupPosition).getMC()));
							deviceOperation.dismiss();
						}
					});

					deviceOperation = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
					deviceOperation.setBackgroundDrawable(new BitmapDrawable());
					// This converts 130 dp to pixels and shifts the popup left by that amount. For
					// example, densityDpi 320 gives -320*130/160 = -260 px. Multiplying before
					// dividing keeps the integer result exact for common densities.
					deviceOperation.showAsDropDown(operation, -StreamData.densityDpi*130/DisplayMetrics.DENSITY_DEFAULT, 0);
					deviceOperation.setOnDismissListener(new OnDismissListener()
					{
						@Override
						public void onDismiss()
						{
							deviceOperation = null;
						}
					});
				}
			});
			
			return groupView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, so they do not follow a device when the list changes.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Must stay true so child rows are clickable and reach the onChildClick listener set
			// in initComponent.
			return true;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("fuck");
		// The list is rebuilt for any request or result code, including a cancelled add.
		deviceAdapter = new DeviceListAdapter();
		deviceLists.setAdapter(deviceAdapter);
	}


	class OnBackReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Any "action_device_list_back" broadcast opens the confirm dialog, anchored on the
			// menu icon.
			Utility.ShowConfirmDialog(DeviceListActivity.this, menu);
		}
	}
	class OnCheck implements android.widget.CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the select-all box is handled, so unchecking a single channel leaves select-all
			// checked.
			if(buttonView==checkBoxs[0]){
				if(isChecked){
					// This also checks boxes hidden for channels beyond maxChannel. The handler
					// reads only the first arg1 channel boxes, so those hidden boxes have no
					// effect.
					for (int i=1;i<33;i++)
					{
						checkBoxs[i].setChecked(true);
					}

				}else{
					for (int i=1;i<33;i++)
					{
						checkBoxs[i].setChecked(false);
					}
				}
			}
		}
	}
}
