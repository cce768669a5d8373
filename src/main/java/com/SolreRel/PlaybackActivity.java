/*
 * Lets the user choose a saved device, a channel, a record type and a time window on one day, then
 * searches that device for recorded video files and lists them. The device spinner fills Address,
 * Port, Username and Password from StreamData.myHistoryRecList, and the date and time pickers edit
 * StartTime and EndTime in place. Search copies the current connection data and starts a worker
 * thread that runs SearchVideoFile. That worker fills recordVideoArray and index, then posts a
 * code to mHandler, which rebuilds the list on the main thread. Tapping a row hands that file and
 * the searched connection data to StreamData.VODPlayInfo and opens VodPreview.
 */
package com.SolreRel;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.SolreRel.Device.Record;
import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.RalroVio.FileInfoSearchRet;
import com.RalroVio.Utility;
import com.stream.AllStreamParser;

import java.util.Calendar;
import java.util.Date;

/**
 * One onClick switch serves every clickable view by its id, and onItemClick serves the result
 * list.
 */
@SuppressWarnings("unused")
public class PlaybackActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String PLAYBACK = "PLAYBACK_ACTIVITY";

    /**
     * The search window. DateCallBack keeps the date parts of both ends equal and TimeCallBack
     * sets their hours and minutes, so a search never spans more than one day.
     */
    public Date_Time StartTime = new Date_Time();
    public Date_Time EndTime = new Date_Time();
    /**
     * Derived from the record type spinner as position plus 3; the default of 3 matches position
     * 0.
     */
    public int VideoRecordType = 3;
    /**
     * Zero-based position of the channel spinner, passed to both Prepare and SearchVideoFile.
     */
    public int Channel = 0;
    /**
     * Replaced by the worker thread on each successful search and read on the main thread by
     * mHandler and onItemClick; a list position is used directly as an index into it.
     */
    private FileInfoSearchRet[] recordVideoArray;

    /**
     * Created fresh for each search and set back to null in the finally block of SearchVideoFile.
     */
    private AllStreamParser StreamParser;

    private ImageView menu;
    private TextView tvCount;
    private Spinner recordType;
    private Spinner devices;
    private Spinner channels;
    private Button btnStart;
    private Button btnEnd;
    private Button btnDate;
    private RelativeLayout search;
    private ListView lvResult;
    private RelativeLayout top;

    private PopupWindow menuPopupWindow;
    private Record oldrecord = new Record();
    private int oldselectindex = 0;
    /**
     * Connection data of the device now selected, set by the device spinner listener; Port becomes
     * 80 when the saved port text does not parse.
     */
    private String Address = null;
    private int Port = 0;
    private String Username = null;
    private String Password = null;
    // the device the results were searched on; a row plays from it
    private String searchedAddress = null;
    private int searchedPort = 0;
    private String searchedUsername = null;
    private String searchedPassword = null;

    /**
     * Set on every search from the parser type, then passed to the parser before Prepare.
     */
    public String CompanyIdentity = "";

    /**
     * Today's date joined by dashes, with month and day not zero padded; the date picker later
     * replaces the label in a different format.
     */
    private String owspDate;
    /**
     * Number of files found, written by the worker and shown through getIndex.
     */
    private int index;
    private SearchAdapter searchAdapter;

    /**
     * Registered in initComponent and unregistered in onDestroy.
     */
    private OnBackReceiver receiver;

    /**
     * Looks up the views and wires listeners, then sets the default window from midnight today to
     * the current time. It also fills the spinners and registers the back receiver.
     */
    @Override
    public void initComponent() {
        lvResult = (ListView) findViewById(R.id.lvResult);
        lvResult.setOnItemClickListener(this);

        top = (RelativeLayout) findViewById(R.id.pb_top);
        menu = (ImageView) findViewById(R.id.pb_menu);
        menu.setOnClickListener(this);

        tvCount = (TextView) findViewById(R.id.tvCount);
        btnDate = (Button) findViewById(R.id.pb_date);
        btnStart = (Button) findViewById(R.id.pb_start_time);
        btnEnd = (Button) findViewById(R.id.pb_end_time);
        devices = (Spinner) findViewById(R.id.pb_select_device);
        channels = (Spinner) findViewById(R.id.pb_select_channel);
        recordType = (Spinner) findViewById(R.id.pb_select_recordtype);
        search = (RelativeLayout) findViewById(R.id.pb_search);

        btnDate.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnEnd.setOnClickListener(this);
        search.setOnClickListener(this);

        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar months are zero-based, hence the added 1 here and in both month fields below.
        owspDate = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
        StartTime.year = (short) c.get(Calendar.YEAR);
        StartTime.month = (short) (c.get(Calendar.MONTH) + 1);
        StartTime.day = (byte) (c.get(Calendar.DATE));
        StartTime.hour = 0;
        StartTime.minute = 0;
        StartTime.second = 0;

        EndTime.year = (short) c.get(Calendar.YEAR);
        EndTime.month = (short) (c.get(Calendar.MONTH) + 1);
        EndTime.day = (byte) (c.get(Calendar.DATE));
        // The end takes the current seconds as well; a later pick from the time dialog sets them
        // to 0.
        EndTime.hour = (byte) (c.get(Calendar.HOUR_OF_DAY));
        EndTime.minute = (byte) (c.get(Calendar.MINUTE));
        EndTime.second = (byte) (c.get(Calendar.SECOND));

        this.btnDate.setText(owspDate);

        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Pads hour and minute to two digits: 7 and 5 give "07:05", 14 and 30 give "14:30".
        if (hourOfDay > 9) {
            if (minute > 9) {
                this.btnEnd.setText(hourOfDay + ":" + minute);
            } else {
                this.btnEnd.setText(hourOfDay + ":0" + minute);
            }
        } else {
            if (minute > 9) {
                this.btnEnd.setText("0" + hourOfDay + ":" + minute);
            } else {
                this.btnEnd.setText("0" + hourOfDay + ":0" + minute);
            }
        }

        this.btnStart.setText("00:00");

        setSpinners();

        // An "action_playback_back" broadcast makes the receiver show a confirm dialog anchored to
        // the menu icon.
        receiver = new OnBackReceiver();
        IntentFilter filter = new IntentFilter("action_playback_back");
        registerReceiver(receiver, filter);

    }

    /**
     * Unregisters the receiver, then ends the app's whole process rather than only this activity.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    /**
     * Holds no state of its own and only forwards to Utility.ShowConfirmDialog with this activity
     * and its menu view.
     */
    class OnBackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Utility.ShowConfirmDialog(PlaybackActivity.this, menu);
        }
    }

    @Override
    public int GetViewLayout() {
        return R.layout.playback_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pb_menu:
                // Opens the function panel with IsStart set to false.
                Intent intent = new Intent(this, FunctionPanelActivity.class);
                intent.putExtra("IsStart", false);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in , R.anim.activity_out);
                break;
            case R.id.pb_date:
                this.ShowDateDialog();
                break;
            case R.id.pb_start_time:
                this.ShowTimeDialog(btnStart);
                break;
            case R.id.pb_end_time:
                this.ShowTimeDialog(btnEnd);
                break;
            case R.id.pb_search:
                // Count and list are cleared before searching, so old results vanish even when no
                // device exists and no search runs.
                this.tvCount.setText(String.valueOf(0));
                this.recordVideoArray = new FileInfoSearchRet[0];
                this.searchAdapter = new SearchAdapter(this, this.recordVideoArray);
                this.lvResult.setAdapter(this.searchAdapter);

                // A search needs at least one saved device, since Address and the other connection
                // fields are only set by the device spinner.
                if (StreamData.myHistoryRecList.size() > 0) {
                    Search();
                }
                break;
        }
    }

    /**
     * Maps a count of -1 to 0 and stores it; any other value is returned unchanged.
     */
    public int getIndex() {
        if (this.index == -1) {
            this.index = 0;
        }
        return index;

    }

    /**
     * Starts a search only when CheckTime passes, otherwise shows an error toast. Before the
     * worker starts it copies the current device data into the searched fields, so tapping a row
     * later uses the device that was searched. The progress dialog stays up until mHandler
     * dismisses it.
     */
    public void Search() {
        if (CheckTime()) {
            searchedAddress = Address;
            searchedPort = Port;
            searchedUsername = Username;
            searchedPassword = Password;
            showDialog(PDLOADING);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {

                        // Each outcome of SearchVideoFile posts exactly one code to mHandler.
                        if (SearchVideoFile()) {
                            mHandler.sendEmptyMessage(VIDEO_OK);
                        } else {
                            mHandler.sendEmptyMessage(VIDEO_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }).start();
        } else {
            Toast.makeText(PlaybackActivity.this, R.string.error_time, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * PDLOADING is a dialog id; VIDEO_OK and VIDEO_ERROR are message codes for mHandler.
     */
    private static final int PDLOADING = 1;
    private static final int VIDEO_OK = 2;
    private static final int VIDEO_ERROR = 3;

    /**
     * Builds the searching dialog for PDLOADING as indeterminate and not cancelable, so it closes
     * only when mHandler dismisses it; other ids go to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (PDLOADING == id) {
            dialog = new ProgressDialog(this);
            ProgressDialog pdLoading = (ProgressDialog) dialog;
            pdLoading.setTitle(getString(R.string.message));
            pdLoading.setMessage(getString(R.string.searching));
            pdLoading.setCancelable(false);
            pdLoading.setIndeterminate(true);
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views that the worker thread must not.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On success the list is rebuilt over the array the worker has just filled.
            if (VIDEO_OK == msg.what) {
                PlaybackActivity.this.searchAdapter = new SearchAdapter(PlaybackActivity.this, PlaybackActivity.this.recordVideoArray);
                lvResult.setAdapter(searchAdapter);
                dismissDialog(PDLOADING);
            } else if (VIDEO_ERROR == msg.what) {
                dismissDialog(PDLOADING);
                // a search that failed before counting leaves no count from an earlier one
                index = 0;
                PlaybackActivity.this.searchAdapter = new SearchAdapter(PlaybackActivity.this, PlaybackActivity.this.recordVideoArray);
                lvResult.setAdapter(searchAdapter);
                Toast.makeText(PlaybackActivity.this, R.string.error_video, Toast.LENGTH_SHORT).show();
            }
            // Runs for both codes, so the count label always matches the last search.
            tvCount.setText(String.valueOf(getIndex()));
            super.handleMessage(msg);
        }
    };

    /**
     * Rebuilds the spinners when the activity is brought back with a new intent, which also resets
     * the record type to its first entry.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("onNewIntent+playback");
        setSpinners();
    }

    /**
     * Synchronized so that two searches cannot share StreamParser at once. It picks the parser
     * type from the port sign and sets the company identity, then prepares a connection with
     * Channel and 1. After a fixed pause it searches the window and drains GetOneVideoFile into
     * recordVideoArray. It returns true only when the search count is positive, and otherwise
     * false, including when an exception is caught.
     */
    public synchronized boolean SearchVideoFile() {
        boolean bRet = false;
        try {
            // a negative port selects the alternative parser type
            if (Port < 0) {
                StreamData.StreamParserType = StreamData.HZZLNAT;
            } else {
                StreamData.StreamParserType = StreamData.HZZL;

            }
            StreamParser = new AllStreamParser(StreamData.StreamParserType);
            if (null == StreamParser) {
                return false;
            }
            System.out.println("connecting......");

            // Only parser types HZXMNAT and HZZLNAT send the package name as company identity.
            // Every other type sends an empty string.
            if (StreamData.StreamParserType == StreamData.HZXMNAT || StreamData.StreamParserType == StreamData.HZZLNAT) {
                CompanyIdentity = getPackageName();
            } else {
                CompanyIdentity = "";
            }
            StreamParser.SetCompanyIdentity(CompanyIdentity);

            // A result of zero or less ends the search before any file query is made.
            int ret = StreamParser.Prepare(Address, Port, Username, Password, Channel, 1);

            if (ret <= 0) {
                bRet = false;
                System.out.println("搜索失败!");
                return false;
            }
            // Fixed 1500 ms wait on the worker thread between Prepare and the file search.
            Thread.sleep(1500);

            ret = StreamParser.SearchVideoFile(StartTime, EndTime, Channel, VideoRecordType);

            // The array is sized to the count that the parser reports.
            if (ret > 0) {

                System.out.println("搜索到录像个数为" + ret + "个!");
                index = ret;

                int i = 0;
                recordVideoArray = new FileInfoSearchRet[ret];
                // Copies one file per call until GetOneVideoFile returns null.
                while (true) {
                    TVideoFile TempVideoFile = StreamParser.GetOneVideoFile();
                    if (TempVideoFile == null) {
                        break;
                    }

                    this.recordVideoArray[i] = new FileInfoSearchRet();

                    this.recordVideoArray[i].setFileName(TempVideoFile.FileName);
                    this.recordVideoArray[i].setFileSize(TempVideoFile.nFileSize);
                    this.recordVideoArray[i].setRecType(TempVideoFile.nFileType);

                    this.recordVideoArray[i].setChannel(TempVideoFile.Channel);
                    this.recordVideoArray[i].setStart_year(TempVideoFile.syear);
                    this.recordVideoArray[i].setStart_month(TempVideoFile.smonth);
                    this.recordVideoArray[i].setStart_day(TempVideoFile.sday);
                    this.recordVideoArray[i].setStart_hour(TempVideoFile.shour);
                    this.recordVideoArray[i].setStart_min(TempVideoFile.sminute);
                    this.recordVideoArray[i].setStart_sec(TempVideoFile.ssecond);
                    this.recordVideoArray[i].setEnd_year(TempVideoFile.eyear);
                    this.recordVideoArray[i].setEnd_month(TempVideoFile.emonth);
                    this.recordVideoArray[i].setEnd_day(TempVideoFile.eday);
                    this.recordVideoArray[i].setEnd_hour(TempVideoFile.ehour);
                    this.recordVideoArray[i].setEnd_min(TempVideoFile.eminute);
                    this.recordVideoArray[i].setEnd_sec(TempVideoFile.esecond);
                    this.recordVideoArray[i].setnParam1(TempVideoFile.nParam1);
                    this.recordVideoArray[i].setnParam2(TempVideoFile.nParam2);


                    i++;

                }
                // index becomes the number of files actually copied, not the reported count.
                index = i;
                return true;
            } else {
                System.out.println("搜索失败!1");
                index = 0;
                bRet = false;
                return false;
            }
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
        return bRet;
    }

    /**
     * Compares only hours and minutes, as minutes since midnight; the date parts are equal anyway.
     * Start 08:30 gives 510, and an end of 08:30 (510) is rejected while 09:00 (540) passes,
     * because start must be strictly earlier.
     */
    private boolean CheckTime() {
        int start = this.StartTime.hour * 60 + this.StartTime.minute;
        int end = this.EndTime.hour * 60 + this.EndTime.minute;
        if (start < end) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills the record type spinner from R.array.video_array and the device spinner with each
     * saved record's getSn value. Selecting a device rebuilds the channel spinner. With no saved
     * devices it shows placeholder entries and attaches no device listener.
     */
    private void setSpinners() {
        ArrayAdapter<String> adapterRecordType = new ArrayAdapter<String>(this, R.layout.pb_spinner_style);
        adapterRecordType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        String[] temStrings = getResources().getStringArray(R.array.video_array);
        for (int i = 0; i < temStrings.length; i++) {
            adapterRecordType.add(temStrings[i]);
        }
        recordType.setAdapter(adapterRecordType);
        recordType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 0 gives 3 and position 2 gives 5.
                Spinner spinner = (Spinner) arg0;
                // record type codes start at 3
                PlaybackActivity.this.VideoRecordType = (byte) (spinner.getSelectedItemPosition() + 3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // VideoRecordType is also set directly, so it is right even before the selection listener
        // fires.
        recordType.setSelection(0);
        this.VideoRecordType = 3;
        channels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 0, whose label ends in 01, gives Channel 0.
                PlaybackActivity.this.Channel = arg2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.pb_spinner_style);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if (StreamData.myHistoryRecList.size() > 0) {

            int end = StreamData.myHistoryRecList.size();
            for (int i = 0; i < end; i++) {
                Record record = StreamData.myHistoryRecList.get(i);
                adapter.add(record.getSn());
            }

            devices.setAdapter(adapter);
            devices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The list position matches the adapter order, so it indexes the same record
                    // that was shown.
                    Record record = StreamData.myHistoryRecList.get(arg2);

                    PlaybackActivity.this.oldrecord = record;
                    PlaybackActivity.this.oldselectindex = arg2;

                    PlaybackActivity.this.Address = record.getAd();
                    try {
                        // Text that does not parse falls back to 80; "-1" parses and makes
                        // SearchVideoFile pick the HZZLNAT type.
                        PlaybackActivity.this.Port = Integer.parseInt(record.getPt());
                    } catch (Exception e) {
                        PlaybackActivity.this.Port = 80;
                    }
                    PlaybackActivity.this.Username = record.getUn();
                    PlaybackActivity.this.Password = record.getPw();

                    ArrayAdapter<String> adapterChannel = new ArrayAdapter<String>(PlaybackActivity.this, R.layout.pb_spinner_style);
                    adapterChannel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // getMC is read as the channel count, and labels get a two-digit suffix, so a
                    // count of 12 gives suffixes 01 through 12.
                    int end = Integer.parseInt(record.getMC());
                    for (int i = 0; i < end; i++) {
                        if (i + 1 > 9) {
                            adapterChannel.add(getString(R.string.channel_CH) + (i + 1));
                        } else {
                            adapterChannel.add(getString(R.string.channel_CH) + "0" + (i + 1));
                        }
                    }
                    channels.setAdapter(adapterChannel);

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        } else {
            // With no devices both spinners get a single placeholder entry, and the pb_search
            // click then skips the search.
            adapter.add(getResources().getString(R.string.noDevice));
            devices.setAdapter(adapter);
            ArrayAdapter<String> adapterChannel = new ArrayAdapter<String>(this, R.layout.pb_spinner_style);
            adapterChannel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapterChannel.add(getResources().getString(R.string.noChannel));
            channels.setAdapter(adapterChannel);
        }

    }

    /**
     * Opens at today's date rather than the date last chosen; the zero-based Calendar month is
     * passed as is, matching the picker's own zero-based month.
     */
    public void ShowDateDialog() {
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        DatePickerDialog dpd = new DatePickerDialog(this, new DateCallBack(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        dpd.show();
    }

    /**
     * Opens a 24-hour picker at the current time; the button is passed so the callback knows which
     * end of the window to set.
     */
    public void ShowTimeDialog(Button caller) {
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        TimePickerDialog tpd = new TimePickerDialog(this, new TimeCallBack(caller), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        tpd.show();
    }

    /**
     * Writes the chosen date into both StartTime and EndTime and shows it with the localized year,
     * month and day suffixes.
     */
    public class DateCallBack implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String date = year + getResources().getString(R.string.year) + (monthOfYear + 1) + getResources().getString(R.string.month) + dayOfMonth + getResources().getString(R.string.ri);
            PlaybackActivity.this.StartTime.year = (short) year;
            PlaybackActivity.this.StartTime.month = (short) (monthOfYear + 1);
            PlaybackActivity.this.StartTime.day = (byte) dayOfMonth;

            PlaybackActivity.this.EndTime.year = PlaybackActivity.this.StartTime.year;
            PlaybackActivity.this.EndTime.month = PlaybackActivity.this.StartTime.month;
            PlaybackActivity.this.EndTime.day = PlaybackActivity.this.StartTime.day;

            PlaybackActivity.this.btnDate.setText(date);
        }
    }

    /**
     * Identity comparison with btnStart selects the start time, and any other button sets the end
     * time; seconds are set to 0 either way.
     */
    public class TimeCallBack implements TimePickerDialog.OnTimeSetListener {
        private Button caller = null;

        public TimeCallBack(Button caller) {
            this.caller = caller;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (this.caller == PlaybackActivity.this.btnStart) {
                PlaybackActivity.this.StartTime.hour = (byte) hourOfDay;
                PlaybackActivity.this.StartTime.minute = (byte) minute;
                PlaybackActivity.this.StartTime.second = 0;
                Log.d("startHour", "startHour is" + (int) PlaybackActivity.this.StartTime.hour);
            } else {
                PlaybackActivity.this.EndTime.hour = (byte) hourOfDay;
                PlaybackActivity.this.EndTime.minute = (byte) minute;
                PlaybackActivity.this.EndTime.second = 0;
            }

            // Uses the same two-digit padding as initComponent.
            if (hourOfDay > 9) {
                if (minute > 9) {
                    caller.setText(hourOfDay + ":" + minute);
                } else {
                    caller.setText(hourOfDay + ":0" + minute);
                }
            } else {
                if (minute > 9) {
                    caller.setText("0" + hourOfDay + ":" + minute);
                } else {
                    caller.setText("0" + hourOfDay + ":0" + minute);
                }
            }

        }

    }

    /**
     * Marks the tapped file as selected and stores a clone of it in StreamData.VODPlayInfo, then
     * opens VodPreview. The position indexes recordVideoArray directly because the adapter was
     * built over that array.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        this.recordVideoArray[arg2].setSelected(1);
        StreamData.VODPlayInfo.setFileInfoSearchRet((FileInfoSearchRet) this.recordVideoArray[arg2].clone());

        Log.d("fuck.........", recordVideoArray[arg2].getChannel() + "");

        // The connection data comes from the device that was searched, which may differ from the
        // one selected now.
        StreamData.VODPlayInfo.setAddress(searchedAddress);
        StreamData.VODPlayInfo.setPort(searchedPort);
        StreamData.VODPlayInfo.setUsername(searchedUsername);
        StreamData.VODPlayInfo.setPassword(searchedPassword);
        Intent intent = new Intent();
        intent.setClass(this, VodPreview.class);
        startActivity(intent);

        overridePendingTransition(R.anim.activity_in , R.anim.activity_out);
    }

}
