/*
 * Shows the settings screen: it loads an OptionInfo with Option.Read, mirrors it into check boxes
 * and radio buttons, and writes it back with Option.Save. The OnChange listener updates some
 * fields live, while Save copies the rest from the widgets, so info is complete only after Save
 * runs. The back key and each menu or bottom button call Save before finishing, and the buttons
 * also start their target activity.
 */
package com.SolreRel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

/****************************************************************************************
 * 
 * 
 * @Description //系统设置界面
 * 
 ****************************************************************************************/
public class SettingActivity extends Activity implements View.OnClickListener {
	private static final String SETTING = "SETTING_ACTIVITY";
	private ImageView live, playback, media, help, menu;
	private RelativeLayout top;
	private CheckBox cbAuto, cbScale, cbAudio;// 自动播放
	private CheckBox receiveAlarm;// 接收报警
	private CheckBox cbAlarm; // 报警声音;
	private RadioButton cbPlay_style_realtime; // 实时性优先
	private RadioButton cbPlay_style_smooth; // 流程性优先
	private RelativeLayout rlRow3;
	/**
	 * Settings being edited; onCreate loads them before initComponent, which reads them.
	 */
	private OptionInfo info;
	private PopupWindow menuPopupWindow;// 主菜单
	private RadioButton rbOnce, rbRecycle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		info = Option.Read(this);
		initComponent();
	}

	public void initComponent() {
		rlRow3 = (RelativeLayout) findViewById(R.id.rlRow3);
		cbAuto = (CheckBox) findViewById(R.id.cbAutoplaying);
		// Listeners are attached before setChecked, so restoring each saved value fires OnChange,
		// which writes the same value back into info or, for cbAlarm, sets rlRow3's visibility.
		cbAuto.setOnCheckedChangeListener(new OnChange());
		cbAuto.setChecked(info.IsAuto);
		//接收报警
		receiveAlarm = (CheckBox) findViewById(R.id.cbReceiveAlarm);
		receiveAlarm.setOnCheckedChangeListener(new OnChange());
		receiveAlarm.setChecked(info.IsReceiveAlarm);
		
		rbOnce = (RadioButton) findViewById(R.id.rbOnlyone);
		rbRecycle = (RadioButton) findViewById(R.id.rbMore);
		// rlRow3 is shown only while IsAlarm is true, matching what OnChange does when cbAlarm is
		// toggled.
		if (info.IsAlarm) {
			rlRow3.setVisibility(View.VISIBLE);
		} else {
			rlRow3.setVisibility(View.GONE);
		}
		if (info.AlarmType == OptionInfo.ONCE) {
			rbOnce.setChecked(true);
			rbRecycle.setChecked(false);
		} else {
			rbOnce.setChecked(false);
			rbRecycle.setChecked(true);
		}
		// cbAudio, rbOnce and rbRecycle have no listener; their state reaches info only in Save.
		cbAudio = (CheckBox) findViewById(R.id.cbAudio);
		cbAudio.setChecked(info.IsAudio);
		cbAlarm = (CheckBox) findViewById(R.id.cbAlarmsound);
		cbAlarm.setOnCheckedChangeListener(new OnChange());
		cbAlarm.setChecked(info.IsAlarm);
		cbScale = (CheckBox) findViewById(R.id.cbScale);
		cbScale.setOnCheckedChangeListener(new OnChange());
		cbScale.setChecked(info.IsScaleFitCenter);
		cbPlay_style_realtime = (RadioButton) findViewById(R.id.cbPlay_style_realtime);
		cbPlay_style_realtime.setOnCheckedChangeListener(new OnChange());
		// Only the values 0 and 1 check a radio button; any other play_style leaves both
		// unchecked.
		if (info.play_style == 0) {
			cbPlay_style_realtime.setChecked(true);
		}

		cbPlay_style_smooth = (RadioButton) findViewById(R.id.cbPlay_style_smooth);
		cbPlay_style_smooth.setOnCheckedChangeListener(new OnChange());
		if (info.play_style == 1) {
			cbPlay_style_smooth.setChecked(true);
		}

		top = (RelativeLayout) findViewById(R.id.s_top);
		menu = (ImageView) findViewById(R.id.s_menu);
		live = (ImageView) findViewById(R.id.s_bottom_live);
		playback = (ImageView) findViewById(R.id.s_bottom_playback);
		media = (ImageView) findViewById(R.id.s_bottom_media);
		help = (ImageView) findViewById(R.id.s_bottom_help);

		menu.setOnClickListener(this);
		live.setOnClickListener(this);
		playback.setOnClickListener(this);
		media.setOnClickListener(this);
		help.setOnClickListener(this);
	}

	/**
	 * play_style is not copied here; it is already in info from OnChange and is saved with the
	 * rest. The four IsOpen flags all follow the single audio check box: all 1 when it is checked,
	 * all 0 when it is not.
	 */
	public void Save() {
		info.IsReceiveAlarm=receiveAlarm.isChecked();//接收报警
		info.IsAuto = cbAuto.isChecked();
		info.IsAlarm = cbAlarm.isChecked();
		info.AlarmType = rbOnce.isChecked() ? OptionInfo.ONCE : OptionInfo.RECYCLE;
		info.IsAudio = cbAudio.isChecked();
		if (cbAudio.isChecked()) {
			info.IsOpen1 = 1;
			info.IsOpen2 = 1;
			info.IsOpen3 = 1;
			info.IsOpen4 = 1;
		} else {
			info.IsOpen1 = 0;
			info.IsOpen2 = 0;
			info.IsOpen3 = 0;
			info.IsOpen4 = 0;
		}
		info.IsScaleFitCenter = cbScale.isChecked();
		Option.Save(info, this);
		Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
	}

	//监听菜单和底部按钮，保存设置后跳转
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_menu:
			Intent intent = new Intent(SettingActivity.this,
					FunctionPanelActivity.class);
			Save();
			startActivity(intent);
			finish();
			break;
		case R.id.s_bottom_live:
			// Live view clears StreamData.tempRecord and passes currentselect -1 to
			// RealTimeMonitingActivity.
			StreamData.tempRecord=null;
			Intent liveIntent = new Intent(SettingActivity.this,
					RealTimeMonitingActivity.class);
			liveIntent.putExtra("currentselect", -1);
			Save();
			startActivity(liveIntent);
			finish();
			break;
		case R.id.s_bottom_playback:
			// Playback, media and help all open MainActivity and differ only in the where extra.
			Intent playbackIntent=new Intent(this,MainActivity.class);
			playbackIntent.putExtra("where", "toPlayback");
			Save();
			startActivity(playbackIntent);
			finish();
			break;
		case R.id.s_bottom_media:
			Intent mediaIntent=new Intent(this,MainActivity.class);
			mediaIntent.putExtra("where", "toMedia");
			Save();
			startActivity(mediaIntent);
			finish();
			break;
		case R.id.s_bottom_help:
			Intent helpIntent=new Intent(this,MainActivity.class);
			helpIntent.putExtra("where", "toHelp");
			Save();
			startActivity(helpIntent);
			finish();
			break;
		}
	}

	/**
	 * Only cbAuto, receiveAlarm, cbScale and the two play-style radios change info here. cbAlarm
	 * only toggles rlRow3, and its value is stored by Save.
	 */
	class OnChange implements CompoundButton.OnCheckedChangeListener {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (buttonView == cbAuto) {
				if (isChecked) {
					info.IsAuto = true;
				} else {
					info.IsAuto = false;
				}
			}else if(buttonView==receiveAlarm){
				if(isChecked){
					info.IsReceiveAlarm=true;
				}
				else{
					info.IsReceiveAlarm=false;;
				}
			}
			else if (buttonView == cbAlarm) {
				if (isChecked) {
					rlRow3.setVisibility(View.VISIBLE);
				} else {
					rlRow3.setVisibility(View.GONE);
				}
			} else if (buttonView == cbScale) {
				info.IsScaleFitCenter = isChecked;
			} else if (buttonView == cbPlay_style_realtime) {
				// A radio that becomes unchecked changes nothing, so play_style follows whichever
				// radio was checked last.
				if (isChecked) {
					info.play_style = 0;
				}
			} else if (buttonView == cbPlay_style_smooth) {
				if (isChecked) {
					info.play_style = 1;
				}
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves, finishes and returns true, so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Save();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println("onNewIntent+setting");
	}
}
