/*
 * Screen for adding a device record or viewing and editing an existing one, chosen by the "Param"
 * intent extra: -2 (also the default when the extra is absent) means add, and any other value is
 * used as an index into StreamData.myHistoryRecList. InitView wires the buttons and copies the
 * current-device fields from StreamData through readSettings. It then lets setViews fill and lock
 * the form for an existing record. Saving validates the inputs, changes the shared history list
 * (and, when editing, the playback list and StreamData's current-device fields), then hands the
 * lists to SaveRecord.saveRecordXml. The left and OK buttons swap listeners as the screen moves
 * between read-only and editing.
 */
package com.SolreRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.SolreRel.Device.Record;
import com.SolreRel.Device.SaveRecord;
import com.zijunlin.Zxing.Demo.AcCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SettingsSn extends Activity {
	private EditText addressET, passwordET, deviceNameET;
	/**
	 * Working copies of the device fields: readSettings fills them from StreamData, save
	 * overwrites them from the inputs, and SynHistoryList copies them onto matching playback
	 * entries.
	 */
	public String mAddress, mPort, mUserID, mPassword, mDeviceName;
	public RadioButton rbtOne, rbtFour, rbtEight, rbtSixteen, rbtThreeTwo;
	/**
	 * Channel count kept as text; only "1", "4", "8" and "16" select their own radio buttons, and
	 * any other value selects the 32 button.
	 */
	public String mMaxChannel;
	private Button btnCancel, btnok, btnedit;
	/**
	 * Index of the edited record in StreamData.myHistoryRecList, or -2 when adding; an edit save
	 * on a non-empty list resets it to 0 because the record moves to the front.
	 */
	public int Param;
	private ImageButton btnCodeAddress;
	/**
	 * One listener shared by all four buttons that dispatches on view id; the edit flow later
	 * replaces the listeners on the Cancel and OK buttons.
	 */
	private OnClick onClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_sn);

		// 初始化数据
		InitView();

	}

	private void InitView() {

		// 初始化对象
		onClick = new OnClick();

		// 初始化布局组件
		btnCancel = (Button) findViewById(R.id.Cancel);
		btnCancel.setOnClickListener(onClick);

		btnok = (Button) findViewById(R.id.back);
		btnok.setOnClickListener(onClick);

		btnedit = (Button) findViewById(R.id.edit);
		btnedit.setOnClickListener(onClick);

		btnCodeAddress = (ImageButton) findViewById(R.id.btnCodeAddress);
		btnCodeAddress.setOnClickListener(onClick);

		// 读取设置
		readSettings();

		addressET = (EditText) findViewById(R.id.address);
		passwordET = (EditText) findViewById(R.id.password);
		deviceNameET = (EditText) findViewById(R.id.descriptions);

		rbtOne = (RadioButton) findViewById(R.id.rbtOne);
		rbtFour = (RadioButton) findViewById(R.id.rbtFour);
		rbtEight = (RadioButton) findViewById(R.id.rbtEight);
		rbtSixteen = (RadioButton) findViewById(R.id.rbtSixteen);
		rbtThreeTwo = (RadioButton) findViewById(R.id.rbtThreeTwo);

		// setViews runs last because it needs the EditTexts and radio buttons found above as well
		// as the m* values read earlier.
		setViews();
	}

	// 初始化数据
	private void readSettings() {

		// These are StreamData's current-device values, not fields read from the record at Param;
		// only the edit path shows them in the form.
		mAddress = StreamData.ADDRESS;
		mPort = StreamData.PORT;
		mUserID = StreamData.USERID;
		mPassword = StreamData.PASSWORD;
		mDeviceName = StreamData.SHOWNAME;
		mMaxChannel = StreamData.MaxChannel;
	}

	private void setViews() {

		Param = getIntent().getIntExtra("Param", -2);

		// Add mode leaves the fields editable with the OK button shown; any other value shows the
		// stored values locked, with the edit button to unlock them.
		if (Param == -2) {
			btnedit.setVisibility(View.GONE);
			btnok.setVisibility(View.VISIBLE);
		} else {
			btnedit.setVisibility(View.VISIBLE);
			btnok.setVisibility(View.GONE);
			setSettings();
			setEditReadOnly();
		}
	}

	// 设置EditText的显示内容
	private void setSettings() {

		addressET.setText(mAddress);
		passwordET.setText(mPassword);
		deviceNameET.setText(mDeviceName);

		// equalsIgnoreCase is called on mMaxChannel, so it must be non-null here; "32" and any
		// unmatched text such as "2" both reach the last branch.
		if (mMaxChannel.equalsIgnoreCase("1"))
			rbtOne.setChecked(true);
		else if (mMaxChannel.equalsIgnoreCase("4"))
			rbtFour.setChecked(true);
		else if (mMaxChannel.equalsIgnoreCase("8"))
			rbtEight.setChecked(true);
		else if (mMaxChannel.equalsIgnoreCase("16"))
			rbtSixteen.setChecked(true);
		else
			rbtThreeTwo.setChecked(true);
	}

	// 设置只读权限
	private void setEditReadOnly() {
		// Clearing both focusable flags stops the field from taking focus by key or by touch, so
		// it cannot be typed into while its text stays shown.
		addressET.setCursorVisible(false);
		addressET.setFocusable(false);
		addressET.setFocusableInTouchMode(false);

		passwordET.setCursorVisible(false);
		passwordET.setFocusable(false);
		passwordET.setFocusableInTouchMode(false);

		deviceNameET.setCursorVisible(false);
		deviceNameET.setFocusable(false);
		deviceNameET.setFocusableInTouchMode(false);

		rbtOne.setEnabled(false);
		rbtFour.setEnabled(false);
		rbtSixteen.setEnabled(false);
		rbtEight.setEnabled(false);
		rbtThreeTwo.setEnabled(false);
	}

	// 设置读写权限
	private void setEditReadWrite() {
		// Both focus flags must be set again here, since setEditReadOnly cleared both.
		addressET.setCursorVisible(true);
		addressET.setFocusable(true);
		addressET.setFocusableInTouchMode(true);

		passwordET.setCursorVisible(true);
		passwordET.setFocusable(true);
		passwordET.setFocusableInTouchMode(true);

		deviceNameET.setCursorVisible(true);
		deviceNameET.setFocusable(true);
		deviceNameET.setFocusableInTouchMode(true);
		deviceNameET.requestFocus();

		rbtOne.setEnabled(true);
		rbtFour.setEnabled(true);
		rbtSixteen.setEnabled(true);
		rbtEight.setEnabled(true);
		rbtThreeTwo.setEnabled(true);
	}

	// 保存
	private boolean save() {
		try {
			// Only the address is trimmed when stored; the name and password keep their spaces,
			// although the checks below compare the trimmed name.
			mAddress = addressET.getText().toString().trim();

			// User ID and port are fixed for every record saved here, whatever values were stored
			// before.
			mUserID = "genius";
			mPort = "-8";
			mPassword = passwordET.getText().toString();
			mDeviceName = deviceNameET.getText().toString();

			// If no radio button is checked, the channel count becomes "32".
			if (rbtOne.isChecked()) {
				mMaxChannel = "1";
			} else if (rbtFour.isChecked()) {
				mMaxChannel = "4";
			} else if (rbtEight.isChecked()) {
				mMaxChannel = "8";
			} else if (rbtSixteen.isChecked()) {
				mMaxChannel = "16";
			} else {
				mMaxChannel = "32";
			}

			// Checks run name first, then address, then name uniqueness; each failure shows a
			// dialog, focuses the field and returns false, so the caller keeps the screen open.
			if (mDeviceName.trim().length() == 0) {
				openOptionsDialog(getString(R.string.SettingTitleErro));
				deviceNameET.requestFocus();
				return false;
			}

			if (mAddress.length() == 0) {
				openOptionsDialog(getString(R.string.SettingServerErro));
				addressET.requestFocus();
				return false;
			}

			if (Param == -2) // 添加新记录
			{
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String nowtime = formatter.format(curDate); // nowtime:格式化的时间
				Record tmprecord = null;
				for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
					tmprecord = StreamData.myHistoryRecList.get(i);
					// Names must be unique across the history list; the comparison is
					// case-sensitive and, like the empty check above, uses the trimmed names.
					if (tmprecord.ShowName.trim().equals(mDeviceName.trim())) {
						openOptionsDialog(getString(R.string.SettingExistErro));
						deviceNameET.requestFocus();
						return false;
					}
				}
				// The device list names each channel from this list, so it starts with
				// "Channel 1" to "Channel 32".
				ArrayList<String> channels = new ArrayList<String>();
				for (int j = 0; j < 32; j++) {
					channels.add("Channel " + (j + 1));
				}
				// The first constructor argument is the list size before the add, e.g. 3 when
				// three records exist; because the record is inserted at index 0, that value does
				// not match its position.
				Record record = new Record(StreamData.myHistoryRecList.size(),
						mAddress, mPort, mDeviceName, mUserID, mPassword,
						mMaxChannel, "0", channels, 0);
				// New devices go to the front of the history list before the whole list is passed
				// to SaveRecord.saveRecordXml.
				StreamData.myHistoryRecList.add(0, record);
				SaveRecord.saveRecordXml(StreamData.RecordXmlname,
						StreamData.myHistoryRecList);
			} else {
				Record tmprecord = null;
				for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
					tmprecord = StreamData.myHistoryRecList.get(i);
					// Same uniqueness check, except that the record being edited may keep its own
					// name.
					if (tmprecord.ShowName.trim().equals(mDeviceName.trim()) && i != Param) {
						openOptionsDialog(getString(R.string.SettingExistErro));
						deviceNameET.requestFocus();
						return false;
					}
				}
				// The old address, port and name are captured before the record changes so
				// playback entries can still be matched by them.
				final String tmpAddress, tmpPort, tmpName;

				// With an empty list nothing is edited, but both lists are still passed to
				// saveRecordXml below.
				if (StreamData.myHistoryRecList.size() > 0) {
					tmprecord = StreamData.myHistoryRecList.get(Param);
					tmpAddress = tmprecord.getAd();
					tmpPort = tmprecord.getPt();
					tmpName = tmprecord.getSn();
					// The record is taken out here and put back at the front below, Param following
					// it, so an edited device moves to the top of the history list; if the playback
					// check throws in between, the record is left out of the list and the exception
					// is swallowed.
					StreamData.myHistoryRecList.remove(Param);
					tmprecord.ShowName = mDeviceName;
					tmprecord.Address = mAddress;
					tmprecord.Port = mPort;
					tmprecord.UserName = mUserID;
					tmprecord.Password = mPassword;
					tmprecord.MaxChannel = mMaxChannel;
					System.out.println("MaxChannel------>" + mMaxChannel);

					// An edited record also becomes the current device, so a later readSettings,
					// such as from the revert button, reads these new values.
					StreamData.ADDRESS = mAddress;
					StreamData.PORT = mPort;
					StreamData.USERID = mUserID;
					StreamData.PASSWORD = mPassword;
					StreamData.SHOWNAME = mDeviceName;
					StreamData.MaxChannel = mMaxChannel;
					System.out.println("Port------------> "
							+ StreamData.PORT);
					// Only the first playback entry is replaced by a new Record that keeps its
					// current channel and channel list; other matches are updated in place by
					// SynHistoryList.
					if (StreamData.myPlaybacksRecList.size() > 0) // 选择的是第一个录像
					{
						Record playbackRecord = StreamData.myPlaybacksRecList
								.get(0);
						// Matching uses the pre-edit values, so an entry with the old address,
						// port and name matches even when the user changed all three.
						if (tmpAddress.equals(playbackRecord.getAd())
								&& tmpPort.equals(playbackRecord.getPt())
								&& tmpName.equals(playbackRecord.getSn())) {
							Record newRecord = new Record(0, mAddress, mPort,
									mDeviceName, mUserID, mPassword,
									mMaxChannel, playbackRecord.getCurrentC(),
									playbackRecord.getChannels(), 0);
							StreamData.myPlaybacksRecList.set(0, newRecord);

							StreamData.ADDRESS = mAddress;
							StreamData.PORT = mPort;
							StreamData.USERID = mUserID;
							StreamData.PASSWORD = mPassword;
							StreamData.SHOWNAME = mDeviceName;
							StreamData.MaxChannel = mMaxChannel;
						}
					}
					StreamData.myHistoryRecList.add(0, tmprecord);
					// Param follows the record to index 0, so a second save from this screen edits
					// the same record.
					Param = 0;
					// Runs after playback index 0 was replaced, so that entry normally no longer
					// carries the old values and is not matched again.
					SynHistoryList(tmpAddress, tmpPort, tmpName);
				}
				// After an edit both lists are saved, since playback entries may have changed too.
				SaveRecord.saveRecordXml(StreamData.RecordXmlname,
						StreamData.myHistoryRecList);
				SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,
						StreamData.myPlaybacksRecList);
			}
		} catch (Exception e) {
			// After an exception the method still reaches the return true below.
			e.printStackTrace();
		}

		return true;
	}

	private void openOptionsDialog(String MessageTip) {

		// The dialog only shows the message; its button just closes it and leaves the user on the
		// form.
		new AlertDialog.Builder(this).setTitle(R.string.message)
				.setMessage(MessageTip)
				.setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// do nothing.
					}
				}).show();
	}

	/**
	 * Called from save with the pre-edit address, port and name; each playback entry matching all
	 * three exactly, case-sensitive and untrimmed, gets the new values from the m* fields.
	 */
	public void SynHistoryList(String address, String port, String showName) {

		// A playback entry matches the edited device by its old address, port and name.
		for (int i = 0; i < StreamData.myPlaybacksRecList.size(); i++) {
			Record item = StreamData.myPlaybacksRecList.get(i);
			if (item.Address.equals(address) && item.Port.equals(port)
					&& item.ShowName.equals(showName)) {

				item.ShowName = mDeviceName;
				item.Address = mAddress;
				item.Port = mPort;
				item.UserName = mUserID;
				item.Password = mPassword;
				item.MaxChannel = mMaxChannel;
				System.out.println("同步历史记录:" + item.Address);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 512 is the request code used when starting AcCode; the returned "resultCodeDeviceName"
		// extra replaces the address text, which is stored only on a later save.
		if (resultCode == RESULT_OK && requestCode == 512) {
			addressET.setText(data.getStringExtra("resultCodeDeviceName"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isdown = false;

		// Back closes the screen at once; unsaved edits are dropped without asking.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			isdown = true;
		} else {
			isdown = super.onKeyDown(keyCode, event);
		}
		return isdown;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Set on the OK button only in edit mode: a successful save returns the screen to read-only
	 * instead of closing it, and the left button to closing.
	 */
	class ReadWriteListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (save()) {
				btnedit.setVisibility(View.VISIBLE);

				btnCancel.setText(R.string.BackBtnText);
				btnCancel.setOnClickListener(new CancelListener());

				btnok.setVisibility(View.GONE);
				setEditReadOnly();

			}
		}
	}

	/**
	 * Restores plain closing on the left button after edit mode ends.
	 */
	class CancelListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			try {

				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.Cancel:
				finish();
				break;

			// In add mode the screen closes only when save succeeds; in edit mode the OK button's
			// listener has been replaced by ReadWriteListener.
			case R.id.back:
				if (save())
					finish();
				break;

			// Each tap installs fresh listeners on both buttons, replacing the ones set by
			// InitView or by earlier edits.
			case R.id.edit:
				setEditReadWrite();

				btnedit.setVisibility(View.GONE);
				btnCancel.setText(R.string.Cancel);
				// While editing, the left button reverts the fields to the values last loaded or
				// saved, which StreamData holds, instead of closing.
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// readSettings must run before setSettings, which only copies the m*
						// fields into the views.
						readSettings();
						setSettings();// 重新初始化数据
						setEditReadOnly();

						btnedit.setVisibility(View.VISIBLE);

						btnCancel.setText(R.string.BackBtnText);
						btnCancel.setOnClickListener(new CancelListener());

						btnok.setVisibility(View.GONE);
					}
				});

				btnok.setVisibility(View.VISIBLE);
				btnok.setOnClickListener(new ReadWriteListener());
				break;

			case R.id.btnCodeAddress:
				// 扫码获取设备地址
				startActivityForResult(new Intent(SettingsSn.this, AcCode.class),
						512);
				break;

			default:
				break;
			}
		}
	}
}
