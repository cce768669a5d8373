/*
 * Lets the user pick a saved device, a channel, a recording type, a day and a start and end time
 * of day, then searches that device for recorded video files and lists them. The device spinner
 * writes Address, Port, Username and Password, while the date and time pickers write the shared
 * StartTime and EndTime. Search checks the times, copies the connection details into the searched
 * fields, shows a blocking progress dialog and runs SearchVideoFile on a new thread. That thread
 * fills recordVideoArray and index and posts VIDEO_OK or VIDEO_ERROR to mHandler, which rebuilds
 * the list on the UI thread. Clicking a row hands a clone of that entry and the searched
 * connection to VodPreview; InitView must run first because it creates mHandler.
 */
package com.SolreRel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.SolreRel.Device.Record;
import com.SolreRel.Device.SaveRecord;
import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.RalroVio.FileInfoSearchRet;
import com.stream.AllStreamParser;

import java.util.Calendar;
import java.util.Date;

public class VideoSearch extends Activity implements OnItemClickListener,
		OnClickListener {
	/**
	 * Dialog id used by showDialog and dismissDialog; onCreateDialog builds a non-cancelable,
	 * indeterminate progress dialog for it, so the screen stays blocked until the handler
	 * dismisses it.
	 */
	private static final int PDLOADING = 1;
	private Button back;
	private Button btnSearch;
	private Button mVisibility;
	private Button btnDate;
	private LinearLayout layoutSearchSettings;
	private Button btnStart;
	private Button btnEnd;
	private ListView lvResult;
	private String owspDate;
	/**
	 * Written by the worker thread in SearchVideoFile and read on the UI thread by the handler and
	 * onItemClick; the adapter is only built from it after the worker has finished and posted its
	 * message.
	 */
	private FileInfoSearchRet[] recordVideoArray;
	private Spinner spVideoType;
	private Spinner spChannel;
	private Spinner spDevice;
	private Handler mHandler;
	private Context mContext;
	private TextView tvCount;

	/**
	 * Message codes that the videoLoading runnable posts to mHandler once a search has finished.
	 */
	private static final int VIDEO_OK = 2;
	private static final int VIDEO_ERROR = 3;

	public static final int OWSP = 0;
	public static final int ZSLB = 1;
	public static final int HBGK = 2;
	public static final int RMSX = 3;
	public static final int HZXM = 4;
	public static final int ZHAL = 5;
	public static final int ZSXW = 6;

	public String CompanyIdentity = "";

	private SearchAdapter searchAdapter = null;

	private AllStreamParser StreamParser = null;

	/**
	 * Connection details of the device picked in spDevice, filled by its selection listener; until
	 * that listener runs they keep these initial values.
	 */
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null;
	// the device the results were searched on; a row plays from it
	private String searchedAddress = null;
	/**
	 * Search copies the live connection fields into these just before the worker starts, so
	 * picking another device afterwards does not change where a listed file plays from.
	 */
	private int searchedPort = 0;
	private String searchedUsername = null;
	private String searchedPassword = null;
	/**
	 * Zero-based position in the channel spinner, passed unchanged to Prepare and SearchVideoFile.
	 */
	public int Channel = 0;
	/**
	 * StartTime and EndTime always share one day, because InitView and DateCallBack both write the
	 * same date into them; they differ only in the time of day.
	 */
	public Date_Time StartTime = new Date_Time();
	public Date_Time EndTime = new Date_Time();
	/**
	 * Three plus the position in the type spinner; for example, the third entry (position 2) gives
	 * 5.
	 */
	public int VideoRecordType = 3;
	/**
	 * The last device picked and its position in the history list, used by the back button to move
	 * that device to the front.
	 */
	Record oldrecord = new Record();
	int oldselectindex = 0;
	/**
	 * Number of files read by the last search; the count label reads it through getIndex.
	 */
	private int index;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is locked to portrait, and InitView runs here so mHandler exists before any
		// search can post to it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.search);
		mContext = this;
		InitView();
	}

	/**
	 * Sets up the views and the default search range (today, from 00:00 until now).
	 */
	public void InitView() {
		setSpinners();
		tvCount = (TextView) findViewById(R.id.tvCount);
		tvCount.setText(String.valueOf(0));

		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

		layoutSearchSettings = (LinearLayout) findViewById(R.id.layout_searchsettings);
		mVisibility = (Button) findViewById(R.id.searchSettingsVisibility);
		mVisibility.setOnClickListener(this);

		lvResult = (ListView) findViewById(R.id.lvResult);
		lvResult.setOnItemClickListener(this);

		btnDate = (Button) findViewById(R.id.btnDate);
		btnDate.setOnClickListener(this);

		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);

		btnEnd = (Button) findViewById(R.id.btnEnd);
		btnEnd.setOnClickListener(this);

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.MONTH is zero-based, so 1 is added; the month and day are not zero-padded in
		// this label.
		owspDate = new StringBuilder().append(c.get(Calendar.YEAR)).append("-")
				.append((c.get(Calendar.MONTH) + 1)).append("-")
				.append(c.get(Calendar.DAY_OF_MONTH)).toString();
		// Start time defaults to today at 00:00:00
		StartTime.year = (short) c.get(Calendar.YEAR);
		StartTime.month = (short) (c.get(Calendar.MONTH) + 1);
		StartTime.day = (byte) c.get(Calendar.DAY_OF_MONTH);
		StartTime.hour = 0;
		StartTime.minute = 0;
		StartTime.second = 0;
		// End time defaults to the current time of today
		EndTime.year = (short) c.get(Calendar.YEAR);
		EndTime.month = (short) (c.get(Calendar.MONTH) + 1);
		EndTime.day = (byte) c.get(Calendar.DAY_OF_MONTH);

		EndTime.hour = (byte) c.get(Calendar.HOUR_OF_DAY);
		EndTime.minute = (byte) c.get(Calendar.MINUTE);
		EndTime.second = (byte) c.get(Calendar.SECOND);

		btnDate.setText(owspDate);

		// Pads the hour and the minute to two digits each, for example 9:05 becomes "09:05" and
		// 14:30 stays "14:30".
		int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		if (hourOfDay > 9) {
			if (minute > 9) {
				btnEnd.setText(new StringBuilder().append(hourOfDay).append(":")
						.append(minute));
			} else {
				btnEnd.setText(new StringBuilder().append(hourOfDay)
						.append(":0").append(minute));
			}
		} else {
			if (minute > 9) {
				btnEnd.setText("0" + hourOfDay + ":" + minute);
			} else {
				btnEnd.setText("0" + hourOfDay + ":0" + minute);
			}
		}
		btnStart.setText("00:00");

		// Built on the UI thread, so handleMessage runs there and may touch views; the worker
		// thread only posts message codes.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// On success the list gets a new adapter, the settings panel is folded away so the
				// results have room, and the progress dialog is closed.
				if (VIDEO_OK == msg.what) {
					searchAdapter = new SearchAdapter(VideoSearch.this,
							recordVideoArray);
					lvResult.setAdapter(searchAdapter);
					layoutSearchSettings.setVisibility(View.GONE);
					mVisibility.setText(R.string.searchShow);
					dismissDialog(PDLOADING);
				} else if (VIDEO_ERROR == msg.what) {
					dismissDialog(PDLOADING);
					// On failure the list is replaced with an empty one so results from an earlier
					// search are no longer shown, clickable or counted.
					recordVideoArray = new FileInfoSearchRet[0];
					index = 0;
					searchAdapter = new SearchAdapter(VideoSearch.this,
							recordVideoArray);
					lvResult.setAdapter(searchAdapter);
					Toast.makeText(mContext, R.string.error_video,
							Toast.LENGTH_SHORT).show();
				}
				// Runs for both outcomes; after a failure index is 0.
				tvCount.setText(String.valueOf(getIndex()));
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * Wires the three spinners: the type and channel listeners only write fields, while the device
	 * listener also rebuilds the channel list for the device picked.
	 */
	private void setSpinners() {
		spVideoType = (Spinner) findViewById(R.id.spVideoType);
		spVideoType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int pos, long id) {
				Spinner spinner = (Spinner) adapterView;
				// The sum is cast to byte and then widened back to int, which leaves small spinner
				// positions unchanged.
				VideoRecordType = (byte) (3 + spinner.getSelectedItemPosition());
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		spVideoType.setSelection(0);
		VideoRecordType = 3;

		spChannel = (Spinner) findViewById(R.id.spChannel);
		spChannel.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int pos, long id) {
				Channel = pos;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		spDevice = (Spinner) findViewById(R.id.spDevice);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// With an empty history the device spinner gets no adapter and no listener, so the
		// connection fields keep their initial values.
		if (StreamData.myHistoryRecList.size() > 0) {
			int end = StreamData.myHistoryRecList.size();
			for (int i = 0; i < end; i++) {
				Record record = StreamData.myHistoryRecList.get(i);
				adapter.add(record.getSn());
			}
			spDevice.setAdapter(adapter);
			spDevice.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView,
						View view, int pos, long id) {
					// pos indexes the history list directly, which holds because the adapter was
					// filled from that list in the same order.
					Record record = StreamData.myHistoryRecList.get(pos);
					oldrecord = record;
					oldselectindex = pos;
					Address = record.getAd();
					// A port text that is not an integer falls back to 80.
					try {
						Port = Integer.parseInt(record.getPt());
					} catch (Exception e) {
						Port = 80;
					}
					Username = record.getUn();
					Password = record.getPw();
					ArrayAdapter<String> adapterChannel = new ArrayAdapter<String>(
							mContext, android.R.layout.simple_spinner_item);
					adapterChannel
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// One entry per channel of the device, numbered with two digits
					int end = Integer.parseInt(record.getMC());
					for (int i = 0; i < end; i++) {
						if ((i + 1) > 9) {
							adapterChannel.add(getString(R.string.channel_CH)
									+ (i + 1));
						} else {
							adapterChannel.add(getString(R.string.channel_CH)
									+ "0" + (i + 1));
						}
					}
					spChannel.setAdapter(adapterChannel);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		}
	}

	/**
	 * Checks whether the start time of day is before the end time of day.
	 * 
	 * @return true if the start time is earlier than the end time
	 */
	private boolean CheckTime() {
		int start = 0;
		int end = 0;
		// Compare both times in minutes of the day
		start = StartTime.hour * 60 + StartTime.minute;
		end = EndTime.hour * 60 + EndTime.minute;
		return start < end;
	}

	public void onClick(View vIn) {
		switch (vIn.getId()) {
		case R.id.back:
			// Move the selected device to the top of the history and save it
			if (oldselectindex != 0) {
				StreamData.myHistoryRecList.remove(oldselectindex);
				StreamData.myHistoryRecList.add(0, oldrecord);
				SaveRecord
						.saveRecordXml(StreamData.RecordXmlname,
								StreamData.myHistoryRecList);
			}
			finish();
			break;
		case R.id.searchSettingsVisibility:
			// The visibility state is read from the button's current text, so the texts set here
			// and in the handler must stay searchShow and searchHide.
			if (mVisibility.getText().toString()
					.equals(getString(R.string.searchShow))) {
				layoutSearchSettings.setVisibility(View.VISIBLE);
				mVisibility.setText(R.string.searchHide);
			} else {
				layoutSearchSettings.setVisibility(View.GONE);
				mVisibility.setText(R.string.searchShow);
			}
			break;

		case R.id.btnSearch:
			// The count is reset before the search starts, so an earlier result does not stay on
			// screen while the worker runs.
			tvCount.setText(String.valueOf(0));
			Search();
			break;
		case R.id.btnDate:
			ShowDateDialog();
			break;
		case R.id.btnStart:
			ShowTimeDialog(btnStart);
			break;
		case R.id.btnEnd:
			ShowTimeDialog(btnEnd);
			break;

		}
	}

	/**
	 * Shows a time picker that sets the time of the given button.
	 * 
	 * @param caller
	 */
	public void ShowTimeDialog(Button caller) {
		// The picker always opens at the current time in 24-hour form, not at the time already
		// chosen; the result goes to a TimeCallBack bound to the button that was tapped.
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,
				new TimeCallBack(caller),
				hour, minute, true);
		timePickerDialog.show();
	}

	/**
	 * Shows a date picker for the search date.
	 */
	public void ShowDateDialog() {
		// The picker opens at today; DatePickerDialog takes a zero-based month, as Calendar gives
		// it.
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
				new DateCallBack(), year, month, day);
		datePickerDialog.show();
	}

	/**
	 * Writes the picked day into both StartTime and EndTime and leaves their hours and minutes
	 * unchanged.
	 */
	public class DateCallBack implements OnDateSetListener {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String owspDate = new StringBuilder().append(year).append("-")
					.append((monthOfYear + 1)).append("-")
					.append(dayOfMonth).toString();
			StartTime.year = (short) year;
			StartTime.month = (short) (monthOfYear + 1);
			StartTime.day = (byte) dayOfMonth;

			EndTime.year = StartTime.year;
			EndTime.month = StartTime.month;
			EndTime.day = StartTime.day;

			btnDate.setText(owspDate);
		}

	}

	/**
	 * Compares the stored button by reference: btnStart sets StartTime, and any other button sets
	 * EndTime.
	 */
	public class TimeCallBack implements OnTimeSetListener {
		private Button caller;

		public TimeCallBack(Button caller) {
			this.caller = caller;
		}

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (caller == btnStart) {

				StartTime.hour = (byte) hourOfDay;
				StartTime.minute = (byte) minute;
				StartTime.second = 0;

				Log.d("startHour", "startHour is" + StartTime.hour);

			} else {

				EndTime.hour = (byte) hourOfDay;
				EndTime.minute = (byte) minute;
				EndTime.second = 0;
			}
			// Uses the same two-digit padding as InitView, for example 7:3 is shown as "07:03".
			if (hourOfDay > 9) {
				if (minute > 9) {
					caller.setText(new StringBuilder().append(hourOfDay)
							.append(":").append(minute));
				} else {
					caller.setText(new StringBuilder().append(hourOfDay)
							.append(":0").append(minute));
				}
			} else {
				if (minute > 9) {
					caller.setText("0" + hourOfDay + ":" + minute);
				} else {
					caller.setText("0" + hourOfDay + ":0" + minute);
				}
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This is reached only after onItemClick started VodPreview, which needs a shown list, so
		// searchAdapter has been built; the list is redrawn when playback returns.
		searchAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	};

	/**
	 * Connects to the selected device and collects its recorded video files
	 * in the chosen time range.
	 * 
	 * @return true if at least one recording was found
	 */
	public synchronized boolean SearchVideoFile() {
		// Runs on the worker thread; being synchronized on the activity keeps two searches from
		// sharing the StreamParser field at once.
		try {
			// A negative port selects parser type HZZLNAT, otherwise type HZZL
			if (Port < 0) {
				StreamData.StreamParserType = StreamData.HZZLNAT;
			} else {
				StreamData.StreamParserType = StreamData.HZZL;
			}
			StreamParser = new AllStreamParser(StreamData.StreamParserType);
			if (StreamParser == null) {
				return false;
			}
			Log.d("TCP", "connecting......");
			if (StreamData.StreamParserType == StreamData.HZXMNAT
					|| StreamData.StreamParserType == StreamData.HZZLNAT) {
				CompanyIdentity = mContext.getPackageName();
				Log.d("sssssssssssss", CompanyIdentity);
			} else {
				CompanyIdentity = "";
			}

			StreamParser.SetCompanyIdentity(CompanyIdentity);

			// A result of zero or less means the device could not be prepared, and the method
			// returns false before searching.
			int ret = StreamParser.Prepare(Address, Port, Username, Password,
					Channel, 1);
			if (ret <= 0) {
				Log.d("\u641c\u7d22\u5f55\u50cf", "\u641c\u7d22\u5931\u8d25!");
				return false;
			}
			Thread.sleep(1500);
			ret = StreamParser.SearchVideoFile(StartTime, EndTime, Channel,
					VideoRecordType);
			if (ret > 0) {
				Log.d("\u641c\u7d22\u5f55\u50cf",
						"\u641c\u7d22\u5230\u5f55\u50cf\u4e2a\u6570\u4e3a" + ret + "\u4e2a!");
				// ret is the count the device reports and sizes the array; index is then
				// overwritten with the number of files actually read, which is what the count
				// label shows.
				index = ret;
				TVideoFile TempVideoFile = null;
				recordVideoArray = new FileInfoSearchRet[ret];
				int i = 0;
				// Read the found files one by one until none are left
				while ((TempVideoFile = StreamParser.GetOneVideoFile()) != null) {
					recordVideoArray[i] = new FileInfoSearchRet();
					recordVideoArray[i].setFileName(TempVideoFile.FileName);
					recordVideoArray[i].setFileSize(TempVideoFile.nFileSize);
					recordVideoArray[i].setRecType(TempVideoFile.nFileType);
					recordVideoArray[i].setChannel(TempVideoFile.Channel);

					recordVideoArray[i].setStart_year(TempVideoFile.syear);
					recordVideoArray[i].setStart_month(TempVideoFile.smonth);
					recordVideoArray[i].setStart_day(TempVideoFile.sday);
					recordVideoArray[i].setStart_hour(TempVideoFile.shour);
					recordVideoArray[i].setStart_min(TempVideoFile.sminute);
					recordVideoArray[i].setStart_sec(TempVideoFile.ssecond);

					recordVideoArray[i].setEnd_year(TempVideoFile.eyear);
					recordVideoArray[i].setEnd_month(TempVideoFile.emonth);
					recordVideoArray[i].setEnd_day(TempVideoFile.eday);
					recordVideoArray[i].setEnd_hour(TempVideoFile.ehour);
					recordVideoArray[i].setEnd_min(TempVideoFile.eminute);
					recordVideoArray[i].setEnd_sec(TempVideoFile.esecond);

					recordVideoArray[i].setnParam1(TempVideoFile.nParam1);
					recordVideoArray[i].setnParam2(TempVideoFile.nParam2);

					// These two strings are built only for the log line below.
					String starttime = TempVideoFile.smonth + "-"
							+ TempVideoFile.sday + "-" + TempVideoFile.syear
							+ " " + TempVideoFile.shour + ":"
							+ TempVideoFile.sminute + ":" + TempVideoFile.ssecond;

					String endtime = TempVideoFile.emonth + "-"
							+ TempVideoFile.eday + "-" + TempVideoFile.eyear
							+ " " + TempVideoFile.ehour + ":"
							+ TempVideoFile.eminute + ":" + TempVideoFile.esecond;
					Log.d("\u5f55\u50cf\u6587\u4ef6" + i + TempVideoFile.FileName, "\u5f00\u59cb\u65f6\u95f4:"
							+ starttime + "\u7ed3\u675f\u65f6\u95f4:" + endtime + "\u901a\u9053:"
							+ TempVideoFile.Channel + "\u62a5\u8b66\u7c7b\u578b"
							+ TempVideoFile.nFileType);
					i++;
				}
				index = i;
			} else {
				Log.d("\u641c\u7d22\u5f55\u50cf", "\u641c\u7d22\u5931\u8d25!");
				index = 0;
				return false;
			}
			Log.d("TCP", "connected!!!!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The parser is stopped, released and dropped whatever the outcome.
			if (StreamParser != null) {
				StreamParser.Stop();
				StreamParser.Cleanup();
				StreamParser = null;
			}
		}
		return false;
	}

	/**
	 * Runs off the UI thread and only turns the search result into a message code; an exception
	 * while posting is printed and no message is sent.
	 */
	private Runnable videoLoading = new Runnable() {
		@Override
		public void run() {
			try {
				if (SearchVideoFile()) {
					mHandler.sendEmptyMessage(VIDEO_OK);
				} else {
					mHandler.sendEmptyMessage(VIDEO_ERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void Search() {
		// The progress dialog is shown before the thread starts, because dismissDialog in the
		// handler throws IllegalArgumentException for a dialog id that was never shown.
		if (CheckTime()) {
			searchedAddress = Address;
			searchedPort = Port;
			searchedUsername = Username;
			searchedPassword = Password;
			showDialog(PDLOADING);
			Thread t = new Thread(videoLoading);
			t.start();
		} else {
			Toast.makeText(mContext, R.string.error_time, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The framework calls this on the first showDialog for an id and reuses the dialog it returns
	 * after that.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (PDLOADING == id) {
			ProgressDialog pdLoading = new ProgressDialog(mContext);
			dialog = pdLoading;
			pdLoading.setTitle(getString(R.string.message));
			pdLoading.setMessage(getString(R.string.searching));
			pdLoading.setCancelable(false);
			pdLoading.setIndeterminate(true);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// A clone of the chosen entry is handed over for playback, together with the connection
		// details of the device that was searched.
		recordVideoArray[position].setSelected(1);
		StreamData.VODPlayInfo
				.setFileInfoSearchRet((FileInfoSearchRet) recordVideoArray[position]
						.clone());
		Log.d("fuck.........", "" + recordVideoArray[position].getChannel());
		StreamData.VODPlayInfo.setAddress(searchedAddress);
		StreamData.VODPlayInfo.setPort(searchedPort);
		StreamData.VODPlayInfo.setUsername(searchedUsername);
		StreamData.VODPlayInfo.setPassword(searchedPassword);
		Intent intent = new Intent();
		intent.setClass(mContext, VodPreview.class);
		startActivityForResult(intent, 0);
	}

	public int getIndex() {
		// A stored -1 is turned into 0 and kept, so the count label shows 0 for it.
		if (index == -1) {
			index = 0;
		}
		return index;
	}
}
