/*
 * Lets the user add a device connection, or view and edit a saved one, kept in the shared
 * StreamData history list. The launching intent picks the mode: a Param extra of -1 opens an empty
 * form with an OK button, while a list index opens that entry read-only behind an Edit button. The
 * spinner switches between address-and-port entry and serial entry, for which save() stores a
 * fixed user and port "-8", and a scan screen can fill the serial fields. save() validates the
 * form and writes the history XML; when an edited device matches the current or a playback entry,
 * it updates those too and writes the playback XML.
 */
package com.SolreRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.SolreRel.Device.Record;
import com.SolreRel.Device.SaveRecord;
import com.zijunlin.Zxing.Demo.AcCode;

import java.util.ArrayList;

public class Settings extends Activity
{
	private EditText mAddressET, mPortET, mUserIDET, mPasswordET, mShowNameET;
	public RadioButton rbtOne, rbtFour, rbtEight, rbtSixteen, rbtThreeTwo;
	private Button BtnEdit, BtnOk, BtnCancel;

	/**
	 * Working copies of the record on screen. readSettings, the edit-mode Cancel handler and
	 * save() fill them, and setSettings pushes them into the fields. mMaxChannel holds "1", "4",
	 * "8", "16" or "32".
	 */
	public String mAddress, mPort, mUserID, mPassword, mShowName, mMaxChannel;

	/**
	 * Index of the edited record in StreamData.myHistoryRecList, or -1 for a new record; save()
	 * sets it to 0 after an edit, because the record moves to the top.
	 */
	public int Param;

	private ImageButton btnCodeAddress;

	private Spinner spinner;
	private ArrayAdapter<CharSequence> adapter;

	private static final String[] model = { "Address", "P2P" };
	/**
	 * True while address entry is chosen; save() then reads port and user from their fields and
	 * requires a numeric port.
	 */
	private boolean isport = true;
	private TableRow tabport, tabuserid;
	private TextView SeriesOrAddress; // 显示序列号或地址的标签

	/**
	 * Last spinner choice, 0 for address or 1 for serial; being static, it is shared by every
	 * instance of this screen.
	 */
	static int position = 0;
	/**
	 * Comes from the "disabled" extra, default true, and goes straight to spinner.setEnabled, so
	 * true leaves the spinner usable; the P2P check in OnClickSpinner acts only when it is false.
	 */
	private boolean disabled; // Spinner是否可用

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		disabled = getIntent().getBooleanExtra("disabled", true);
		initViews();
		// The listener is attached after initViews has set the adapter and found every view that
		// the handler touches.
		spinner.setOnItemSelectedListener(new OnClickSpinner());
	}

	private void initViews()
	{
		rbtOne = (RadioButton) findViewById(R.id.rbtOne);
		rbtFour = (RadioButton) findViewById(R.id.rbtFour);
		rbtEight = (RadioButton) findViewById(R.id.rbtEight);
		rbtSixteen = (RadioButton) findViewById(R.id.rbtSixteen);
		rbtThreeTwo = (RadioButton) findViewById(R.id.rbtThreeTwo);
		SeriesOrAddress = (TextView) findViewById(R.id.SeriesOrAddress);

		mAddressET = (EditText) findViewById(R.id.address);
		mPortET = (EditText) findViewById(R.id.port);
		mUserIDET = (EditText) findViewById(R.id.userid);
		mPasswordET = (EditText) findViewById(R.id.password);
		mShowNameET = (EditText) findViewById(R.id.descriptions);
		tabport = (TableRow) findViewById(R.id.tabport);
		tabuserid = (TableRow) findViewById(R.id.tabuserid);

		// Copies the current device from StreamData; this must run before setViews, which in edit
		// mode shows these values through setSettings.
		readSettings();
		BtnEdit = (Button) findViewById(R.id.edit);
		BtnOk = (Button) findViewById(R.id.back);
		BtnOk.setText(R.string.Okao);

		BtnCancel = (Button) findViewById(R.id.Cancel);
		BtnCancel.setText(R.string.BackBtnText);
		btnCodeAddress = (ImageButton) findViewById(R.id.btnCodeAddress);
		spinner = (Spinner) findViewById(R.id.spinner);
		// 将可选内容与ArrayAdapter连接起来
		adapter = ArrayAdapter.createFromResource(this, R.array.con_arry,
				android.R.layout.simple_spinner_item);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setVisibility(View.VISIBLE);
		spinner.setEnabled(disabled);
		setViews();
		spinner.setAdapter(adapter);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// 512 is the same request code, written 0x200, that the scan button passes to
			// startActivityForResult.
			if (resultCode == RESULT_OK && requestCode == 512) {

				// The scan result is a ";;"-separated list, and each part keeps only the text
				// after its first colon; a part with no colon stays whole, since indexOf gives -1.
				// More than four parts overflows getvalue and ends in the catch before any field
				// changes.
				String[] value = data.getStringExtra("resultCodeDeviceName")
						.split(";;");
				String[] getvalue = new String[4];

				Log.d("resultinfo", "~~~  " + value.length);
				for (int i = 0; i < value.length; i++) {
					getvalue[i] = value[i]
							.substring(value[i].indexOf(":") + 1);
				}
				// Parts map by position. For "name:Gate;;sn:A1;;pw:x;;ch:4", the name field gets
				// "Gate", the address field "A1", the password "x", and the channel count "4"
				// checks the 4 button.
				mAddressET.setText(getvalue[1]);
				mPasswordET.setText(getvalue[2]);
				mShowNameET.setText(getvalue[0]);
				mMaxChannel = getvalue[3];
				getMaxChannel();
				Log.d("resultinfo", "~~~mMaxChannel  " + mMaxChannel);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void readSettings()
	{
		mAddress = StreamData.ADDRESS;
		mPort = StreamData.PORT;
		mUserID = StreamData.USERID;
		mPassword = StreamData.PASSWORD;
		mShowName = StreamData.SHOWNAME;
		mMaxChannel = StreamData.MaxChannel;
	}

	private void setSettings()
	{
		mAddressET.setText(mAddress);
		mPortET.setText(mPort);
		mUserIDET.setText(mUserID);
		mPasswordET.setText(mPassword);
		mShowNameET.setText(mShowName);

		getMaxChannel();

	}

	private void getMaxChannel()
	{
		// Any value other than 1, 4, 8 or 16 checks the 32 button, so "32" and unknown counts both
		// show as 32.
		if (mMaxChannel.equalsIgnoreCase("1")) {
			rbtOne.setChecked(true);
		} else if (mMaxChannel.equalsIgnoreCase("4")) {
			rbtFour.setChecked(true);
		} else if (mMaxChannel.equalsIgnoreCase("8")) {
			rbtEight.setChecked(true);
		} else if (mMaxChannel.equalsIgnoreCase("16")) {
			rbtSixteen.setChecked(true);
		} else {
			rbtThreeTwo.setChecked(true);
		}

	}

	private void setViews()
	{

		Param = getIntent().getIntExtra("Param", -1);

		// -1, which is also the default when the extra is absent, means a new record: the fields
		// stay editable and OK saves, then closes. Any other value is a history index whose values
		// are shown locked until Edit is pressed.
		if (Param == -1)
		{
			BtnEdit.setVisibility(View.GONE);
			BtnOk.setVisibility(View.VISIBLE);
		}
		else
		{
			BtnEdit.setVisibility(View.VISIBLE);
			BtnOk.setVisibility(View.GONE);
			setSettings();
			setEditReadOnly();
		}

		// Edit unlocks the fields and swaps the button roles. Cancel now reverts instead of
		// closing, and OK saves through ReadWriteListener, which keeps the screen open.
		BtnEdit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				setEditReadWrite();
				BtnEdit.setVisibility(View.GONE);
				BtnCancel.setText(R.string.Cancel);
				// While editing, Cancel restores the values saved last, as history holds them, and
				// locks the fields again, instead of closing the screen.
				BtnCancel.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						Record record = StreamData.myHistoryRecList.get(Param);
						mAddress = record.getAd();
						mPort = record.getPt();
						mUserID = record.getUn();
						mPassword = record.getPw();
						mShowName = record.getSn();
						mMaxChannel = record.getMC();
						setSettings();
						setEditReadOnly();
						BtnEdit.setVisibility(View.VISIBLE);
						BtnCancel.setText(R.string.BackBtnText);
						BtnCancel.setOnClickListener(new CancelListener());
						BtnOk.setVisibility(View.GONE);
					}
				});
				BtnOk.setVisibility(View.VISIBLE);
				BtnOk.setOnClickListener(new ReadWriteListener());

			}
		});

		// Used in new-record mode. The screen closes only when save() accepts the input; otherwise
		// save() has shown its dialog and focused the bad field.
		BtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				if (save()) {
					finish();
				}

			}

		});

		// The first Cancel handler just closes the screen; edit mode replaces it, and
		// CancelListener later puts back the same behaviour.
		BtnCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		btnCodeAddress.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The result comes back in onActivityResult, which fills the name, serial,
				// password and channel count.
				startActivityForResult(new Intent(Settings.this, AcCode.class),
						0x200);
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean rv = false;
		// Back always closes the screen and consumes the key, even while an edit is unsaved.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			rv = true;
		}
		else
		{
			rv = super.onKeyDown(keyCode, event);
		}
		return rv;
	}

	/**
	 * Save handler while an existing record is being edited. On success it returns the screen to
	 * its locked state, with Edit shown and Back closing the screen; on failure the fields stay
	 * editable for another try.
	 */
	class ReadWriteListener implements View.OnClickListener
	{

		public void onClick(View v)
		{
			if (save())
			{
				BtnEdit.setVisibility(View.VISIBLE);
				BtnCancel.setText(R.string.BackBtnText);
				BtnCancel.setOnClickListener(new CancelListener());
				BtnOk.setVisibility(View.GONE);
				setEditReadOnly();
			}

		}

	}

	/**
	 * Back action put in place once edit mode ends; it only closes the screen.
	 */
	class CancelListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				Settings.this.finish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Locks the text fields by taking away focus and cursor rather than disabling them, and
	 * disables the channel-count buttons; setEditReadWrite undoes each of these steps.
	 */
	private void setEditReadOnly()
	{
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
		rbtOne.setEnabled(false);
		rbtFour.setEnabled(false);
		rbtSixteen.setEnabled(false);
		rbtEight.setEnabled(false);
		rbtThreeTwo.setEnabled(false);
	}

	private void setEditReadWrite()
	{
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
		rbtOne.setEnabled(true);
		rbtFour.setEnabled(true);
		rbtSixteen.setEnabled(true);
		rbtEight.setEnabled(true);
		rbtThreeTwo.setEnabled(true);

		mShowNameET.requestFocus();
	}

	/**
	 * Updates every playback entry whose address, port and show name all equal the given old
	 * values, copying in the current name, address, port, user and password; MaxChannel is not
	 * copied. Renaming "Door" to "Gate" rewrites each entry still stored with the old address, the
	 * old port and "Door".
	 */
	public void SynHistoryList(String address, String port, String showName)
	{
		// 同步更新历史纪录及显示面板上的值
		for (int i = 0; i < StreamData.myPlaybacksRecList.size(); i++)
		{
			Record item = StreamData.myPlaybacksRecList.get(i);
			if (item.Address.equals(address) && item.Port.equals(port)
					&& item.ShowName.equals(showName))
			{
				item.ShowName = mShowName;
				item.Address = mAddress;
				item.Port = mPort;
				item.UserName = mUserID;
				item.Password = mPassword;
				System.out.println("同步历史记录:" + item.Address);
			}
		}
	}

	private boolean save()
	{
		boolean flag = true;

		// Only the address is trimmed here; user, password and name are kept as typed. The fields
		// are overwritten before any check, so a refused save still leaves them changed.
		mAddress = mAddressET.getText().toString().trim();
		if (isport)
		{
			mPort = mPortET.getText().toString().trim();
			mUserID = mUserIDET.getText().toString();
		}
		else
		{
			// Serial mode ignores the port and user fields and stores fixed values; a stored port
			// of "-8" is what OnClickSpinner later treats as a serial record.
			mUserID = "genius";
			mPort = "-8";
		}

		mPassword = mPasswordET.getText().toString();
		mShowName = mShowNameET.getText().toString();

		// The checked button gives the count; when none of the first four is checked, the value is
		// "32".
		if (rbtOne.isChecked())
		{
			mMaxChannel = "1";
		} else if (rbtFour.isChecked()) {
			mMaxChannel = "4";
		} else if (rbtEight.isChecked()) {
			mMaxChannel = "8";
		}
		else if (rbtSixteen.isChecked())
		{
			mMaxChannel = "16";
		}
		else
		{
			mMaxChannel = "32";
		}

		try
		{
			// The port must be non-empty and parse as an int. "80" passes, while "8o" throws
			// NumberFormatException, which is caught below and shows the same port error. Only the
			// format is checked, and the parsed number is not kept.
			if (isport)
			{
				if (mPort.length() == 0)
				{
					openOptionsDialog(getString(R.string.SettingPortErro));
					mPortET.requestFocus();
					return false;
				}
				else
				{
					Integer.parseInt(mPort);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			openOptionsDialog(getString(R.string.SettingPortErro));
			mPortET.requestFocus();
			return false;
		}

		// After the port check, the name is checked, then the address. Each failure shows one
		// dialog, focuses its field and returns false, and later checks are skipped.
		if (mShowName.trim().length() == 0)
		{
			openOptionsDialog(getString(R.string.SettingTitleErro));
			mShowNameET.requestFocus();
			flag = false;
		}
		else
		{
			if (mAddress.length() == 0)
			{// 首先判断他是否为空
				// The empty-field message names a server address or a serial number, depending on
				// the mode chosen in the spinner.
				if (isport)
				{
					openOptionsDialog(getString(R.string.SettingServerErro));
				}
				else
				{
					openOptionsDialog(getString(R.string.SettingSerialErro));
				}
				mAddressET.requestFocus();
				flag = false;
			}
			else if (isport && mPort.length() == 0) {//如果是地址端口输入的话
				openOptionsDialog(getString(R.string.SettingPortErro));
				mPortET.requestFocus();
				flag = false;
			}
			else
			{//这儿应该是保存
				if (Param == -1) // new record
				{
					Record tmprecord;
					for (int i = 0; i < StreamData.myHistoryRecList.size(); i++)
					{
						tmprecord = StreamData.myHistoryRecList.get(i);

						// Show names must be unique in history. A new record is refused on any
						// case-sensitive match, leading and trailing spaces aside.
						if (tmprecord.ShowName.trim().equals(mShowName.trim()))
						{
							openOptionsDialog(getString(R.string.SettingExistErro));
							mShowNameET.requestFocus();
							return false;
						}

					}

					// The device list names each channel from this list, so it starts with
					// "Channel 1" to "Channel 32".
					ArrayList<String> channels = new ArrayList<String>();
					for (int j = 0; j < 32; j++) {
						channels.add("Channel " + (j + 1));
					}

					// The first argument is the history size before insertion, for example 3 when
					// three records exist, though the record goes to index 0. In the eighth and
					// ninth places, where the edit branch passes a playback entry's getCurrentC()
					// and getChannels(), a new record gets "0" and the 32 default names.
					Record record = new Record(
							StreamData.myHistoryRecList.size(), mAddress,
							mPort, mShowName, mUserID, mPassword, mMaxChannel,
							"0", channels, 0);

					StreamData.myHistoryRecList.add(0, record);

					// History is written to its XML file right after each change, with the newest
					// or latest-edited record first.
					SaveRecord.saveRecordXml(StreamData.RecordXmlname,
							StreamData.myHistoryRecList);

				}
				else
				{
					// check whether the same show name exists
					Record tmprecord;
					for (int i = 0; i < StreamData.myHistoryRecList.size(); i++)
					{
						tmprecord = StreamData.myHistoryRecList.get(i);

						// Same uniqueness rule as for a new record, except that the record being
						// edited may keep its own name.
						if (tmprecord.ShowName.trim().equals(mShowName.trim())
								&& i != Param)
						{
							openOptionsDialog(getString(R.string.SettingExistErro));
							mShowNameET.requestFocus();
							return false;
						}

					}

					// take the edited record out and move it to the top of the list
					Record record = StreamData.myHistoryRecList.get(Param);
					// The old address, port and name are kept before the record changes, because
					// they are the key used to find the matching current and playback entries.
					String address = record.getAd();
					String port = record.getPt();
					String showName = record.getSn();

					// The record is removed first and re-added at index 0 after editing, so the
					// edited entry moves to the top of the history, and Param follows it there.
					StreamData.myHistoryRecList.remove(Param);

					record.ShowName = mShowName;
					record.Address = mAddress;
					record.Port = mPort;
					record.UserName = mUserID;
					record.Password = mPassword;
					record.MaxChannel = mMaxChannel;


					// Only the first playback entry is compared. If it is the edited device, it is
					// replaced by a new Record with the new values that keeps that entry's current
					// channel and channel list, and the StreamData current-device fields take the
					// new values too.
					if (StreamData.myPlaybacksRecList.size() > 0)
					{
						Record indexrecord = StreamData.myPlaybacksRecList.get(0);
						if (address.equals(indexrecord.getAd())
								&& port.equals(indexrecord.getPt())
								&& showName.equals(indexrecord.getSn()))
						{
							Record NewRecord = new Record(0, mAddress, mPort,
									mShowName, mUserID, mPassword, mMaxChannel,
									indexrecord.getCurrentC(),
									indexrecord.getChannels(), 0);

							StreamData.myPlaybacksRecList.set(0, NewRecord);

							StreamData.ADDRESS = mAddress;
							StreamData.PORT = mPort;
							StreamData.USERID = mUserID;
							StreamData.PASSWORD = mPassword;
							StreamData.SHOWNAME = mShowName;
							StreamData.MaxChannel = mMaxChannel;
						}
					}

					StreamData.myHistoryRecList.add(0, record);
					Param = 0;

					SaveRecord.saveRecordXml(StreamData.RecordXmlname,
							StreamData.myHistoryRecList);

					// This runs after history is saved. It updates the playback entries of the
					// edited device, matched by its old address, port and name.
					SynHistoryList(address, port, showName);

					// The playback XML is rewritten on each edit save, whether or not any entry
					// matched.
					SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,
							StreamData.myPlaybacksRecList);

				}
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Shows a one-button message box. The button does nothing beyond the dialog closing itself, so
	 * the user stays on the form with the focused field.
	 */
	private void openOptionsDialog(String MessageTip)
	{
		new AlertDialog.Builder(Settings.this)
				.setTitle(R.string.message)
				// 提示框标题
				.setMessage(MessageTip)
				.setPositiveButton(R.string.Okao,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which)
							{

							}
						}).show();// 在按键响应事件中显示此对话框
	}

	/**
	 * Spinner position 1 is serial entry: the port and user rows hide, the scan button appears and
	 * the label reads as a serial. Position 0 restores the address layout.
	 */
	private class OnClickSpinner implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

							if (arg2 == 1)
							{//如果选择序列号的话，地址栏切换为显示序列号
								tabport.setVisibility(View.GONE);
								tabuserid.setVisibility(View.GONE);
								btnCodeAddress.setVisibility(View.VISIBLE);
								SeriesOrAddress.setText(getString(R.string.series));
								isport = false;
								position = 1;
							} else if (arg2 == 0) {
								tabport.setVisibility(View.VISIBLE);
								tabuserid.setVisibility(View.VISIBLE);
								btnCodeAddress.setVisibility(View.GONE);
								isport = true;
								SeriesOrAddress.setText(getString(R.string.address));
								position = 0;

								Log.e("mPort number", mPort);
								// Port "-8" is the marker save() writes for P2P records, so an
								// edit screen with the spinner locked flips itself back to P2P
								// when the stored port is -8. A refused save may have left any
								// typed text in mPort.
								if ("-8".equals(mPort) && !disabled) {
									Log.e("mPort number ", "判断之后" + mPort);
									tabport.setVisibility(View.GONE);
									tabuserid.setVisibility(View.GONE);
									btnCodeAddress.setVisibility(View.VISIBLE);
									isport = false;
									SeriesOrAddress.setText(getString(R.string.series));
									// Moving the selection to 1 makes the spinner report position
									// 1 to this listener, which repeats the serial setup and sets
									// position to 1.
									spinner.setSelection(1);
								}
							}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}
}
