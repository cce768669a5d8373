/*
 * Shows the shared alarm record list StreamData.myAlarmRecList in a list view, lets the user
 * delete one record or all of them through a long-press popup, and moves to other screens from a
 * menu button and a bottom bar. onCreate inflates the layout and calls initComponent, which wires
 * the click listeners and an adapter that reads the shared list directly by position. Each change
 * to the list, whether a deletion or the trim in onNewIntent, is followed by writing the list to
 * the XML file named by StreamData.AlarmRecordXmlname and refreshing the adapter.
 */
package com.SolreRel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolreRel.Device.SaveRecord;

public class AlarmMessageActivity extends Activity implements View.OnClickListener {
	private static final String ALARMMESSAGE = "ALARMMESSAGE_ACTIVITY";
	
	private RelativeLayout top;
	private ImageView menu;
	private ImageView live;
	private ImageView playback;
	private ImageView media;
	private ImageView help;
	private PopupWindow menuPopupWindow;
	private ListView alarmListView;
	private BaseAdapter adapter;
	/**
	 * Popup for the delete choice; it is non-null only while one is showing, which the long-press
	 * handler uses to avoid opening a second one.
	 */
	private PopupWindow popupMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmmessage_activity);
		initComponent();
	}
	/**
	 * 初始化所有的组件
	 */
	public void initComponent()
	{
		top=(RelativeLayout) findViewById(R.id.am_top);
		menu=(ImageView) findViewById(R.id.am_menu);
		live=(ImageView) findViewById(R.id.am_bottom_live);
		playback=(ImageView) findViewById(R.id.am_bottom_playback);
		media=(ImageView) findViewById(R.id.am_bottom_media);
		help=(ImageView) findViewById(R.id.am_bottom_help);
		menu.setOnClickListener(this);
		live.setOnClickListener(this);
		playback.setOnClickListener(this);
		media.setOnClickListener(this);
		help.setOnClickListener(this);
		alarmListView=(ListView) findViewById(R.id.am_listview);
		// The adapter keeps no copy of the data: the count and every row come straight from
		// StreamData.myAlarmRecList, so the list view only redraws after a change to that list if
		// notifyDataSetChanged is called.
		adapter=new BaseAdapter()
		{
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view=getLayoutInflater().inflate(R.layout.am_list_item, null);
				TextView msg=(TextView) view.findViewById(R.id.am_message);
				String alarmType;
				// Maps the record's numeric alarm type to a localized label; only the codes 2, 3,
				// 4, 5, 20 and 7 have labels.
				if (StreamData.myAlarmRecList.get(position).getAlarmType()==2 ) {
					alarmType=getResources().getString(R.string.alarm_motion_detect);//移动侦测报警
				}else if (StreamData.myAlarmRecList.get(position).getAlarmType()==3) {
					alarmType=getResources().getString(R.string.alarm_video_loss);//视频丢失
				}else if (StreamData.myAlarmRecList.get(position).getAlarmType()==4) {
					alarmType=getResources().getString(R.string.alarm_hdd_space);//存储空间不足
				}else if (StreamData.myAlarmRecList.get(position).getAlarmType()==5) {
					alarmType=getResources().getString(R.string.alarm_hideAlarm);//视频遮挡报警
				}else if (StreamData.myAlarmRecList.get(position).getAlarmType()==20) {
					alarmType=getResources().getString(R.string.alarm_ioalarm);//IO报警
				}else if (StreamData.myAlarmRecList.get(position).getAlarmType()==7) {
					alarmType=getResources().getString(R.string.alarm_hdd_loss);//硬盘丢失
				}else {
					// 未知类型显示该条报警自己的类型编号
					alarmType=""+StreamData.myAlarmRecList.get(position).getAlarmType();
				}
				// Row text is the device name, channel number and alarm label on the first line
				// and the alarm time on the second; for example, a record of type 9 shows "9" as
				// its label.
				msg.setText(StreamData.myAlarmRecList.get(position).getDeviceName()+
					"    通道 "+StreamData.myAlarmRecList.get(position).getChannel()+"     "+
							alarmType+"\n"+StreamData.myAlarmRecList.get(position).getAlarmTime());
				return view;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public Object getItem(int position) {
				// Returns the position itself rather than a record; records are read from the
				// shared list by index.
				return position;
			}
			@Override
			public int getCount() {
				return StreamData.myAlarmRecList.size();
			}
		};
		alarmListView.setAdapter(adapter);
		alarmListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, final int position,long id) {
				// Builds and shows the popup only if none is showing; position is final, so the
				// confirm button later acts on the row that was long-pressed.
				if(popupMenu == null){
						View view =getLayoutInflater().inflate(R.layout.alarm_delete_pop, null); 
						// An alpha of 215 out of 255 makes the popup background partly
						// transparent.
						view.getBackground().setAlpha(215);
						final CheckBox deleteOneBox = (CheckBox) view.findViewById(R.id.ad_deleteOne);
						final CheckBox deleteAllBox = (CheckBox) view.findViewById(R.id.ad_deleteAll);
						// The two boxes act as a radio pair: checking either one clears the other,
						// and unchecking either one checks the other, so one of them always stays
						// checked.
						deleteOneBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
								if(isChecked){
									deleteAllBox.setChecked(false);
								}else{
									deleteAllBox.setChecked(true);
								}
							}
						});
						// Set after the first listener is attached, so making "delete one" the
						// default also clears deleteAllBox.
						deleteOneBox.setChecked(true);
						deleteAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
								if(isChecked){
									deleteOneBox.setChecked(false);
								}else{
									deleteOneBox.setChecked(true);
								}
							}
						});
						Button sure = (Button) view.findViewById(R.id.al_sure);
						Button cancel = (Button)view.findViewById(R.id.al_cancel);
						sure.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Deleting one removes the record at the long-pressed position;
								// otherwise the whole shared list is cleared, and in both cases
								// the result is saved and the popup closed.
								if(deleteOneBox.isChecked()){
									StreamData.myAlarmRecList.remove(position);
									adapter.notifyDataSetChanged();
								}else{
									StreamData.myAlarmRecList.clear();
									adapter.notifyDataSetChanged();
								}
								SaveRecord.saveAlarmRecordXml(StreamData.AlarmRecordXmlname, StreamData.myAlarmRecList);
								popupMenu.dismiss();
							}
						});
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popupMenu.dismiss();
							}
						});
						// The popup is focusable and centred on the screen; menu serves only as
						// the anchor that supplies the window.
						popupMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
						// An empty background drawable lets touches outside the popup and the back
						// key dismiss it.
						popupMenu.setBackgroundDrawable(new BitmapDrawable());
						popupMenu.showAtLocation(menu, Gravity.CENTER, 0, 0);
						// Clearing the field on dismiss lets the next long press build a new
						// popup.
						popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								popupMenu = null;
							}
						});
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Each button starts another activity and finishes this one, so it does not stay on the
		// back stack; MainActivity receives a "where" extra that names the section to open.
		switch (v.getId()) {
		case R.id.am_menu:
			Intent intent = new Intent(AlarmMessageActivity.this,FunctionPanelActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.am_bottom_live:
			// The live screen is opened with tempRecord cleared and currentselect set to -1.
			StreamData.tempRecord = null;
			Intent liveIntent=new Intent(AlarmMessageActivity.this,RealTimeMonitingActivity.class);
			liveIntent.putExtra("currentselect", -1);
			startActivity(liveIntent);
			finish();
			break;
		case R.id.am_bottom_playback:
			Intent playbackIntent=new Intent(AlarmMessageActivity.this,MainActivity.class);
			playbackIntent.putExtra("where", "toPlayback");
			startActivity(playbackIntent);
			finish();
			break;
		case R.id.am_bottom_media:
			Intent mediaIntent=new Intent(AlarmMessageActivity.this,MainActivity.class);
			mediaIntent.putExtra("where", "toMedia");
			startActivity(mediaIntent);
			finish();
			break;
		case R.id.am_bottom_help:
			Intent helpIntent=new Intent(AlarmMessageActivity.this,MainActivity.class);
			helpIntent.putExtra("where", "toHelp");
			startActivity(helpIntent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println("onNewIntent+alarm message");
		// Keeps only the first 100 records by removing index 100 again and again; for example, a
		// list of 103 records loses its last three entries, and the trimmed list is saved before
		// the adapter refreshes.
		if(StreamData.myAlarmRecList.size()>100){
			while(StreamData.myAlarmRecList.size()>100){
				StreamData.myAlarmRecList.remove(100);
			}
		}
		SaveRecord.saveAlarmRecordXml(StreamData.AlarmRecordXmlname, StreamData.myAlarmRecList);	
		 if(adapter!=null)
			adapter.notifyDataSetChanged();
	}
}
