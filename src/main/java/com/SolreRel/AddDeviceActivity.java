/*
 * Form for adding a device record, or for editing one, using the static lists and current-device
 * fields on StreamData. The "Param" extra sets the mode: -1 adds a record, and any other value is
 * the record's index in the history list. In edit mode the form is filled from StreamData's
 * current fields and stays read-only until the edit button unlocks it. The two radio buttons
 * switch between address mode (address, port, user) and serial mode, which saves port "-8" and
 * user "genius". save validates the input and rejects duplicate names. It puts the record at the
 * front of the history list and, on edit, carries the change into the favorite and playback lists,
 * then writes each list to XML. A code scanned by AcCode fills the fields through
 * onActivityResult.
 */
package com.SolreRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolreRel.Device.Record;
import com.SolreRel.Device.SaveRecord;
import com.zijunlin.Zxing.Demo.AcCode;

import java.util.ArrayList;

public class AddDeviceActivity extends Activity implements View.OnClickListener {
	
	public  RadioButton address, p2p;
	public  String mShowName, mAddress, mUserID, mPassword, mPort, mMaxChannel;
	private EditText mAddressET, mPortET, mUserIDET, mPasswordET, mShowNameET;

	private ImageButton btnCodeAddress; // 二维码自动扫描

	private Button BtnSave;

	private Button BtnEdit;

	private Button BtnCancel;
	
	
	/**
	 * 0 in address mode and 1 in serial mode; being static, it keeps its value after this activity
	 * is gone.
	 */
	static int position = 0;

	private RelativeLayout top;
	private ImageView menu;
	private PopupWindow menuPopupWindow;
	/**
	 * -1 when adding; otherwise the record's index in StreamData.myHistoryRecList.
	 */
	public int Param;

	private TextView SeriesOrAddress;
	private LinearLayout tabport, tabuserid, codeLinear;
	/**
	 * True in address mode; save uses it to decide whether the port is read and checked, or fixed
	 * to "-8".
	 */
	private boolean isport = true;
	/**
	 * Defaults to true when the extra is absent; when false, checking address on a "-8" device
	 * keeps the serial layout.
	 */
	private boolean disabled ;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.add_device_activity);
		disabled = getIntent().getBooleanExtra("disabled", true);
		
		initComponent();

	}

	public void initComponent() {

		menu = (ImageView) findViewById(R.id.ad_menu);
		menu.setOnClickListener(this);

		top = (RelativeLayout) findViewById(R.id.ad_top);

		btnCodeAddress = (ImageButton) findViewById(R.id.btnCodeAddress);

		mAddressET = (EditText) findViewById(R.id.address);
		mPortET = (EditText) findViewById(R.id.port);
		mUserIDET = (EditText) findViewById(R.id.userid);
		mPasswordET = (EditText) findViewById(R.id.password);
		mShowNameET = (EditText) findViewById(R.id.descriptions);

		mShowNameET.setText(getResources().getString(
				R.string.defaultDeviceName));

		btnCodeAddress.setOnClickListener(this);

		address = (RadioButton) findViewById(R.id.ad_address);
		// The listener uses tabport, tabuserid, codeLinear and SeriesOrAddress, which are looked
		// up further down, so it must not fire before those lines run. The else branch runs when
		// address becomes unchecked, which is how serial mode gets selected.
		address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {

					tabport.setVisibility(View.VISIBLE);
					tabuserid.setVisibility(View.VISIBLE);
					codeLinear.setVisibility(View.GONE);

					isport = true;
					SeriesOrAddress.setText(getString(R.string.address));
					position = 0;

					// Port "-8" marks a serial-number device; mPort comes from readSettings, or from
					// a save, refused or not, which may have left any text typed in the port field.
					if ("-8".equals(mPort)
							&& !disabled) {
						tabport.setVisibility(View.GONE);
						tabuserid.setVisibility(View.GONE);
						codeLinear.setVisibility(View.VISIBLE);

						isport = false;

						SeriesOrAddress.setText(getString(R.string.series));

					}

				} else {
					tabport.setVisibility(View.GONE);
					tabuserid.setVisibility(View.GONE);
					codeLinear.setVisibility(View.VISIBLE);

					SeriesOrAddress.setText(getString(R.string.series));
					isport = false;

					position = 1;

				}
			}
		});
		
		p2p = (RadioButton) findViewById(R.id.ad_p2p);

		SeriesOrAddress = (TextView) findViewById(R.id.SeriesOrAddress);

		tabport = (LinearLayout) findViewById(R.id.tabport);
		tabuserid = (LinearLayout) findViewById(R.id.tabuserid);

		codeLinear = (LinearLayout) findViewById(R.id.codeLinear);
		
		// Must run before setViews, because setSettings puts these copied values into the fields.
		readSettings();
		
		BtnSave = (Button) findViewById(R.id.save);
		BtnEdit = (Button) findViewById(R.id.save_edit);
		BtnCancel = (Button) findViewById(R.id.saveCancel);
		BtnSave.setOnClickListener(this);
		BtnEdit.setOnClickListener(this);
		BtnCancel.setOnClickListener(this);

		setViews();

	}

	private void setViews() {
		// Read from the launching intent; -1 means add mode.
		Param = getIntent().getIntExtra("Param", -1);

		if (Param == -1) {
			// A device typed in has 8 channels; a scanned code gives its own count.
			mMaxChannel = "8";
			BtnEdit.setVisibility(View.GONE);
			BtnSave.setVisibility(View.VISIBLE);
		} else {
			BtnEdit.setVisibility(View.VISIBLE);
			BtnSave.setVisibility(View.GONE);

			if (StreamData.PORT.equals("-8")) {
				// If address was the checked button, checking p2p fires the address listener,
				// which switches to the serial layout, sets isport to false and sets position to
				// 1.
				p2p.setChecked(true);
				tabport.setVisibility(View.GONE);

				// The scan button stays inactive until the edit button turns it back on.
				btnCodeAddress.setClickable(false);
				btnCodeAddress.setFocusable(false);
				btnCodeAddress.setFocusableInTouchMode(false);

			}

			setSettings();
			setEditReadOnly();

		}

	}

	private void readSettings() {
		mShowName = StreamData.SHOWNAME;
		mAddress = StreamData.ADDRESS;
		mUserID = StreamData.USERID;
		mPassword = StreamData.PASSWORD;
		mPort = StreamData.PORT;
		mMaxChannel = StreamData.MaxChannel;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ad_menu:
			// The menu button opens the function panel and closes this form.
			Intent intent = new Intent(AddDeviceActivity.this,
					FunctionPanelActivity.class);
			startActivity(intent);
			AddDeviceActivity.this.finish();
			break;

		case R.id.btnCodeAddress:
			// The request code 512 is the one onActivityResult checks for.
			startActivityForResult(new Intent(AddDeviceActivity.this,
					AcCode.class), 512);
			break;

		case R.id.save: {
			// Only a save that passes every check opens the main screen with "where" set to
			// "toDevice" and closes this form.
			if (save()) {
				Intent mainIntent = new Intent(AddDeviceActivity.this,
						MainActivity.class);
				mainIntent.putExtra("where", "toDevice");
				startActivity(mainIntent);
				AddDeviceActivity.this.finish();
			}
			break;

		}

		case R.id.save_edit: {
			setEditReadWrite();
			BtnEdit.setVisibility(View.GONE);
			BtnSave.setVisibility(View.VISIBLE);

			if (StreamData.PORT.equals("-8")) {

				btnCodeAddress.setClickable(true);
				btnCodeAddress.setFocusable(true);
				btnCodeAddress.setFocusableInTouchMode(true);
				
			}

			// Replaces the original save listener; ReadWriteListener does the same save and
			// return.
			BtnSave.setOnClickListener(new ReadWriteListener());
			break;
		}

		case R.id.saveCancel:
			this.finish();
			break;
		}

	}

	private void setSettings() {
		mAddressET.setText(mAddress);
		mPortET.setText(mPort);
		mUserIDET.setText(mUserID);
		mPasswordET.setText(mPassword);
		mShowNameET.setText(mShowName);

	}

	private void setEditReadOnly() {
		mAddressET.setCursorVisible(false);
		mAddressET.setFocusable(false);
		mAddressET.setFocusableInTouchMode(false);

		mPortET.setCursorVisible(false);
		mPortET.setFocusable(false);
		mPortET.setFocusableInTouchMode(false);

		mUserIDET.setCursorVisible(false);
		mUserIDET.setFocusable(false);
		mUserIDET.setFocusableInTouchMode(false);

		mPasswordET.setCursorVisible(false);
		mPasswordET.setFocusable(false);
		mPasswordET.setFocusableInTouchMode(false);

		mShowNameET.setCursorVisible(false);
		mShowNameET.setFocusable(false);
		mShowNameET.setFocusableInTouchMode(false);

		
		// The mode buttons are locked too, so the device type cannot change while the form is
		// read-only.
		address.setEnabled(false);
		p2p.setEnabled(false);
	}

	private void setEditReadWrite() {
		mAddressET.setCursorVisible(true);
		mAddressET.setFocusable(true);
		mAddressET.setFocusableInTouchMode(true);

		mPortET.setCursorVisible(true);
		mPortET.setFocusable(true);
		mPortET.setFocusableInTouchMode(true);

		mUserIDET.setCursorVisible(true);
		mUserIDET.setFocusable(true);
		mUserIDET.setFocusableInTouchMode(true);

		mPasswordET.setCursorVisible(true);
		mPasswordET.setFocusable(true);
		mPasswordET.setFocusableInTouchMode(true);

		mShowNameET.setCursorVisible(true);
		mShowNameET.setFocusable(true);
		mShowNameET.setFocusableInTouchMode(true);
		
		
		address.setEnabled(true);
		p2p.setEnabled(true);

		// Puts the cursor on the name field once editing is unlocked.
		mShowNameET.requestFocus();
	}

	private boolean save() {
		// The member fields are overwritten before any check, so a refused save still leaves the
		// typed values in them.
		mAddress = mAddressET.getText().toString().trim();
		if (isport) {
			mPort = mPortET.getText().toString().trim();
			mUserID = mUserIDET.getText().toString();
		}

		else {
			// Serial mode ignores the port and user fields and stores these fixed values.
			mUserID = "genius";
			mPort = "-8";
		}

		mPassword = mPasswordET.getText().toString();
		mShowName = mShowNameET.getText().toString();

		if (isport) {
			try {
				if (mPort.length() == 0) {
					openOptionsDialog(getString(R.string.SettingPortErro));
					mPortET.requestFocus();
					return false;
				} else {
					// Only checks that the port parses; the result is discarded. So "80a" is
					// refused, while "-1" or "0" is accepted.
					Integer.parseInt(mPort);
				}

			} catch (Exception e) {

				e.printStackTrace();
				openOptionsDialog(getString(R.string.SettingPortErro));
				mPortET.requestFocus();
				return false;
			}
		}

		// Blank names are refused, but the name is saved with its spaces, since trimming here is
		// only for the check.
		if (mShowName.trim().length() == 0) {
			openOptionsDialog(getString(R.string.SettingTitleErro));
			mShowNameET.requestFocus();
			return false;
		} else if (mAddress.length() == 0) {
			if (isport)
				openOptionsDialog(getString(R.string.SettingServerErro));
			else
				openOptionsDialog(getString(R.string.SettingSerialErro));
			mAddressET.requestFocus();
			return false;
		}

		else if (isport && mPort.length() == 0) {
			openOptionsDialog(getString(R.string.SettingPortErro));
			mPortET.requestFocus();
			return false;
		}
		else {

			// 保存

			if (Param == -1) {
				// Show names must be unique across the history list; the comparison is
				// case-sensitive, leading and trailing spaces aside.
				for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
					Record tmprecord = StreamData.myHistoryRecList.get(i);
					if (tmprecord.ShowName.trim().equals(mShowName.trim())) {
						openOptionsDialog(getString(R.string.SettingExistErro));
						mShowNameET.requestFocus();
						return false;
					}
				}

			
				// Always 32 labels, "Channel 1" to "Channel 32", whatever mMaxChannel holds.
				ArrayList<String> channels = new ArrayList<String>();
				
				for (int j = 0; j < 32; j++) {
					channels.add("Channel " + (j + 1));

				}

				// The id is the list size before insertion; with 3 records it is 3. The record is
				// then put at index 0, so ids do not follow list positions.
				Record record = new Record(
						StreamData.myHistoryRecList.size(), mAddress, mPort,
						mShowName, mUserID, mPassword, mMaxChannel, "0",
						channels, 0);
				StreamData.myHistoryRecList.add(0, record);

				SaveRecord.saveRecordXml(StreamData.RecordXmlname,
						StreamData.myHistoryRecList);

			} else {
				for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
					Record tmprecord = StreamData.myHistoryRecList.get(i);
					// The record being edited is skipped, so keeping its own name is allowed.
					if (tmprecord.ShowName.trim().equals(mShowName.trim()) && (i != Param)) {
						openOptionsDialog(getString(R.string.SettingExistErro));
						mShowNameET.requestFocus();
						return false;
					}
				}

			
				ArrayList<String> channels = new ArrayList<String>();
				for (int j = 0; j < 32; j++) {
					channels.add("Channel " + (j + 1));

				}

				// The old address, port and name are captured before the record is overwritten;
				// they are the keys for finding the same device in the favorite and playback
				// lists.
				Record tmprecord = StreamData.myHistoryRecList.get(Param);
				String address = tmprecord.getAd();
				String port = tmprecord.getPt();
				String showName = tmprecord.getSn();

				// Removing the record here and adding it at index 0 below moves the edited device
				// to the front. It keeps its MaxChannel, while isGetMaxChannel is reset to 0.
				StreamData.myHistoryRecList.remove(Param);

				tmprecord.ShowName = mShowName;
				tmprecord.Address = mAddress;
				tmprecord.Port = mPort;
				tmprecord.UserName = mUserID;
				tmprecord.Password = mPassword;
				tmprecord.channels = channels;
				tmprecord.isGetMaxChannel = 0;

				// 如果收藏列表中也有该设备，则跟着修改
				for (int i = 0; i < StreamData.myFavoriteRecList.size(); i++) {
					// Favorites are matched by the old show name alone, and the favorites XML is
					// rewritten once for each match.
					if (showName.equals(StreamData.myFavoriteRecList.get(i)
							.getSn())) {
						StreamData.myFavoriteRecList.get(i).setAd(mAddress);
						StreamData.myFavoriteRecList.get(i).setSn(mShowName);
						StreamData.myFavoriteRecList.get(i).SetUn(mUserID);
						StreamData.myFavoriteRecList.get(i).setPw(mPassword);
						StreamData.myFavoriteRecList.get(i).setPt(mPort);
						StreamData.myFavoriteRecList.get(i).setMC(tmprecord.MaxChannel);
						StreamData.myFavoriteRecList.get(i).setIsGetMaxChannel(0);
						StreamData.myFavoriteRecList.get(i).setChannels(channels);
						SaveRecord.saveRecordXml(StreamData.FavoriteXmlname,
								StreamData.myFavoriteRecList);
					}
				}

				// 如果回放列表中也有该设备，则跟着修改
				if (StreamData.myPlaybacksRecList.size() > 0) {
					Record record = StreamData.myPlaybacksRecList
							.get(0);
					if (address.equals(record.getAd())
							&& port.equals(record.getPt())
							&& showName.equals(record.getSn())) {
						StreamData.myPlaybacksRecList.set(
								0,
								new Record(0, mAddress, mPort, mShowName, mUserID, mPassword, tmprecord.MaxChannel, record.getCurrentC(), channels, record.getIsGetMaxChannel()));
						StreamData.ADDRESS = mAddress;
						StreamData.PORT = mPort;
						StreamData.USERID = mUserID;
						StreamData.PASSWORD = mPassword;
						StreamData.SHOWNAME = mShowName;
						StreamData.MaxChannel = tmprecord.MaxChannel;
					}
				}
				StreamData.myHistoryRecList.add(0, tmprecord);
				// 保存修改后的数据
				SaveRecord.saveRecordXml(StreamData.RecordXmlname,
						StreamData.myHistoryRecList);

				// 同步当前查看控制页面的的数据
				SynHistoryList(address, port, showName);

				// The playback list is written even when nothing in it changed.
				SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,
						StreamData.myPlaybacksRecList);
			}
		}
		return true;
	}

	public void SynHistoryList(String address, String port, String showName) {
		// Matches the playback entries of the edited device by its old address, port and name.
		for (int i = 0; i < StreamData.myPlaybacksRecList.size(); i++) {
			Record item = StreamData.myPlaybacksRecList.get(i);
			if (item.Address.equals(address) && item.Port.equals(port)
					&& item.ShowName.equals(showName)) {

				// Only the name, address, port and credentials are copied; the channels and
				// channel count of these entries stay as they were.
				item.ShowName = mShowName;

				item.Address = mAddress;
				item.Port = mPort;
				item.UserName = mUserID;
				item.Password = mPassword;

				System.out.println("同步历史记录:" + item.Address);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {

			// 扫描二维码/条形码返回
			if (resultCode == RESULT_OK && requestCode == 512) {
				String[] value = data.getStringExtra("resultCodeDeviceName")
						.split(";;");
				// More than four segments overflow this array and fewer leave nulls; either way
				// the catch below swallows the failure and any fields already set stay. A count
				// that does not parse leaves the typed-in default.
				String[] getvalue = new String[4];
				// Each segment keeps the text after its first colon, or the whole segment when it
				// has no colon. For example, "a:X;;b:Y" gives X and Y. The positions are 0 for
				// name, 1 for address, 2 for password and 3 for channel count.
				for (int i = 0; i < value.length; i++) {
					getvalue[i] = value[i].substring(value[i].indexOf(":") + 1);
				}

				mAddressET.setText(getvalue[1]);
				mPasswordET.setText(getvalue[2]);
				mShowNameET.setText(getvalue[0]);
				Integer.parseInt(getvalue[3]);
				mMaxChannel = getvalue[3];
				Log.d("resultinfo", "~~~mMaxChannel  " + mMaxChannel);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openOptionsDialog(String MessageTip) {
		// Message box whose only button just closes it; the calling check returns false on its
		// own.
		new AlertDialog.Builder(AddDeviceActivity.this)
				.setTitle(R.string.message)
				.setMessage(MessageTip)
				.setPositiveButton(R.string.Okao,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	/**
	 * Used after the edit button unlocks the form; it saves the form and, on success, returns to
	 * the main screen just as the original save button does.
	 */
	class ReadWriteListener implements View.OnClickListener {

		public void onClick(View v) {
			if (save()) {
				Intent intent = new Intent(AddDeviceActivity.this,
						MainActivity.class);
				intent.putExtra("where", "toDevice");
				startActivity(intent);
				AddDeviceActivity.this.finish();
			}

		}

	}

}
