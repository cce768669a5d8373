/*
 * Shows up to four live camera streams in a two-by-two grid, with one PlayerCore per slot. Slot
 * index 0 to 3 is shared by the arrays mImageView, mPlayerCore, CurrentRecord, Player_Channel,
 * voiceStatus and the per-slot status views. Slots are filled from the saved playback list or from
 * a device chosen elsewhere (StreamData.tempRecord), and playback starts in onCreate, onNewIntent,
 * onRestart and onActivityResult. A background thread polls every player's state each 500 ms and
 * posts it to myhandler, which updates the status strip, replays after some failures, shows
 * dialogs for login errors, and logs and rings alarms. Touches select a slot, route audio, open
 * the device list, toggle the single-slot view on double tap and drive PTZ while a button is held.
 * back() saves records and stops every player before the activity leaves.
 */
package com.SolreRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolreRel.Device.AlarmRecord;
import com.SolreRel.Device.Record;
import com.SolreRel.Device.SaveRecord;
import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.RalroVio.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class RealTimeMonitingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Command codes passed to PlayerCore.SetPtzEx. PTZ_List puts them in the order that onTouch
	 * indexes, and MD_STOP is sent when a PTZ button is released.
	 */
	public static final byte MD_STOP=0;
	public static final byte MD_UP=9;
	public static final byte MD_DOWN=10;
	public static final byte MD_LEFT=11;
	public static final byte MD_RIGHT=12;
	public static final byte ACTION_ZOOMReduce=5;
	public static final byte ACTION_ZOOMADD=6;
	public static final byte ACTION_FOCUSADD=7;
	public static final byte ACTION_FOCUSReduce=8;
	public static final byte ACTION_Circle_Add=13;
	public static final byte ACTION_Circle_Reduce=14;
	/**
	 * Request code that onActivityResult compares with requestCode before it reapplies the audio
	 * settings to every slot.
	 */
	public static final int AcOption = 110;
	public static final int RESULT_SNAP = 5;

	static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_JIUANGD_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	
	/**
	 * The six PTZ buttons, filled in controls_id order. Indexes 0 to 3 are the direction buttons,
	 * and 4 and 5 are the upper and lower buttons whose command depends on controlPosition.
	 */
	private ImageButton controls[] = new ImageButton[6];
	private int controls_id[] = { R.id.rt_video_up, R.id.rt_video_down,
			R.id.rt_video_left, R.id.rt_video_right, R.id.rt_control_up,
			R.id.rt_control_down };
	/**
	 * Selected lower-button mode, set by onClick: 1 focus, 2 zoom, 3 light. The default of 1
	 * matches focus being the first mode shown.
	 */
	private int controlPosition=1;
	private TextView controlType;
	private ImageView focus,zoom,light;
	private ImageView up,down,left,right;
	private ImageView increse,reduce;
	private PopupWindow menuPopupWindow;
	private LinearLayout moveLinear;
	
	/**
	 * Tracks which half of the bottom bar is showing. It is false for play/stop, panel and alarm,
	 * and true for record, snapshot and close; showMore flips it.
	 */
	private boolean bottomMore = false;
	private RelativeLayout top,bottom;
	private LinearLayout controlLayout;
	private LinearLayout playstopLayout;
	private LinearLayout showControlLayout;
	private LinearLayout alarmLayout;
	private LinearLayout bottomLayout;
	private LinearLayout videoLayout;
	private LinearLayout pictureLayout;
	private LinearLayout closeCleanLayout;
	private TextView title;
	private ImageView menu;
	private ImageView play,stop;
	private ImageView snap;
	private ImageView closeClean;
	private ImageView showPanel;
	private ImageView voice;
	private ImageView video;
	private ImageView more;
	private ImageView alarm;

	/**
	 * Render surface for each slot. Each one is handed to its slot's PlayerCore.Play and also
	 * receives touches, which onTouch uses to work out the slot number.
	 */
	public ImageView[] mImageView = new ImageView[4];
	/**
	 * Frame around each slot. A rt_video_select background marks the selected slot and a null
	 * background marks the others.
	 */
	private LinearLayout [] ImageLinearLayout=new LinearLayout[4];
	/**
	 * The two grid rows. onTouch hides group 1 when the kept slot is 0 or 1, and hides group 0
	 * otherwise.
	 */
	private LinearLayout [] LinearLayout_Group=new LinearLayout[2];

	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * Per-slot count of state 3 reports. myhandler replays a slot once its count passes 5, which
	 * is the sixth report or about three seconds of polling, and then resets it to 0.
	 */
	public int[] ConnectFailIndex = new int[4];

	/**
	 * Loop flag for the state-poll thread. It is set before the thread starts and cleared by back,
	 * onDestroy and a failed license check.
	 */
	private boolean ThreadisTrue = false;
	/**
	 * Channel count per slot. It is set to 24 when the players are built, then overwritten from
	 * each record's MaxChannel or getMC.
	 */
	private int[] ChannelNum = new int[4];

	public PlayerCore[] mPlayerCore = new PlayerCore[4];
	public int[] Player_Channel = new int[4];
	public String[] Player_Title = new String[4];
	public static final int RESULT_MangerDeviceList = 2;
	public Record[] CurrentRecord = new Record[4];
	/**
	 * Index 0 to 3 of the selected slot. Play, stop, snapshot, record, voice and PTZ act only on
	 * this slot.
	 */
	private int CurrentSelectPlayer = 0;
	/**
	 * Passed unchanged to SetCompanyIdentity on every player that is configured in initInformation
	 * and onRestart.
	 */
	public String CompanyID = "";// add for companyid

	/**
	 * Full wake lock, created in initInformation, acquired in onResume and released in onPause, so
	 * it is held only while the activity is in the foreground.
	 */
	private PowerManager.WakeLock wakeLock;
	private PowerManager powerManager;
	private OptionInfo optionInfo;
	/**
	 * Alarm ring player. It is created on the first alarm, reused after that, and stopped and
	 * released in onDestroy.
	 */
	private MediaPlayer mediaPlayerAlarm = null;
	/**
	 * Copy of the last alarm this screen handled. It is compared field by field with the static
	 * PlayerCore.LastAlarmFrame to tell a new alarm from the same one seen on the next poll.
	 */
	private TAlarmFrame LastAlarmFrame = new TAlarmFrame();
	/**
	 * Static gate for the poll thread. No state messages are posted while it is false, and it is
	 * cleared whenever the activity hands over to another screen.
	 */
	public static boolean IsinPlayerView = true;
	/**
	 * Double-tap state: the tap count on the slot in whichView, and the times of the first and
	 * second taps in milliseconds.
	 */
	private int count=0;
	private int whichView=0;
	private long firClick=0;
	private long secClick=0;
	/**
	 * Per-slot animations. While one of them runs, onTouch leaves that slot's frame background
	 * alone instead of setting or clearing the selection highlight.
	 */
	public AnimationDrawable [] rocketAnimation=new AnimationDrawable[4];

	private boolean isStopCloudCommand=false;
	
	/**
	 * Index order used by onTouch: 0 to 3 are directions, 4 and 5 zoom add and reduce, 6 and 7
	 * focus add and reduce, 8 and 9 circle add and reduce.
	 */
	private int[] PTZ_List={MD_UP,MD_DOWN,MD_LEFT,MD_RIGHT,ACTION_ZOOMADD,ACTION_ZOOMReduce,ACTION_FOCUSADD,ACTION_FOCUSReduce,ACTION_Circle_Add,ACTION_Circle_Reduce}; 

	DisplayMetrics dm;
	/**
	 * Grid container. initComponent sets its height to StreamData.videoHeight.
	 */
	private LinearLayout PlayFourViewLinear;
	
	/**
	 * Per-slot connecting indicator. Each Play call shows it and hides the matching fourBgs entry,
	 * and the state 1 (playing), state 2 (stopped) and error paths swap the two back.
	 */
	private LinearLayout[] fourStatus=new LinearLayout[4];
	private int[] fourStatusId={R.id.rt_video_row1,R.id.rt_video_row2,R.id.rt_video_row3,R.id.rt_video_row4};
	private ImageView[] fourBgs=new ImageView[4];
	private int[] fourBgsId={R.id.rt_video_iv1,R.id.rt_video_iv2,R.id.rt_video_iv3,R.id.rt_video_iv4};
	private TextView fourViewStatus;
	private TextView fourViewStream;
	private TextView netWorkStatus;
	private RelativeLayout status;
	/**
	 * Per slot, 1 means audio is wanted and 0 means muted. Every slot is seeded from
	 * optionInfo.IsAudio, and the voice button toggles only the selected slot.
	 */
	private int[] voiceStatus=new int[4];
	/**
	 * Per-slot recording label. It is shown while that slot's player reports GetIsSnapVideo and
	 * hidden when recording stops.
	 */
	private TextView[] rec=new TextView[4];
	private int[] recId={R.id.recWord1,R.id.recWord2,R.id.recWord3,R.id.recWord4};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.realtimemoniting_activity);

		// A missing or -1 "currentselect" keeps slot 0 selected. Any other value chooses the slot
		// that starts highlighted and receives audio.
		int selectedSlot = this.getIntent().getExtras().getInt("currentselect", -1);
		System.out.println(selectedSlot+"lllllllllsssssssssssssss");
		if (selectedSlot != -1) {
			CurrentSelectPlayer = selectedSlot;
		}
		optionInfo = Option.Read(this);
        StreamData.mContext=RealTimeMonitingActivity.this; //保存上下文对象
        // Every slot starts with the same audio preference, so per-slot toggles from an earlier
        // session are not carried over.
        for(int i = 0; i < 4; i++){
        	if(optionInfo.IsAudio) voiceStatus[i] = 1;
        	else voiceStatus[i] = 0;
        }
		// initComponent must run first, because the voice icon below and everything in
		// initInformation use the views it binds.
		initComponent();
		if(voiceStatus[CurrentSelectPlayer]==1){
			//控制栏允许打开声音的情况下
			voice.setBackgroundResource(R.drawable.rt_bottom_voice_open);
		}else{
			voice.setBackgroundResource(R.drawable.rt_bottom_voice_close);
		}


		initInformation();
	}

	/**
	 * Builds and configures the four players, restores the slot records, decides which slots start
	 * playing, then starts the state-poll thread and the license-check thread. It runs once, from
	 * onCreate.
	 */
	public void initInformation() {
		fourViewStatus.setText("v"+StreamData.versionName);
		fourViewStream.setText("0fps  0kbp/s");
		netWorkStatus.setText("");
		final WindowManager windowManager = getWindowManager();
		final Display display = windowManager.getDefaultDisplay();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		// Each slot surface gets the configured scale type and this activity as its touch
		// listener, so taps reach onTouch. Its failure counter also starts at 0.
		for(int i=0;i<4;i++){
			if(optionInfo.IsScaleFitCenter){
				mImageView[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			}else{
				mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
			}
			mImageView[i].setClickable(true);
			mImageView[i].setOnTouchListener(this);
			ConnectFailIndex[i] = 0;
		}
		

		// The lock is only created here. The first onResume, which follows onCreate, acquires it.
		powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");

		// ThreadisTrue is set before any player exists, so the poll thread started at the end of
		// this method loops from its first pass. Each slot starts with a fresh Record that the
		// saved list below may replace.
		try {
			ThreadisTrue = true;
			IsinPlayerView = true;
			for (int i = 0; i < 4; i++) {
				ChannelNum[i] = 24;
				mPlayerCore[i] = new PlayerCore(this,StreamData.StreamParserType);
				CurrentRecord[i] = new Record();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The saved playback list is used only when it holds exactly one record per slot, which is
		// what back() writes. Any other size leaves all four slots with fresh records.
		if(StreamData.myPlaybacksRecList.size()==CurrentRecord.length){
			for (int i = 0; i < 4; i++){
				CurrentRecord[i] = StreamData.myPlaybacksRecList.get(i);
				System.out.println(CurrentRecord[i].CurrentC);
				System.out.println("-------------------");
			}
		}

		// Every slot is configured from its record, even one that will not play, so a later
		// showPlay or handler replay only needs to pick the parser type and call Play.
		for (int i = 0; i < 4; i++) {
			mPlayerCore[i].InitParam(CurrentRecord[i].Address, Integer
					.parseInt(CurrentRecord[i].Port),
					CurrentRecord[i].UserName, CurrentRecord[i].Password, StreamData.MediaStreamType);
			
			// A negative port selects stream parser type HZZLNAT, and any other port selects HZZL. Every
			// Play call is preceded by this rule. Integer.parseInt throws on an empty or
			// non-numeric port.
			if (Integer.parseInt(CurrentRecord[i].Port) < 0) {
				mPlayerCore[i].SetStreamParserType(StreamData.HZZLNAT);
			} else {
				mPlayerCore[i].SetStreamParserType(StreamData.HZZL);
			}
			
			mPlayerCore[i].SetCompanyIdentity(CompanyID);
			Player_Channel[i] = Integer.parseInt(CurrentRecord[i].CurrentC);
			ChannelNum[i] = Integer.parseInt(CurrentRecord[i].MaxChannel);
			Player_Title[i] = CurrentRecord[i].ShowName;
			System.out.println("标题："+CurrentRecord[i].ShowName);
			System.out.println("地址："+CurrentRecord[i].Port);
			System.out.println("用户："+CurrentRecord[i].UserName);
			System.out.println("通道："+CurrentRecord[i].CurrentC);
			System.out.println("-------------------");
			
			// Play model comes from the saved options, and PPT mode is switched on for every
			// player.
			mPlayerCore[i].SetPlayModel(optionInfo.play_style);
			mPlayerCore[i].SetPPtMode(true);
		}
		// The title shows slot 0 at first. The new-record branch below replaces it with the
		// selected slot's title.
		title.setText(Player_Title[0]);

		// Audio is opened only on the selected slot, and only if its voiceStatus is 1. Every other
		// slot is closed, so at most one stream is heard.
		for (int i = 0; i < 4; i++) {
			if (mPlayerCore[i] != null) {
				if(i==CurrentSelectPlayer) {
					if(voiceStatus[CurrentSelectPlayer] == 1) {
						mPlayerCore[i].OpenAudio();
						voice.setBackgroundResource(R.drawable.rt_bottom_voice_open);
					} else {
						mPlayerCore[i].CloseAudio();
						voice.setBackgroundResource(R.drawable.rt_bottom_voice_close);
					}
				} else {
					mPlayerCore[i].CloseAudio();
				}
			}
		}
		
		System.out.println(optionInfo.recordPlayStatus1+">>>>>>"+optionInfo.recordPlayStatus2+">>>>>"+optionInfo.recordPlayStatus3+">>>>>"+optionInfo.recordPlayStatus4);
		System.out.println(optionInfo.IsAuto+"----------"+ThreadisTrue);
		// Three start paths. With no pending record, filled slots play when IsAuto is on. When the
		// pending record already matches a slot, a toast says so and the same restart runs.
		// Otherwise the pending record replaces the selected slot. In the first two paths
		// showRecordPlay then restarts flagged slots when IsAuto is off.
		if(StreamData.tempRecord == null) {
			for (int i = 0; i < 4; i++) {
				if (CurrentRecord[i].Address.length() > 0) {				
					System.out.println(i+"+show playback when temRecord is null！！");
				
					if(optionInfo.IsAuto){
						
						fourStatus[i].setVisibility(View.VISIBLE);
						fourBgs[i].setVisibility(View.GONE);
						mPlayerCore[i].Play(Player_Channel[i], mImageView[i]);
					}
				}
			}
			showRecordPlay();
		} else {

			if(checkChannel()){
				System.out.println("eeyeyy");
				Toast.makeText(this, R.string.isplaying, 300).show();
				
				for (int i = 0; i < 4; i++) {
					if (CurrentRecord[i].Address.length() > 0){
						if(optionInfo.IsAuto){
							
							fourStatus[i].setVisibility(View.VISIBLE);
							fourBgs[i].setVisibility(View.GONE);
							mPlayerCore[i].Play(Player_Channel[i], mImageView[i]);
						}
					}
				}
				showRecordPlay();	
			}else {
				// The pending record takes over the selected slot and goes through the same
				// configuration as the loop above: connection, parser type by port sign, company
				// identity, channel, channel count and title.
				CurrentRecord[CurrentSelectPlayer] = StreamData.tempRecord;
			
				System.out.println(CurrentRecord[0].Address + "::"
						+ Integer.parseInt(CurrentRecord[0].Port) + "::"
						+ CurrentRecord[0].UserName);
				mPlayerCore[CurrentSelectPlayer].InitParam(CurrentRecord[CurrentSelectPlayer].Address,
						Integer.parseInt(CurrentRecord[CurrentSelectPlayer].Port),
						CurrentRecord[CurrentSelectPlayer].UserName,
						CurrentRecord[CurrentSelectPlayer].Password,StreamData.MediaStreamType);
				
				if (Integer.parseInt(CurrentRecord[CurrentSelectPlayer].Port) < 0) {
					mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZLNAT);
				} else {
					mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZL);
				}
				mPlayerCore[CurrentSelectPlayer].SetCompanyIdentity(CompanyID);
				Player_Channel[CurrentSelectPlayer] = Integer.parseInt(CurrentRecord[CurrentSelectPlayer].CurrentC);
				ChannelNum[CurrentSelectPlayer] = Integer.parseInt(CurrentRecord[CurrentSelectPlayer].MaxChannel);
				Player_Title[CurrentSelectPlayer] = CurrentRecord[CurrentSelectPlayer].ShowName;
				title.setText(Player_Title[CurrentSelectPlayer]);
				// Repaints the highlight, because initComponent always marks slot 0 and the
				// selected slot may differ.
				for(int i=0;i<4;i++){
					if(i==CurrentSelectPlayer){
						ImageLinearLayout[i].setBackgroundResource(R.drawable.rt_video_select);
						
					}else{
						ImageLinearLayout[i].setBackgroundDrawable(null);
					}
				}


				System.out.println(Player_Title[CurrentSelectPlayer]+"tese");
				
				// With IsAuto on every filled slot plays. With it off only the selected slot
				// plays, and showRecordPlay below adds any slots that were saved as playing.
				for (int i = 0; i < 4; i++) {
					if (CurrentRecord[i].Address.length() > 0){
							
						if(optionInfo.IsAuto){
							
							fourStatus[i].setVisibility(View.VISIBLE);
							fourBgs[i].setVisibility(View.GONE);
						System.out.println(i+"+show playback！！");
						
						
							mPlayerCore[i].Play(Player_Channel[i], mImageView[i]);
                 			
						}else if(CurrentSelectPlayer==i){
                 		   
                 			
                       		fourStatus[i].setVisibility(View.VISIBLE);
            				fourBgs[i].setVisibility(View.GONE);
						System.out.println(i+"+show playback！！");
					
					
						mPlayerCore[i].Play(Player_Channel[i], mImageView[i]);
                 			
					}
				}
			}
			showRecordPlay();	
		}
		}
	
		// Polls player states off the UI thread at slightly below normal priority. It stops once
		// ThreadisTrue is false; the synchronized modifier locks only this Runnable.
		Thread ThreadGetStatu = new Thread(new Runnable() {
			public synchronized void run() {
				GetPlayerStateThread();
			}
		});
		ThreadGetStatu.setPriority(Thread.NORM_PRIORITY	- 1);
		ThreadGetStatu.start();
		
		//p2pLicense验证，失败时结束进程
				Thread ThreadGetP2plicense = new Thread(new Runnable() {
					// Runs on its own thread, so playback above starts before the result is known.
					// A negative result stops polling and the selected slot's player before the
					// process ends.
					public synchronized void run() {
						int ret=P2plicense.Getp2pLicense();
						if(ret<0){
							ThreadisTrue=false;
							mPlayerCore[CurrentSelectPlayer].Stop();
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}
				});
				ThreadGetP2plicense.start();
	}

	/**
	 * When IsAuto is off, replays each slot whose saved recordPlayStatus flag is 1. onTouch writes
	 * these flags before it opens the device list, and the menu, back key and closeAndClean zero
	 * them. When IsAuto is on it does nothing, because the callers have already started every
	 * filled slot.
	 */
	public void showRecordPlay(){
		if(!optionInfo.IsAuto){
			if(optionInfo.recordPlayStatus1==1){
		
				fourStatus[0].setVisibility(View.VISIBLE);
				fourBgs[0].setVisibility(View.GONE);
				mPlayerCore[0].Play(Player_Channel[0], mImageView[0]);
			}
			if(optionInfo.recordPlayStatus2==1){

				fourStatus[1].setVisibility(View.VISIBLE);
				fourBgs[1].setVisibility(View.GONE);
				mPlayerCore[1].Play(Player_Channel[1], mImageView[1]);
			}
			if(optionInfo.recordPlayStatus3==1){

				fourStatus[2].setVisibility(View.VISIBLE);
				fourBgs[2].setVisibility(View.GONE);
				mPlayerCore[2].Play(Player_Channel[2], mImageView[2]);
			}
			if(optionInfo.recordPlayStatus4==1){
			
				fourStatus[3].setVisibility(View.VISIBLE);
				fourBgs[3].setVisibility(View.GONE);
				mPlayerCore[3].Play(Player_Channel[3], mImageView[3]);
			}
		}
	}
	
	/**
	 * Returns true when the pending StreamData.tempRecord has the same Sn, Ad and CurrentC as some
	 * slot with a non-empty address. For example, the same device and channel already in slot 2
	 * gives true, and the same device on another channel gives false. A null pending record gives
	 * false.
	 */
	public boolean checkChannel(){
		
		if(StreamData.tempRecord!=null){
			for(int i=0;i<4;i++){
				if(CurrentRecord[i].Address.length()>0){
					if(StreamData.tempRecord.getSn().equals(CurrentRecord[i].getSn())&&
							StreamData.tempRecord.getAd().equals(CurrentRecord[i].getAd())&&
							StreamData.tempRecord.getCurrentC().equals(CurrentRecord[i].getCurrentC())){
						
						System.out.println("检查了，当前通道已在播放。。");	
						return true;
					}
				}
			}
		}return false;
	}
	
	/**
	 * The argument is only compared with -2. getChannel takes its values from StreamData fields,
	 * and StreamData.getChannel is left at -2 afterwards, even though getChannel sets it to -1 on
	 * success.
	 */
	public void DeviceManageGetChannel(int channel) {
		
		if (channel != -2) {
			getChannel(StreamData.getChannel);
			StreamData.getChannel=-2;
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		System.out.println("onNewIntent+realtime");
		// Bundle.getInt without a default returns 0 for a missing key, so an intent without
		// "currentselect" selects slot 0 rather than keeping the current slot.
		int selectedSlot=intent.getExtras().getInt("currentselect");
		if(selectedSlot!=-1){
			CurrentSelectPlayer=selectedSlot;	
		}
		
		for(int i=0;i<4;i++){
			if(i==CurrentSelectPlayer){
				ImageLinearLayout[i].setBackgroundResource(R.drawable.rt_video_select);
			}else{
				ImageLinearLayout[i].setBackgroundDrawable(null);
			}
		}
		// Options are reread, so audio, play model and scale type follow whatever is saved now.
		// Every slot's voiceStatus is reset from IsAudio, which discards per-slot toggles.
		optionInfo = Option.Read(this);
		System.out.println("d......................"+optionInfo.IsAuto);
		for(int i = 0; i < 4; i++){
        	if(optionInfo.IsAudio) voiceStatus[i] = 1;
        	else voiceStatus[i] = 0;
        }
		if(voiceStatus[CurrentSelectPlayer]==1){
			//控制栏允许打开声音的情况下
			voice.setBackgroundResource(R.drawable.rt_bottom_voice_open);
		}else{
			voice.setBackgroundResource(R.drawable.rt_bottom_voice_close);
		}
		for(int i=0;i<4;i++){
			mPlayerCore[i].SetPlayModel(optionInfo.play_style);
			if(optionInfo.IsScaleFitCenter) {
				mImageView[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			} else {
				mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}
		
		// The same single-slot audio rule as initInformation. When IsAudio is off, every player is
		// closed whatever voiceStatus holds.
		if(optionInfo.IsAudio) {
			for (int i = 0; i < 4; i++) {
				if (mPlayerCore[i] != null) {
					if(i==CurrentSelectPlayer) {
						if(voiceStatus[CurrentSelectPlayer]== 1) {
							mPlayerCore[i].OpenAudio();
						} else {
							mPlayerCore[i].CloseAudio();
						}
					} else {
						mPlayerCore[i].CloseAudio();
					}
				}
			}
		} else {
			for (int i = 0; i < 4; i++) {
				if (mPlayerCore[i] != null) {
					mPlayerCore[i].CloseAudio();
				}
			}
		}
		try {
			System.out.println("RESULT_MangerDeviceList");
			IsinPlayerView = true;
			// The same three paths as initInformation, except that each filled slot's parser type
			// is set again before Play. In the new-record path the title uses getSn instead of
			// ShowName.
			if(StreamData.tempRecord==null){
				for (int i = 0; i < 4; i++) {
					if (CurrentRecord[i].Address.length() > 0) {				
						if (Integer.parseInt(CurrentRecord[i].Port) < 0) {
							mPlayerCore[i].SetStreamParserType(StreamData.HZZLNAT);
						} else {
							mPlayerCore[i].SetStreamParserType(StreamData.HZZL);
						}
						if(optionInfo.IsAuto){
							fourStatus[i].setVisibility(View.VISIBLE);
							fourBgs[i].setVisibility(View.GONE);
							mPlayerCore[i].Play(Player_Channel[i], mImageView[i]);
						}
					}
				}
				showRecordPlay();
				title.setText(Player_Title[CurrentSelectPlayer]);
			}else{
				
				if(checkChannel()){
					System.out.println("iisiii");
					Toast.makeText(this, R.string.isplaying, 300).show();
					
					for (int i = 0; i < 4; i++) {
						if (CurrentRecord[i].Address.length() > 0) {				
							if (Integer.parseInt(CurrentRecord[i].Port) < 0) {
								mPlayerCore[i].SetStreamParserType(StreamData.HZZLNAT);
							} else {
								mPlayerCore[i].SetStreamParserType(StreamData.HZZL);
							}
							if(optionInfo.IsAuto){
								fourStatus[i].setVisibility(View.VISIBLE);
								fourBgs[i].setVisibility(View.GONE);
								mPlayerCore[i].Play(Player_Channel[i], mImageView[i]);
							}
						}
					}
					showRecordPlay();
					
				}else{
					Record tempRecord = StreamData.tempRecord;
					System.out.println(tempRecord.getSn()+"选择播放的设备名就是这个啦。。"+tempRecord.UserName + "::"
							+tempRecord.Password + "::" + tempRecord.CurrentC);
					Player_Title[CurrentSelectPlayer] = tempRecord.getSn();
					title.setText(Player_Title[CurrentSelectPlayer]);
					for(int i=0;i<4;i++){
						if(i==CurrentSelectPlayer){
							ImageLinearLayout[i].setBackgroundResource(R.drawable.rt_video_select);
						}else{
							ImageLinearLayout[i].setBackgroundDrawable(null);
						}
					}
					// Channel count and current channel come from the pending record's getters.
					// Integer.valueOf throws on non-numeric text, and the catch below then skips
					// the rest of this block.
					ChannelNum[CurrentSelectPlayer] = Integer.valueOf(tempRecord.getMC());
					Player_Channel[CurrentSelectPlayer] = Integer.valueOf(tempRecord.getCurrentC());
					mPlayerCore[CurrentSelectPlayer].InitParam(tempRecord.getAd(),
							Integer.parseInt(tempRecord.getPt()), tempRecord.getUn(),
							tempRecord.getPw(),StreamData.MediaStreamType);
					CurrentRecord[CurrentSelectPlayer] = tempRecord;
					if (Integer.parseInt(tempRecord.Port) < 0) {
						mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZLNAT);
					} else {
						mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZL);
					}
					if(optionInfo.IsAuto){
						fourStatus[CurrentSelectPlayer].setVisibility(View.VISIBLE);
						fourBgs[CurrentSelectPlayer].setVisibility(View.GONE);
						mPlayerCore[CurrentSelectPlayer].Play(Player_Channel[CurrentSelectPlayer], mImageView[CurrentSelectPlayer]);
					}
					showRecordPlay();
				}
			}
			// The pending record is consumed so that a later onRestart takes the saved-slot path.
			// A parse failure earlier in the try skips this and leaves it set.
			StreamData.tempRecord = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds every view and listener this screen uses. It must run before initInformation and
	 * before any handler message, since all of them index these arrays.
	 */
	public void initComponent() {
		moveLinear=(LinearLayout)findViewById(R.id.rt_moveLinear);
		
		for(int i=0;i<fourStatus.length;i++){
			fourStatus[i]=(LinearLayout)findViewById(fourStatusId[i]);
		}
		for(int i=0;i<fourBgs.length;i++){
			fourBgs[i]=(ImageView)findViewById(fourBgsId[i]);
		}
		for(int i=0;i<rec.length;i++){
			rec[i]=(TextView)findViewById(recId[i]);
		}
		
		top=(RelativeLayout)findViewById(R.id.rt_top);
		bottom=(RelativeLayout)findViewById(R.id.rt_bottom);
		controlLayout=(LinearLayout)findViewById(R.id.rt_control);
		playstopLayout=(LinearLayout)findViewById(R.id.rt_bottom_playstop);
		pictureLayout=(LinearLayout)findViewById(R.id.rt_bottom_picture);
		showControlLayout=(LinearLayout)findViewById(R.id.rt_bottom_control);
		closeCleanLayout=(LinearLayout)findViewById(R.id.rt_bottom_close_clear);
		videoLayout=(LinearLayout)findViewById(R.id.rt_bottom_video);
		alarmLayout=(LinearLayout)findViewById(R.id.rt_bottom_alarm);
		bottomLayout=(LinearLayout)findViewById(R.id.rt_forward);
		title=(TextView)findViewById(R.id.rt_title);
		controlType=(TextView)findViewById(R.id.rt_control_textName);
		menu=(ImageView)findViewById(R.id.rt_menu);
		menu.setOnClickListener(this);
		play=(ImageView)findViewById(R.id.rt_playing);
		stop=(ImageView)findViewById(R.id.rt_stop);
		snap=(ImageView)findViewById(R.id.rt_picture);
		closeClean=(ImageView)findViewById(R.id.rt_close_clear);
		showPanel=(ImageView)findViewById(R.id.rt_controlpanel);
		showPanel.setBackgroundResource(R.drawable.rt_bottom_showcontrol_select);
		voice=(ImageView)findViewById(R.id.rt_voice);
		video=(ImageView)findViewById(R.id.rt_video);
		alarm=(ImageView)findViewById(R.id.rt_alarm);
		more=(ImageView)findViewById(R.id.rt_more);
		play.setOnClickListener(this);
		stop.setOnClickListener(this);
		snap.setOnClickListener(this);
		closeClean.setOnClickListener(this);
		showPanel.setOnClickListener(this);
		voice.setOnClickListener(this);
		// Recording uses its own listener so that it can check storage and toggle between start
		// and stop.
		video.setOnClickListener(new RecordListener());
		alarm.setOnClickListener(this);
		more.setOnClickListener(this);
		
		// PTZ buttons get a touch listener rather than a click listener, because a command is sent
		// on press and MD_STOP on release.
		for(int i=0;i<6;i++){
			controls[i] = (ImageButton) this.findViewById(controls_id[i]);
			controls[i].setOnTouchListener(this);
		}
		
		focus=(ImageView)findViewById(R.id.rt_control_focus);
		zoom=(ImageView)findViewById(R.id.rt_control_zoom);
		light=(ImageView)findViewById(R.id.rt_control_light);
		focus.setOnClickListener(this);
		zoom.setOnClickListener(this);
		light.setOnClickListener(this);
		
		fourViewStatus=(TextView)findViewById(R.id.fourStatus);
		fourViewStream=(TextView)findViewById(R.id.fourStream);
		netWorkStatus =(TextView)findViewById(R.id.netWorkStatus);
		status =(RelativeLayout)findViewById(R.id.status);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		PlayFourViewLinear=(LinearLayout)findViewById(R.id.Linear_Fourview);
		ViewGroup.LayoutParams params=PlayFourViewLinear.getLayoutParams();
		// The grid height comes from StreamData.videoHeight, so the four views share a fixed
		// height whatever the screen size.
		params.height=StreamData.videoHeight;
		PlayFourViewLinear.setLayoutParams(params);
		
		// On screens above 240 dpi the status strip is resized to 30 density-independent pixels.
		// For example, 320 dpi gives 320*30/160 = 60 px, and its three texts are set to 16sp.
		if(StreamData.densityDpi > 240) {
			ViewGroup.LayoutParams params2=status.getLayoutParams();
			params2.height=StreamData.densityDpi*30/DisplayMetrics.DENSITY_DEFAULT;
			status.setLayoutParams(params2);
			fourViewStatus.setTextSize(16f);
			fourViewStream.setTextSize(16f);
			netWorkStatus.setTextSize(16f); 
		}
		
		mImageView[0] = (ImageView) this.findViewById(R.id.imageview);
		mImageView[1] = (ImageView) this.findViewById(R.id.imageview1);
		mImageView[2] = (ImageView) this.findViewById(R.id.imageview2);
		mImageView[3] = (ImageView) this.findViewById(R.id.imageview3);
		
		ImageLinearLayout[0]=(LinearLayout)findViewById(R.id.LinearLayout_Image0);
		ImageLinearLayout[1]=(LinearLayout)findViewById(R.id.LinearLayout_Image1);
		ImageLinearLayout[2]=(LinearLayout)findViewById(R.id.LinearLayout_Image2);
		ImageLinearLayout[3]=(LinearLayout)findViewById(R.id.LinearLayout_Image3);
		LinearLayout_Group[0]=(LinearLayout)findViewById(R.id.LinearLayout_Group0);
		LinearLayout_Group[1]=(LinearLayout)findViewById(R.id.LinearLayout_Group1);

		// Slot 0 always starts highlighted. Only initInformation's new-record path, onNewIntent
		// and onTouch repaint the highlight for another slot.
		ImageLinearLayout[0].setBackgroundResource(R.drawable.rt_video_select);
		ImageLinearLayout[1].setBackgroundDrawable(null);
		ImageLinearLayout[2].setBackgroundDrawable(null);
		ImageLinearLayout[3].setBackgroundDrawable(null);

	}

	/**
	 * Every 500 ms, posts one message per slot, with what set to the state code and arg1 to the
	 * slot. A null player reports 0. While IsinPlayerView is false the loop keeps sleeping but
	 * posts nothing, and any exception ends the thread.
	 */
	public void GetPlayerStateThread() {
		try {
			while (ThreadisTrue) {
				if (IsinPlayerView) {
					for (int i = 0; i < 4; i++) {
						Message message = new Message();
						message.what = GetPlayerState(i);
						message.arg1 = i;	
						myhandler.sendMessage(message);
					}
				}
				Thread.sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays StreamData's current connection on the selected slot. The channel argument is not
	 * read: the channel comes from StreamData.CurrentChannel. Nothing happens unless SHOWNAME,
	 * ADDRESS, PORT and MaxChannel are all non-empty, and back() empties them.
	 */
	public void getChannel(int channel) {

		System.out.println(CurrentSelectPlayer+"穿過的值"+CurrentSelectPlayer);
		try {
			IsinPlayerView = true;
			if(!StreamData.SHOWNAME.equals("") && !StreamData.ADDRESS.equals("") && 
			   !StreamData.PORT.equals("")&& !StreamData.MaxChannel.equals("")){
			Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
			if (title != null) {
				title.setText(Player_Title[CurrentSelectPlayer]);
			}
			this.ChannelNum[CurrentSelectPlayer] = Integer.parseInt(StreamData.MaxChannel);
			this.Player_Channel[CurrentSelectPlayer] = StreamData.CurrentChannel;
			mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS,
					Integer.parseInt(StreamData.PORT), StreamData.USERID,
					StreamData.PASSWORD,StreamData.MediaStreamType);
			
			// The slot record is overwritten field by field, so back() saves this connection and
			// later replays use it.
			CurrentRecord[CurrentSelectPlayer].Address=StreamData.ADDRESS;
			CurrentRecord[CurrentSelectPlayer].Port=StreamData.PORT;
			CurrentRecord[CurrentSelectPlayer].UserName=StreamData.USERID;
			CurrentRecord[CurrentSelectPlayer].Password=StreamData.PASSWORD;
			CurrentRecord[CurrentSelectPlayer].ShowName=StreamData.SHOWNAME;
			CurrentRecord[CurrentSelectPlayer].CurrentC=""+this.Player_Channel[CurrentSelectPlayer];
			CurrentRecord[CurrentSelectPlayer].MaxChannel=""+this.ChannelNum[CurrentSelectPlayer];
			System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@"+StreamData.ADDRESS);
			if (Integer.parseInt(CurrentRecord[CurrentSelectPlayer].Port) < 0) {
				mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZLNAT);
			} else {
				mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZL);
			}
			
			fourStatus[CurrentSelectPlayer].setVisibility(View.VISIBLE);
			fourBgs[CurrentSelectPlayer].setVisibility(View.GONE);
			
			mPlayerCore[CurrentSelectPlayer].Play(this.Player_Channel[CurrentSelectPlayer],
					mImageView[CurrentSelectPlayer]);
			// The -1 marker makes onActivityResult run its reconnect branch even when the request
			// code is not RESULT_MangerDeviceList.
			StreamData.getChannel = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so it runs on the main
	 * looper. Its messages carry a state code in what and a slot index in arg1, and it is the only
	 * place the poll results reach the views.
	 */
	public Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// State 0: the status strip is reset and the play button shown, but only when the
			// report is for the selected slot.
			case 0:
				if (msg.arg1 == CurrentSelectPlayer) {
					fourViewStatus.setText("v"+StreamData.versionName);
					fourViewStream.setText("0fps  0kbp/s");
					netWorkStatus.setText("");				
					play.setVisibility(View.VISIBLE);
					stop.setVisibility(View.GONE);

				}
				break;
			// State 3: a failed connection is not retried at once. Each report adds to the slot's
			// counter, and when it passes 5 the slot is replayed and the counter cleared.
			case 3:
				if(msg.arg1==CurrentSelectPlayer){
					fourViewStatus.setText(R.string.connectserverfail);
					play.setVisibility(View.VISIBLE);
					stop.setVisibility(View.GONE);
				}
				ConnectFailIndex[msg.arg1]++;
				if (ConnectFailIndex[msg.arg1] > 5) {	
					if (Integer.parseInt(CurrentRecord[msg.arg1].Port) < 0) {
						mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZLNAT);
					} else {
						mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZL);
					}
					mPlayerCore[msg.arg1].Play(Player_Channel[msg.arg1], mImageView[msg.arg1]);
				
					fourStatus[msg.arg1].setVisibility(View.VISIBLE);
					fourBgs[msg.arg1].setVisibility(View.GONE);
					ConnectFailIndex[msg.arg1] = 0;
				}
				break;
			// States -9, -11 and -10 are replayed on every report with no counter, using the same
			// parser-type rule as the other Play calls. Only -9 and -10 change the status text,
			// and only for the selected slot.
			case -9:
				if (msg.arg1 == CurrentSelectPlayer) {
					fourViewStatus.setText(R.string.networkerro);
				}
				if (Integer.parseInt(CurrentRecord[msg.arg1].Port) < 0) {
					mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZLNAT);
				} else {
					mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZL);
				}
				fourStatus[msg.arg1].setVisibility(View.VISIBLE);
				fourBgs[msg.arg1].setVisibility(View.GONE);
				mPlayerCore[msg.arg1].Play(Player_Channel[msg.arg1], mImageView[msg.arg1]);
				break;
			case -11:
				if (Integer.parseInt(CurrentRecord[msg.arg1].Port) < 0) {
					mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZLNAT);
				} else {
					mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZL);
				}
				fourStatus[msg.arg1].setVisibility(View.VISIBLE);
				fourBgs[msg.arg1].setVisibility(View.GONE);
				
				mPlayerCore[msg.arg1].Play(Player_Channel[msg.arg1], mImageView[msg.arg1]);
				
				break;
			case -10:
				if (msg.arg1 == CurrentSelectPlayer) {
					fourViewStatus.setText(R.string.noresponse);
				}
				if (Integer.parseInt(CurrentRecord[msg.arg1].Port) < 0) {
					mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZLNAT);
				} else {
					mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZL);
				}
				
				fourStatus[msg.arg1].setVisibility(View.VISIBLE);
				fourBgs[msg.arg1].setVisibility(View.GONE);
				mPlayerCore[msg.arg1].Play(Player_Channel[msg.arg1], mImageView[msg.arg1]);
				break;
			// State 1: the slot is playing. This case updates the channel count once, swaps the
			// indicators, refreshes stats for the selected slot and checks for alarms.
			case 1:
				final int position = msg.arg1;
				// 当有连接意外断开, 后自动重连接连接, 当第一次收到图像帧的时候,
				// 因该更新maxChnnel的值
				if (mPlayerCore[position].GetMaxChannel() != 0
						&& CurrentRecord[msg.arg1].getIsGetMaxChannel() == 0
						&& mPlayerCore[position].GetMaxChannel() != Integer.valueOf(CurrentRecord[position].getMC()).intValue()) {
					System.out.println(position+"................................"+mPlayerCore[position].GetMaxChannel());
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
								if (StreamData.myHistoryRecList.get(i).getSn().equals(CurrentRecord[position].getSn())) {
									System.out.println(StreamData.myHistoryRecList.get(i).getSn()+"------------"
											+CurrentRecord[position].getSn()+"-----------"+position);
									StreamData.myHistoryRecList.get(i).setMC(String.valueOf(mPlayerCore[position].GetMaxChannel()));
									StreamData.myHistoryRecList.get(i).setIsGetMaxChannel(1);
									CurrentRecord[position].setMC(String.valueOf(mPlayerCore[position].GetMaxChannel()));
									CurrentRecord[position].setIsGetMaxChannel(1);
									SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);
									System.out.println(mPlayerCore[position].GetMaxChannel()+":::修改了第::"+position);
								}
							}
							// Other slots showing the same device are flagged too, so their own
							// first frame does not repeat the update.
							for (int j = 0; j < 4; j++) {
								if (j != position && CurrentRecord[position].getSn().equals(CurrentRecord[j].getSn())) {
									CurrentRecord[j].setIsGetMaxChannel(1);
								}
							}
						}
					});
					thread.start();
					try {
						// The worker is joined at once, so the UI thread waits for the history
						// save to finish before it goes on.
						thread.join();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				
					// Frames are arriving, so the connecting row is hidden and the background
					// image shown.
					fourStatus[msg.arg1].setVisibility(View.GONE);
					fourBgs[msg.arg1].setVisibility(View.VISIBLE);				
				
				if(msg.arg1 == CurrentSelectPlayer){ 
				 
					fourViewStream.setText(mPlayerCore[msg.arg1].GetPlayFrameRate()+"fps  "+mPlayerCore[msg.arg1].GetFrameBitRate()+"kbp/s");
					netWorkStatus.setText(getNetStatus(msg.arg1));
				 
					fourViewStatus.setText(R.string.play);
					play.setVisibility(View.GONE);
					stop.setVisibility(View.VISIBLE);
					
					
					 // The record icon and label follow the player's own recording flag on every
					 // poll. This keeps them right after a slot switch or a stop done elsewhere.
					 if(mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()){//录像

					        video.setBackgroundResource(R.drawable.rt_bottom_video_select);
					        rec[CurrentSelectPlayer].setVisibility(View.VISIBLE);
					        
					       }else {
					        video.setBackgroundResource(R.drawable.rt_bottom_video_normal);
					        rec[CurrentSelectPlayer].setVisibility(View.GONE);
					       }
				}
				// The alarm icon is updated only when receiving alarms is enabled. A non-null
				// address in the shared PlayerCore frame means an alarm is pending.
				if (optionInfo.IsReceiveAlarm) {
					if (PlayerCore.LastAlarmFrame.Address != null) { //has alarm
						alarm
								.setBackgroundResource(R.drawable.rt_bottom_alarm_select);
					
					} else {
						alarm
								.setBackgroundResource(R.drawable.rt_bottom_alarm_normal);
					}
				}
				// Both branches below log new alarms the same way when IsReceiveAlarm is on. Only
				// the IsAlarm branch also rings.
				if (PlayerCore.LastAlarmFrame.Address != null) {
				
					if (optionInfo.IsAlarm) {
						try {
							if (mediaPlayerAlarm == null) {
								mediaPlayerAlarm 
										
										= MediaPlayer.create(RealTimeMonitingActivity.this, R.raw.alarm);
								
							}
							if (!mediaPlayerAlarm.isPlaying()) {
								// RECYCLE loops the ring until showAlarm stops it, and ONCE rings
								// once. Other values keep the previous looping setting.
								if (optionInfo.AlarmType == OptionInfo.RECYCLE) {// 选项里面设置开启连续铃声
									mediaPlayerAlarm.setLooping(true);
								} else if (optionInfo.AlarmType == OptionInfo.ONCE) {// 单次铃声
									mediaPlayerAlarm.setLooping(false);
								}
							}
								// An alarm counts as new when nothing was recorded before, or when
								// address, channel, port or type differ from the last one handled,
								// also while the ring still sounds.
								// Repeats of the same frame on every 500 ms poll are ignored.
								if (LastAlarmFrame.Address == null) { // 以前收到的报警地址为空
									if (optionInfo.IsReceiveAlarm) {
										// Picks the first slot whose address and port match the
										// alarm. When none matches, j stays 0 and the log names
										// slot 0's device.
										int j=0;
										for(int i=0;i<4;i++){
											if(CurrentRecord[i].Address != null
													&& CurrentRecord[i].Address.equals(PlayerCore.LastAlarmFrame.Address)
													&&Integer.parseInt(CurrentRecord[i].Port) == PlayerCore.LastAlarmFrame.Port){
												j=i;
												break;
											}
										}
										
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										String nowTime = sdf.format(new Date());
										
										// The channel is stored one-based, so device channel 0 is
										// logged as 1. The entry goes to index 0, keeping the list
										// newest first, and the whole list is saved on each alarm.
										AlarmRecord AR=new AlarmRecord(CurrentRecord[j].getSn(), PlayerCore.LastAlarmFrame.Channel + 1, Short.valueOf(PlayerCore.LastAlarmFrame.nAlarmType), nowTime);
										StreamData.myAlarmRecList.add(0, AR);
										SaveRecord.saveAlarmRecordXml(StreamData.AlarmRecordXmlname, StreamData.myAlarmRecList);
										// stop followed by prepare is needed before start can play
										// a MediaPlayer again, so the ring restarts from the
										// beginning for each new alarm.
										mediaPlayerAlarm.stop();
										mediaPlayerAlarm.prepare();
										mediaPlayerAlarm.start();
										
									}
									// The alarm is remembered even when receiving is off, so the
									// same frame is not handled again on the next poll.
									LastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
									LastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
									LastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
									LastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
								} else { // 以前收到的报警地址不为空
									if (LastAlarmFrame.Address
											.equals(PlayerCore.LastAlarmFrame.Address)
											&& LastAlarmFrame.Channel == PlayerCore.LastAlarmFrame.Channel
											&& LastAlarmFrame.Port == PlayerCore.LastAlarmFrame.Port
											&& LastAlarmFrame.nAlarmType == PlayerCore.LastAlarmFrame.nAlarmType) {
										// 不是新的报警不做处理
									} else { // 新的报警
										if (optionInfo.IsReceiveAlarm) {
											int j=0;
											for(int i=0;i<4;i++){
												if(CurrentRecord[i].Address != null
														&& CurrentRecord[i].Address.equals(PlayerCore.LastAlarmFrame.Address)
														&&Integer.parseInt(CurrentRecord[i].Port) == PlayerCore.LastAlarmFrame.Port){
													j=i;
													break;
												}
											}
											
											SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											String nowTime = sdf.format(new Date());
											
											AlarmRecord AR=new AlarmRecord(CurrentRecord[j].getSn(), PlayerCore.LastAlarmFrame.Channel + 1, Short.valueOf(PlayerCore.LastAlarmFrame.nAlarmType), nowTime);
											StreamData.myAlarmRecList.add(0, AR);
											SaveRecord.saveAlarmRecordXml(StreamData.AlarmRecordXmlname, StreamData.myAlarmRecList);
											
											mediaPlayerAlarm.stop();
											mediaPlayerAlarm.prepare();
											mediaPlayerAlarm.start();
										}
										LastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
										LastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
										LastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
										LastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
									}
								}
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					} else { // 未开启报警
						// Same logging as the ringing branch, without touching the media player.
						if (LastAlarmFrame.Address == null) { // 以前收到的报警地址为空
							if (optionInfo.IsReceiveAlarm) {
								int j=0;
								for(int i=0;i<4;i++){
									if(CurrentRecord[i].Address != null
											&& CurrentRecord[i].Address.equals(PlayerCore.LastAlarmFrame.Address)
											&&Integer.parseInt(CurrentRecord[i].Port) == PlayerCore.LastAlarmFrame.Port){
										j=i;
										break;
									}
								}
								
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String nowTime = sdf.format(new Date());
								
								AlarmRecord AR=new AlarmRecord(CurrentRecord[j].getSn(), PlayerCore.LastAlarmFrame.Channel + 1, Short.valueOf(PlayerCore.LastAlarmFrame.nAlarmType), nowTime);
								StreamData.myAlarmRecList.add(0, AR);
								SaveRecord.saveAlarmRecordXml(StreamData.AlarmRecordXmlname, StreamData.myAlarmRecList);
								
							}
							LastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
							LastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
							LastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
							LastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
						} else { // 以前收到的报警地址不为空
							if (LastAlarmFrame.Address
									.equals(PlayerCore.LastAlarmFrame.Address)
									&& LastAlarmFrame.Channel == PlayerCore.LastAlarmFrame.Channel
									&& LastAlarmFrame.Port == PlayerCore.LastAlarmFrame.Port
									&& LastAlarmFrame.nAlarmType == PlayerCore.LastAlarmFrame.nAlarmType) {
								// 不是新的报警不做处理
							} else { // 新的报警
								if (optionInfo.IsReceiveAlarm) {
									int j=0;
									for(int i=0;i<4;i++){
										if(CurrentRecord[i].Address != null
												&& CurrentRecord[i].Address.equals(PlayerCore.LastAlarmFrame.Address)
												&&Integer.parseInt(CurrentRecord[i].Port) == PlayerCore.LastAlarmFrame.Port){
											j=i;
											break;
										}
									}
									
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									String nowTime = sdf.format(new Date());
									
									AlarmRecord AR=new AlarmRecord(CurrentRecord[j].getSn(), PlayerCore.LastAlarmFrame.Channel + 1, Short.valueOf(PlayerCore.LastAlarmFrame.nAlarmType), nowTime);
									StreamData.myAlarmRecList.add(0, AR);
									SaveRecord.saveAlarmRecordXml(StreamData.AlarmRecordXmlname, StreamData.myAlarmRecList);
								}
								LastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
								LastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
								LastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
								LastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
							}
						}
					}
				}
				break;
			case -1:
				// Codes -1 to -6, -12, -13 and -16 are treated as final. A dialog names the cause,
				// the slot's player is stopped, its background is shown again, and no retry
				// follows.
				openOptionsDialog(getResources().getString(R.string.passworderro));
				mPlayerCore[msg.arg1].Stop();
				fourStatus[msg.arg1].setVisibility(View.GONE);
				fourBgs[msg.arg1].setVisibility(View.VISIBLE);
				break;
			case -2:
				openOptionsDialog(getResources().getString(R.string.usererro));
				mPlayerCore[msg.arg1].Stop();
				
				fourStatus[msg.arg1].setVisibility(View.GONE);
				fourBgs[msg.arg1].setVisibility(View.VISIBLE);
				break;
			case -3:
				mPlayerCore[msg.arg1].Stop();
				fourStatus[msg.arg1].setVisibility(View.GONE);
				fourBgs[msg.arg1].setVisibility(View.VISIBLE);
				openOptionsDialog(getResources().getString(R.string.loginfail));
				break;
			case -5:
				openOptionsDialog(getResources().getString(R.string.LockedUser));
				mPlayerCore[msg.arg1].Stop();
				
				fourStatus[msg.arg1].setVisibility(View.GONE);
				fourBgs[msg.arg1].setVisibility(View.VISIBLE);
				
				break;
			case -6:
				openOptionsDialog(getResources().getString(R.string.SystemBusy));
				mPlayerCore[msg.arg1].Stop();
				
				fourStatus[msg.arg1].setVisibility(View.GONE);
				fourBgs[msg.arg1].setVisibility(View.VISIBLE);
				
				break;
			case -4:
				openOptionsDialog(getResources().getString(R.string.ReloginUser));
				mPlayerCore[msg.arg1].Stop();
				
				fourStatus[msg.arg1].setVisibility(View.GONE);
				fourBgs[msg.arg1].setVisibility(View.VISIBLE);
				
				break;
			case -16:
				openOptionsDialog(getResources().getString(R.string.havenorighterro));
				mPlayerCore[msg.arg1].Stop();
				
				fourStatus[msg.arg1].setVisibility(View.GONE);
				fourBgs[msg.arg1].setVisibility(View.VISIBLE);
				break;
			// State 4 marks a connection attempt: the connecting row is shown for any slot, and
			// the status text only for the selected one.
			case 4:
				if (msg.arg1 == CurrentSelectPlayer) {
					fourViewStatus.setText(R.string.connectserver);
				}
				
				fourStatus[msg.arg1].setVisibility(View.VISIBLE);
				fourBgs[msg.arg1].setVisibility(View.GONE);
				
				break;
			case 5:
				if (msg.arg1 == CurrentSelectPlayer) {
					fourViewStatus.setText(R.string.connectserversucess);
				}
				break;
			case -12:
			
				openOptionsDialog(getResources().getString(R.string.invaliddevice));
				mPlayerCore[msg.arg1].Stop();
				
				fourStatus[msg.arg1].setVisibility(View.GONE);
				fourBgs[msg.arg1].setVisibility(View.VISIBLE);
				
				break;
			case -13:
				openOptionsDialog(getResources().getString(R.string.Maxchannel));
				mPlayerCore[msg.arg1].Stop();
				
				fourStatus[msg.arg1].setVisibility(View.GONE);
				fourBgs[msg.arg1].setVisibility(View.VISIBLE);
				break;
			// State 2: the slot has stopped. Its indicators are swapped back, and the stats,
			// status and play button are reset only when it is the selected slot.
			case 2:
				
				System.out.println("had stop"+msg.arg1);
				
				fourStatus[msg.arg1].setVisibility(View.GONE);
				fourBgs[msg.arg1].setVisibility(View.VISIBLE);
				if (msg.arg1 == CurrentSelectPlayer) {
					fourViewStream.setText("0fps  0kbp/s");
					netWorkStatus.setText("");
					fourViewStatus.setText(R.string.stop);
					play.setVisibility(View.VISIBLE);
					stop.setVisibility(View.GONE);
				}
								
				for(int i=0;i<4;i++){
					if(GetPlayerState(i)==1){
						fourStatus[msg.arg1].setVisibility(View.GONE);
						fourBgs[msg.arg1].setVisibility(View.VISIBLE);
						break;
					}
				}

				break;

			default:
				break;
			}
		

			super.handleMessage(msg);
		}

	};
	/**
	 * One recording flag per player slot, sized from Player_Channel (4). This works only because
	 * Player_Channel is declared above, so it is already allocated when this field initializer
	 * runs.
	 */
	private boolean isrecord[] = new boolean[Player_Channel.length];
	/**
	 * Dispatches the top-bar, bottom-bar and PTZ-mode buttons. Most of them act only on
	 * CurrentSelectPlayer.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		// Menu leaves this screen. It zeroes the saved replay flags, stops polling, mutes the
		// selected slot, ends any recordings and stops every player before opening the function
		// panel with IsStart false.
		case R.id.rt_menu:
			optionInfo.recordPlayStatus1=0;
			optionInfo.recordPlayStatus2=0;
			optionInfo.recordPlayStatus3=0;
			optionInfo.recordPlayStatus4=0;
			Option.Save(optionInfo, RealTimeMonitingActivity.this);
			
			IsinPlayerView = false;
			Intent intent = new Intent(RealTimeMonitingActivity.this,FunctionPanelActivity.class);
			if(mPlayerCore[CurrentSelectPlayer]!=null&&mPlayerCore[CurrentSelectPlayer].GetPlayerState()==1&&voiceStatus[CurrentSelectPlayer] ==1){
				voiceStatus[CurrentSelectPlayer] = 0;
				voice.setBackgroundResource(R.drawable.rt_bottom_voice_close);
				mPlayerCore[CurrentSelectPlayer].CloseAudio();
			}
			for(int i=0;i<4;i++){
				if (mPlayerCore[i].GetPlayerState() == 1&&mPlayerCore[i].GetIsSnapVideo()){
					stopRecord(true);
				}
				mPlayerCore[i].Stop();
			}
			intent.putExtra("IsStart", false);
			startActivity(intent);
			break;
		case R.id.rt_playing:
			showPlay();
			break;
			
		case R.id.rt_stop:
			showStop();
			break;
			
		// With alarm receiving off, the tap only resets the icon. With it on, showAlarm stops the
		// ring and shows the pending alarm.
		case R.id.rt_alarm:
			if (optionInfo.IsReceiveAlarm) {
				showAlarm();
			}else{
				alarm.setBackgroundResource(R.drawable.rt_bottom_alarm_normal);
			}
			break;
			
		case R.id.rt_controlpanel:
			showControlPanel();
			break;
			
		case R.id.rt_voice:
			// Voice toggles only while the selected slot is playing (state 1). Otherwise the tap
			// is ignored and voiceStatus is unchanged.
			if (mPlayerCore[CurrentSelectPlayer]!=null&&mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1) {
				if(voiceStatus[CurrentSelectPlayer] ==1) {
					voiceStatus[CurrentSelectPlayer] = 0;
					voice.setBackgroundResource(R.drawable.rt_bottom_voice_close);
					mPlayerCore[CurrentSelectPlayer].CloseAudio();
				} else if(voiceStatus[CurrentSelectPlayer]==0) {
					voiceStatus[CurrentSelectPlayer] = 1;
					voice.setBackgroundResource(R.drawable.rt_bottom_voice_open);
					mPlayerCore[CurrentSelectPlayer].OpenAudio();
				}
			}
			
			break;
			
		case R.id.rt_picture:
			showSnap();
			break;
		
		case R.id.rt_close_clear:
			closeAndClean(CurrentSelectPlayer);
			break;
			
		case R.id.rt_more:
			showMore();
			break;
			
		// Focus, zoom and light choose what the two lower PTZ buttons send. The gravity moves the
		// marker under the chosen icon, and controlPosition feeds onTouch's mapping.
		case R.id.rt_control_focus:
			moveLinear.setGravity(Gravity.LEFT);
			controlPosition=1;
			focus.setBackgroundResource(R.drawable.rt_video_focus_select);
			zoom.setBackgroundResource(R.drawable.rt_video_zoom_normal);
			light.setBackgroundResource(R.drawable.rt_video_light_normal);
			controlType.setText(R.string.rt_control_textname1);
			break;
		
		case R.id.rt_control_zoom:
			moveLinear.setGravity(Gravity.CENTER);
			controlPosition=2;
			focus.setBackgroundResource(R.drawable.rt_video_focus_normal);
			zoom.setBackgroundResource(R.drawable.rt_video_zoom_select);
			light.setBackgroundResource(R.drawable.rt_video_light_normal);
			controlType.setText(R.string.rt_control_textname2);
			break;
			
		case R.id.rt_control_light:
			moveLinear.setGravity(Gravity.RIGHT);
			controlPosition=3;
			focus.setBackgroundResource(R.drawable.rt_video_focus_normal);
			zoom.setBackgroundResource(R.drawable.rt_video_zoom_normal);
			light.setBackgroundResource(R.drawable.rt_video_light_select);
			controlType.setText(R.string.rt_control_textname3);
			break;
		}
		
	}
	
	/**
	 * Empties a slot. Its player is stopped unless it already reports state 2, its saved replay
	 * flag is zeroed and saved, and its record is replaced by a new Record with a blank title.
	 */
	public void closeAndClean(int position){	
		if (mPlayerCore[position]!=null&&mPlayerCore[position].GetPlayerState()!=2) {
			mPlayerCore[position].Stop();	
		}
		
		if(position==0){
			optionInfo.recordPlayStatus1=0;
		}else if(position==1){
			optionInfo.recordPlayStatus2=0;
		}else if(position==2){
			optionInfo.recordPlayStatus3=0;
		}else if(position==3){
			optionInfo.recordPlayStatus4=0;
		}
		Option.Save(optionInfo, RealTimeMonitingActivity.this);
		CurrentRecord[position]=new Record();
		Player_Title[position]="";
		title.setText("");
	}
	
	/**
	 * A snapshot is requested only while the selected slot plays and external storage is mounted.
	 * Otherwise a toast explains which condition failed.
	 */
	public void showSnap(){
		if (GetPlayerState(CurrentSelectPlayer) == 1) {	
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			mPlayerCore[CurrentSelectPlayer].SetSnapPicture(true);
			Toast.makeText(RealTimeMonitingActivity.this,R.string.savetips, 300).show();	
			}else{
				
				Toast.makeText(RealTimeMonitingActivity.this,R.string.NoSdcard, 300).show();
			}
		}else{
			Toast.makeText(RealTimeMonitingActivity.this,R.string.nopictips, 300).show();
		}
	}
	
	/**
	 * Does nothing when the selected slot already reports state 2. Recording is ended before the
	 * stream so that the recording flag is cleared first.
	 */
	public void showStop(){
		if (mPlayerCore[CurrentSelectPlayer].GetPlayerState() != 2) {
			if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
				stopRecord();
			}
			mPlayerCore[CurrentSelectPlayer].Stop();
			
			fourStatus[CurrentSelectPlayer].setVisibility(View.GONE);
			fourBgs[CurrentSelectPlayer].setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Replays the selected slot only when its record has an address. The parser type is chosen
	 * again, since the record may have changed since the last Play.
	 */
	public void showPlay(){
		 if (CurrentRecord[CurrentSelectPlayer].Address.length() >= 1) {
			if (Integer.parseInt(CurrentRecord[CurrentSelectPlayer].Port) < 0) {
				mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZLNAT);
			} else {
				mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZL);
			}
			fourStatus[CurrentSelectPlayer].setVisibility(View.VISIBLE);
			fourBgs[CurrentSelectPlayer].setVisibility(View.GONE);
			mPlayerCore[CurrentSelectPlayer].Play(this.Player_Channel[CurrentSelectPlayer], mImageView[CurrentSelectPlayer]);		 
		}	
	}
	
	/**
	 * Swaps between the two sets of three bottom buttons, sliding the bar left when going to the
	 * extra set and right when coming back, and changes the more icon to match.
	 */
	public void showMore(){
		
		if (!bottomMore) {
			videoLayout.setVisibility(View.VISIBLE);
			pictureLayout.setVisibility(View.VISIBLE);
			closeCleanLayout.setVisibility(View.VISIBLE);
			showControlLayout.setVisibility(View.GONE);
			alarmLayout.setVisibility(View.GONE);
			playstopLayout.setVisibility(View.GONE);
			Animation tran=AnimationUtils.loadAnimation(this, R.anim.rt_bottom_toleft);
			bottomLayout.startAnimation(tran);
			more.setBackgroundResource(R.drawable.rt_bottom_more_back);
			bottomMore=true;
			
		} else {
			videoLayout.setVisibility(View.GONE);
			pictureLayout.setVisibility(View.GONE);
			closeCleanLayout.setVisibility(View.GONE);
			showControlLayout.setVisibility(View.VISIBLE);
			alarmLayout.setVisibility(View.VISIBLE);
			playstopLayout.setVisibility(View.VISIBLE);
			Animation tran=AnimationUtils.loadAnimation(this, R.anim.rt_bottom_toright);
			bottomLayout.startAnimation(tran);
			more.setBackgroundResource(R.drawable.rt_bottom_more);
			bottomMore=false;
		}
	}
	
	/**
	 * INVISIBLE is used instead of GONE, so the PTZ panel keeps its space in the layout when
	 * hidden.
	 */
	public void showControlPanel(){
		if (controlLayout.getVisibility() == View.INVISIBLE) {
			controlLayout.setVisibility(View.VISIBLE);
			showPanel.setBackgroundResource(R.drawable.rt_bottom_showcontrol_select);
		} else {
			controlLayout.setVisibility(View.INVISIBLE);
			showPanel.setBackgroundResource(R.drawable.rt_bottom_showcontrol_normal);
		}
	}
	
	/**
	 * Stops the ring, then shows the pending alarm in a dialog and clears it. With no pending
	 * alarm, a toast says so.
	 */
	public void showAlarm(){
		if (mediaPlayerAlarm != null&&mediaPlayerAlarm.isPlaying()) {
			mediaPlayerAlarm.stop();
		}
		if(LastAlarmFrame.Address != null) {
		
			String msg=getResources().getString(R.string.haverecivealarm);
			String info=getResources().getString(R.string.descriptions);//设备
			String tongdao=getResources().getString(R.string.channel);//通道
			String baojing=getResources().getString(R.string.alarmtype);//报警类型
			String motionDetect=getResources().getString(R.string.alarm_motion_detect);
			String videoLoss=getResources().getString(R.string.alarm_video_loss);
			String cunchukongjian=getResources().getString(R.string.alarm_hdd_space);
			String videoMasked=getResources().getString(R.string.alarm_hideAlarm);
			String IOJINGBAO=getResources().getString(R.string.alarm_ioalarm);
			String loss=getResources().getString(R.string.alarm_hdd_loss);
			// Known type codes are shown as text: 2 motion, 3 video loss, 4 disk space, 5 masking,
			// 7 disk loss, 20 IO. Any other code shows its number.
			String alarmTypeText=""+PlayerCore.LastAlarmFrame.nAlarmType;
			if (PlayerCore.LastAlarmFrame.nAlarmType == 2) {
				alarmTypeText = motionDetect;
			} else if (PlayerCore.LastAlarmFrame.nAlarmType == 3) {
				alarmTypeText = videoLoss ;
			} else if (PlayerCore.LastAlarmFrame.nAlarmType == 4) {
				alarmTypeText = cunchukongjian ;
			} else if (PlayerCore.LastAlarmFrame.nAlarmType == 5) {
				alarmTypeText = videoMasked;
			} else if (PlayerCore.LastAlarmFrame.nAlarmType == 20) {
				alarmTypeText = IOJINGBAO;
			} else if (PlayerCore.LastAlarmFrame.nAlarmType == 7) {
				alarmTypeText = loss;
			}
			int j=0;
			for(int i=0;i<4;i++){
				if(CurrentRecord[i].Address != null){
					System.out.println("报警按钮地址和端口"+CurrentRecord[i].Address+"+"+CurrentRecord[i].Port);
					if(CurrentRecord[i].Address.equals(PlayerCore.LastAlarmFrame.Address)&&Integer
							.parseInt(CurrentRecord[i].Port) == PlayerCore.LastAlarmFrame.Port) {
						j=i;
						break;
					}
					System.out.println("最后报警地址和端口"+PlayerCore.LastAlarmFrame.Address+"+"+PlayerCore.LastAlarmFrame.Port);
				}
			}
			
			String alarmMessage = "";
			// Channel numbers are shown one-based and padded to two digits. Device channel 3
			// becomes "CH04" and channel 11 becomes "CH12".
			if (PlayerCore.LastAlarmFrame.Channel+1 > 9) {
				alarmMessage = info+CurrentRecord[j].ShowName
				+"\n"+ tongdao+":CH"+(PlayerCore.LastAlarmFrame.Channel+1)
				+"\n"+ baojing +":"+alarmTypeText;
			} else {
				alarmMessage = info+CurrentRecord[j].ShowName
				+"\n"+ tongdao+":CH"+0+(PlayerCore.LastAlarmFrame.Channel+1)
				+"\n"+ baojing +":"+alarmTypeText;
				
			}
			openOptionsDialog(msg,
					alarmMessage);
			
			// Both addresses are cleared, so the icon resets and even an identical later alarm
			// counts as new.
			PlayerCore.LastAlarmFrame.Address = null;
			LastAlarmFrame.Address = null;
			alarm.setBackgroundResource(R.drawable.rt_bottom_alarm_normal);
		} else {
			Toast.makeText(this, R.string.no_alarm, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Titled dialog whose OK button does nothing extra. AlertDialog closes itself when a button is
	 * pressed.
	 */
	private void openOptionsDialog(String Title, String MessageTip) {
		new AlertDialog.Builder(this).setTitle(Title).setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	/**
	 * Same dialog with the generic message title, used by myhandler for login and device errors.
	 */
	private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.message)).setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	/**
	 * Returns 0 for a slot with no player, the same code myhandler treats as idle.
	 */
	public int GetPlayerState(int i) {
		if (mPlayerCore[i] != null)
			return mPlayerCore[i].GetPlayerState();
		else
			return 0;
	}
	
	/**
	 * Returns "" when either the network status or the proxy status is negative. For example,
	 * status 2 with proxy 1 gives the netStatus, netStatus1 and netStatus4 strings joined, and an
	 * unlisted status such as 0 gives only the prefix.
	 */
	public String getNetStatus(int i){
		int ret=mPlayerCore[i].GetNatNetworkStatus();
		if(ret<0) return "";	
		int proxy=mPlayerCore[i].GetNatProxy();
		if(proxy<0) return "";
		
		// 按网络状态和代理状态拼接提示文字
		String netstatus=getString(R.string.netStatus);
		
		if (ret==1) {
			netstatus+=getString(R.string.netStatus0);
		}else if(ret==2) {		
			netstatus+=getString(R.string.netStatus1);
		}else if(ret==3||ret==4){
			netstatus+=getString(R.string.netStatus2);
		}else if(ret==5){
			netstatus+=getString(R.string.netStatus3);
		}else if(ret==6){
			netstatus+=getString(R.string.netStatus5);
		}
		
		if(proxy==1){
			netstatus+=getString(R.string.netStatus4);
		}
		return netstatus;
	}
	/**
	 * 判断双击事件
	 */
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN on a slot surface is handled in this first part. Audio is routed to the
		// touched slot first, whatever happens next.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for(int i = 0; i < 4; i ++){
				if(v == mImageView[i]){

					
					if(voiceStatus[i] == 1){
						voice.setBackgroundResource(R.drawable.rt_bottom_voice_open);
					} else if (voiceStatus[i] == 0) {
						voice.setBackgroundResource(R.drawable.rt_bottom_voice_close);
					}
					for (int j = 0; j < 4; j++) {
						if (mPlayerCore[j] != null) {
							if(j == i) {
								if (voiceStatus[i] == 1) {
									System.out.println("打开的"+j);
									mPlayerCore[i].OpenAudio();
								} else {
									mPlayerCore[j].CloseAudio();
								}
							} else {
								mPlayerCore[j].CloseAudio();
							}
						}
					}
					 
					// Tapping the already-selected slot while it is not playing opens the device
					// list for that slot. With IsAuto off, each slot's playing state is first
					// saved as its replay flag so that showRecordPlay can restart it on return.
					if (CurrentSelectPlayer == i&&GetPlayerState(CurrentSelectPlayer) != 1) {
						Intent deviceListIntent = new Intent(RealTimeMonitingActivity.this,
								MainActivity.class);
						if (!optionInfo.IsAuto) {
							for (int j = 0; j < 4; j++) {
								if (mPlayerCore[j] != null&&mPlayerCore[j].GetPlayerState() == 1){
									if(j==0){
										optionInfo.recordPlayStatus1=1;
									}else if(j==1){
										optionInfo.recordPlayStatus2=1;
									}else if(j==2){
										optionInfo.recordPlayStatus3=1;
									}else if(j==3){
										optionInfo.recordPlayStatus4=1;
									}
								} else {
									if(j==0){
										optionInfo.recordPlayStatus1=0;
									}else if(j==1){
										optionInfo.recordPlayStatus2=0;
									}else if(j==2){
										optionInfo.recordPlayStatus3=0;
									}else if(j==3){
										optionInfo.recordPlayStatus4=0;
									}
								}
							}
							Option.Save(optionInfo, RealTimeMonitingActivity.this);
						}
						// back() saves the records and stops the players before the next screen
						// starts, and finish() removes this screen.
						back();
						deviceListIntent.putExtra("where", "goDevice");	
						deviceListIntent.putExtra("position", CurrentSelectPlayer);
						IsinPlayerView = false;
						startActivity(deviceListIntent);
						finish();
						
						return true;
					} else {
						System.out.println("fuck");
						// Any other tap selects the slot, moves the highlight, updates the title
						// and record icon, then counts taps for double-tap detection.
						CurrentSelectPlayer = i;
						if(rocketAnimation[i]!=null){
							if(!rocketAnimation[i].isRunning()){
								ImageLinearLayout[i].setBackgroundResource(R.drawable.rt_video_select);			
							}
						}else{
							ImageLinearLayout[i].setBackgroundResource(R.drawable.rt_video_select);	
						}
						for (int j = 0; j < 4; j++) {
							if (i != j) {
								if(rocketAnimation[j]!=null){
									if(!rocketAnimation[j].isRunning()){
										ImageLinearLayout[j].setBackgroundDrawable(null);
									}
								}else{
									ImageLinearLayout[j].setBackgroundDrawable(null);
								}
							}
						}
		                
						title.setText(Player_Title[CurrentSelectPlayer]);
						
						 if(mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()){//录像
						        
						        video.setBackgroundResource(R.drawable.rt_bottom_video_select);
						        rec[CurrentSelectPlayer].setVisibility(View.VISIBLE);
						        
						       }else {
						        video.setBackgroundResource(R.drawable.rt_bottom_video_normal);
						        rec[CurrentSelectPlayer].setVisibility(View.GONE);
						       }
						 
						// Taps on the same slot add to count, and a tap on a new slot restarts at
						// 1. For example, taps at 1000 ms and 1300 ms are 300 ms apart and count
						// as a double tap. A second tap at 1700 ms is 700 ms late, so it becomes
						// the new first tap.
						if(whichView==CurrentSelectPlayer){
							count++;
						}else{
							count=1;
							firClick=0;
							secClick=0;
						}
						whichView=CurrentSelectPlayer;
						if(count==1){
							firClick=System.currentTimeMillis();	
						}else if(count>=2){
							secClick=System.currentTimeMillis();	
							if(secClick-firClick<500){
							
								// fourViewShown stays true only when every other slot is visible, which
								// means the four-view grid is currently shown. A double tap then
								// collapses the grid to this slot; otherwise it restores the grid.
								boolean fourViewShown=true;
								for(int j=0;j<4;j++){
									if(mImageView[j]!=v){
										if(mImageView[j].getVisibility()==View.GONE){
											fourViewShown=false;
											break;
										}
									}
								}
								// For a playing slot, a double tap with the grid shown hides the
								// other three slots and the row without this slot, and gives all
								// frames the fourview_2 background. With the grid collapsed, it
								// shows them again along with both rows.
								if(GetPlayerState(CurrentSelectPlayer)==1){
									for(int j=0;j<4;j++){
										if(mImageView[j]!=v){
											if(mImageView[j].getVisibility()==View.GONE){
												fourViewShown=false;
												mImageView[j].setVisibility(View.VISIBLE);
												ImageLinearLayout[j].setVisibility(View.VISIBLE);
											}else{
												
												mImageView[j].setVisibility(View.GONE);
												ImageLinearLayout[j].setVisibility(View.GONE);
											}
										}else{
											if(j < 2)
												LinearLayout_Group[1].setVisibility(View.GONE);
											else 
												LinearLayout_Group[0].setVisibility(View.GONE);
										}
									}
									
									if(fourViewShown){
										ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);
									}else{
										LinearLayout_Group[0].setVisibility(View.VISIBLE);
										LinearLayout_Group[1].setVisibility(View.VISIBLE);
									}
								}else{
									// For an idle slot, a collapsed grid is restored the same way.
									// With the grid shown, the double tap opens the device list
									// for this slot after saving replay flags.
									if(!fourViewShown){
										for(int j=0;j<4;j++){
											if(mImageView[j]!=v){
												if(mImageView[j].getVisibility()==View.GONE){
													fourViewShown=false;
													mImageView[j].setVisibility(View.VISIBLE);
													ImageLinearLayout[j].setVisibility(View.VISIBLE);
												}else{
													mImageView[j].setVisibility(View.GONE);
													ImageLinearLayout[j].setVisibility(View.GONE);
												}
											}else{
												if(j < 2)
													LinearLayout_Group[1].setVisibility(View.GONE);
												else 
													LinearLayout_Group[0].setVisibility(View.GONE);
											}
										}
										
										if(fourViewShown){
											ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
											ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
											ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
											ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);
										}else{
											LinearLayout_Group[0].setVisibility(View.VISIBLE);
											LinearLayout_Group[1].setVisibility(View.VISIBLE);
										}
									}else{
										Intent deviceListIntent = new Intent(RealTimeMonitingActivity.this,
												MainActivity.class);
										deviceListIntent.putExtra("where", "goDevice");	
										deviceListIntent.putExtra("position", CurrentSelectPlayer);
										if (!optionInfo.IsAuto) {
											for (int j = 0; j < 4; j++) {
												if (mPlayerCore[j] != null&&mPlayerCore[j].GetPlayerState() == 1){
													if(j==0){
														optionInfo.recordPlayStatus1=1;
													}else if(j==1){
														optionInfo.recordPlayStatus2=1;
													}else if(j==2){
														optionInfo.recordPlayStatus3=1;
													}else if(j==3){
														optionInfo.recordPlayStatus4=1;
													}
												} else {
													if(j==0){
														optionInfo.recordPlayStatus1=0;
													}else if(j==1){
														optionInfo.recordPlayStatus2=0;
													}else if(j==2){
														optionInfo.recordPlayStatus3=0;
													}else if(j==3){
														optionInfo.recordPlayStatus4=0;
													}
												}
											}
											Option.Save(optionInfo, RealTimeMonitingActivity.this);
										}
										back();
										IsinPlayerView = false;
										startActivity(deviceListIntent);
										finish();
									}
								}
								
								
								// After a handled double tap all counters are cleared, so a third
								// quick tap starts a new pair.
								count=0;
								firClick=0;
								secClick=0;
							}else{
								count=1;
								firClick=secClick;
								secClick=0;		
							}
						}
						
						// The touched slot was found, so the remaining slots are not checked.
						break;
					} 	
				}
			}
		}
		// PTZ commands go to the selected slot's player only while it is playing. Touches on the
		// buttons are ignored in any other state.
		if (GetPlayerState(CurrentSelectPlayer) == 1) {
			// Maps the six PTZ buttons to indexes into PTZ_List. Buttons 0 to 3 are up, down, left
			// and right and map straight to indexes 0 to 3. The two lower buttons depend on
			// controlPosition: focus (1) gives 6/7, zoom (2) gives 4/5, light (3) gives 8/9. For
			// example, zoom sends ACTION_ZOOMADD on the upper button and ACTION_ZOOMReduce on the
			// lower one. Any other controlPosition leaves ptzIndex at 0, which sends MD_UP.
			for(int i=0;i<6;i++){
				int ptzIndex=0;
				if(i<4){
					ptzIndex=i;
				}else if(i==4){
					if(controlPosition==1){
						ptzIndex=6;
					}else if(controlPosition==2){
						ptzIndex=4;
					}else if(controlPosition==3){
						ptzIndex=8;
					}
				}else if(i==5){
					if(controlPosition==1){
						ptzIndex=7;
					}else if(controlPosition==2){
						ptzIndex=5;
					}else if(controlPosition==3){
						ptzIndex=9;
					}
				}
				
				if(v==controls[i])
				{
					
					// A press sends the mapped command at speed 5, then pauses the UI thread for
					// 200 ms before the next event is handled.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						isStopCloudCommand=false;
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List[ptzIndex], 5);
						
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else if(event.getAction() == MotionEvent.ACTION_UP) {
						isStopCloudCommand=true;
						// Releasing a PTZ button sends MD_STOP, so the camera
						// keeps moving only while the button is held down.
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 5);
					}else if(event.getAction() == MotionEvent.ACTION_MOVE) {
						isStopCloudCommand=true;
					}
					
					break;
				}
			}
		}

		// Returning false lets each view continue its own touch handling after this listener.
		return false;
	}
	
	
	/**
	 * Sends msg.what as a PTZ command at speed 5 to the selected slot, using SetPtz rather than
	 * the SetPtzEx used by onTouch.
	 */
	public Handler ptzhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			mPlayerCore[CurrentSelectPlayer].SetPtz(msg.what, 5);
			
			super.handleMessage(msg);
		}		
	};
	
	/**
	 * Rereads the options and reapplies play model and scale type for every slot. AcOption also
	 * reapplies audio, and a device-list result, or the -1 marker from getChannel, reconnects
	 * slots.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		optionInfo = Option.Read(this);
		for(int i=0;i<4;i++){
			mPlayerCore[i].SetPlayModel(optionInfo.play_style);
			if(optionInfo.IsScaleFitCenter) {
				mImageView[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			} else {
				mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}
		System.out.println("option---onacresult------>"+optionInfo.play_style);
		if (requestCode == AcOption) {
			if(optionInfo.IsAudio) {
				for (int i = 0; i < 4; i++) {
					if (mPlayerCore[i] != null) {
						if(i==CurrentSelectPlayer) {
							if(voiceStatus[CurrentSelectPlayer]== 1) {
								mPlayerCore[i].OpenAudio();
							} else {
								mPlayerCore[i].CloseAudio();
							}
						} else {
							mPlayerCore[i].CloseAudio();
						}
					}
				}
			} else {
				for (int i = 0; i < 4; i++) {
					if (mPlayerCore[i] != null) {
						mPlayerCore[i].CloseAudio();
					}
				}
			}
		}
		if (RESULT_MangerDeviceList == requestCode||StreamData.getChannel==-1) {
			try {
				System.out.println("RESULT_MangerDeviceList");
				IsinPlayerView = true;
				// With no pending record, every filled slot has its parser type set and plays when
				// IsAuto is on. Otherwise the pending record replaces the selected slot and plays
				// when IsAuto is on. Any parse failure stops the block at that point.
				if(StreamData.tempRecord==null){
					for (int i = 0; i < 4; i++) {
						if (CurrentRecord[i].Address.length() > 0) {				
							if (Integer.parseInt(CurrentRecord[i].Port) < 0) {
								mPlayerCore[i].SetStreamParserType(StreamData.HZZLNAT);
							} else {
								mPlayerCore[i].SetStreamParserType(StreamData.HZZL);
							}
							if(optionInfo.IsAuto){
								fourStatus[i].setVisibility(View.VISIBLE);
								fourBgs[i].setVisibility(View.GONE);
								mPlayerCore[i].Play(Player_Channel[i], mImageView[i]);
							}
						}
					}
					title.setText(Player_Title[CurrentSelectPlayer]);
				}else{
					Record tempRecord = StreamData.tempRecord;
					System.out.println(tempRecord.getSn()+"选择播放的设备名就是这个啦。。");
					Player_Title[CurrentSelectPlayer] = tempRecord.getSn();
					title.setText(Player_Title[CurrentSelectPlayer]);
					ChannelNum[CurrentSelectPlayer] = Integer.valueOf(tempRecord.getMC());
					Player_Channel[CurrentSelectPlayer] = Integer.valueOf(tempRecord.getCurrentC());
					mPlayerCore[CurrentSelectPlayer].InitParam(tempRecord.getAd(),
							Integer.parseInt(tempRecord.getPt()), tempRecord.getUn(),
							tempRecord.getPw(),StreamData.MediaStreamType);
					CurrentRecord[CurrentSelectPlayer] = tempRecord;
					if (Integer.parseInt(tempRecord.Port) < 0) {
						mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZLNAT);
					} else {
						mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZL);
					}
					if(optionInfo.IsAuto){
						fourStatus[CurrentSelectPlayer].setVisibility(View.VISIBLE);
						fourBgs[CurrentSelectPlayer].setVisibility(View.GONE);
						mPlayerCore[CurrentSelectPlayer].Play(Player_Channel[CurrentSelectPlayer], mImageView[CurrentSelectPlayer]);
					
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	
	
	/**
	 * The back key zeroes the saved replay flags, so no slot is restarted from them next time. It
	 * then saves and stops everything through back() and opens the device list with "toDevice".
	 * Returning true consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			
			optionInfo.recordPlayStatus1=0;
			optionInfo.recordPlayStatus2=0;
			optionInfo.recordPlayStatus3=0;
			optionInfo.recordPlayStatus4=0;
			Option.Save(optionInfo, RealTimeMonitingActivity.this);
			back();
			
			Intent deviceListIntent = new Intent(RealTimeMonitingActivity.this,
					MainActivity.class);
			deviceListIntent.putExtra("where", "toDevice");	
			IsinPlayerView = false;
			startActivity(deviceListIntent);
			finish();

			return true;
		}
			return super.onKeyDown(keyCode, event);
	}
	
	public void back(){
		// 报警记录最多保留100条
		if(StreamData.myAlarmRecList.size()>100){
			for(int i=StreamData.myAlarmRecList.size()-1;i>=100;i--){
				StreamData.myAlarmRecList.remove(i);
			}
		}
		SaveRecord.saveAlarmRecordXml(StreamData.AlarmRecordXmlname, StreamData.myAlarmRecList);
		// Rebuilds the saved playback list from the four slot records in slot order, so the next
		// initInformation finds exactly four and restores them.
		StreamData.myPlaybacksRecList.clear();
		for (int i = 0; i < 4; i++){
			StreamData.myPlaybacksRecList.add(i, CurrentRecord[i]);
			System.out.println(CurrentRecord[i].CurrentC);
			System.out.println("_______________________");
		}
		SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname, StreamData.myPlaybacksRecList);
		// Stops the poll thread before the players are stopped, so no state messages follow the
		// shutdown.
		ThreadisTrue = false;
		// Playing slots end any recording before Stop. Recording stop goes through
		// stopRecord(true), which clears every flagged slot.
		for (int i = 0; i < 4; i++) {
			if(mPlayerCore[i].GetPlayerState() == 1){
				if (mPlayerCore[i].GetIsSnapVideo()) {
					stopRecord(true);
				}
				mPlayerCore[i].Stop();			
			}
		}

		// Calls Stop on all four players again from a separate thread, which also covers slots
		// that were not in state 1.
		Thread Threadplay = new Thread(new Runnable() {

			public synchronized void run() {
				for (int i = 0; i < 4; i++) {
					mPlayerCore[i].Stop();
				}
			}
		});
		Threadplay.start();

		// Resets the shared connection fields and the pending record, so getChannel does nothing
		// until another screen fills them again.
		StreamData.ADDRESS = "";
		StreamData.PORT = "0";
		StreamData.MaxChannel = "16";
		StreamData.USERID = "";
		StreamData.PASSWORD = "";
		StreamData.SHOWNAME = "";
		StreamData.tempRecord = null;
		
	}
	
	/**
	 * Reapplies options and audio when the activity returns from the background, then runs the
	 * same three start paths as initInformation, without showRecordPlay. super.onRestart is called
	 * last.
	 */
	protected void onRestart() {
		optionInfo = Option.Read(this);
		for(int i=0;i<4;i++){
			mPlayerCore[i].SetPlayModel(optionInfo.play_style);
			if(optionInfo.IsScaleFitCenter) {
				mImageView[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			} else {
				mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}
		IsinPlayerView = true;
		for (int i = 0; i < 4; i++) {
			if (mPlayerCore[i] != null) {
				if(i==CurrentSelectPlayer) {
					if(voiceStatus[CurrentSelectPlayer]== 1) {
						mPlayerCore[i].OpenAudio();
						voice.setBackgroundResource(R.drawable.rt_bottom_voice_open);
					} else {
						mPlayerCore[i].CloseAudio();
						voice.setBackgroundResource(R.drawable.rt_bottom_voice_close);
					}
				} else {
					mPlayerCore[i].CloseAudio();
				}
						
			}
		}
		if(StreamData.tempRecord == null) { 
			for (int i = 0; i < 4; i++) {
				if (CurrentRecord[i].Address.length() > 0) {				
					System.out.println(i+"+show playback！！");
					if (Integer.parseInt(CurrentRecord[i].Port) < 0) {
						mPlayerCore[i].SetStreamParserType(StreamData.HZZLNAT);
					} else {
						mPlayerCore[i].SetStreamParserType(StreamData.HZZL);
					}
					if(optionInfo.IsAuto){
						fourStatus[i].setVisibility(View.VISIBLE);
						fourBgs[i].setVisibility(View.GONE);
					mPlayerCore[i].Play(Player_Channel[i], mImageView[i]);
					}
				}
			}
		} else {

			if(checkChannel()){
				System.out.println("eeyeyy");
				Toast.makeText(this, R.string.isplaying, 300).show();
				
				for (int i = 0; i < 4; i++) {
					if (CurrentRecord[i].Address.length() > 0){
						if(optionInfo.IsAuto){
						
							fourStatus[i].setVisibility(View.VISIBLE);
							fourBgs[i].setVisibility(View.GONE);
							mPlayerCore[i].Play(Player_Channel[i], mImageView[i]);
						}
					}
				}
					
			}else {
				// The pending record takes over the selected slot with the same configuration
				// steps as initInformation. With IsAuto off, only this slot plays.
				CurrentRecord[CurrentSelectPlayer] = StreamData.tempRecord;
				
				System.out.println(CurrentRecord[0].Address + "::"
						+ Integer.parseInt(CurrentRecord[0].Port) + "::"
						+ CurrentRecord[0].UserName);
				mPlayerCore[CurrentSelectPlayer].InitParam(CurrentRecord[CurrentSelectPlayer].Address,
						Integer.parseInt(CurrentRecord[CurrentSelectPlayer].Port),
						CurrentRecord[CurrentSelectPlayer].UserName,
						CurrentRecord[CurrentSelectPlayer].Password,StreamData.MediaStreamType);
			
				if (Integer.parseInt(CurrentRecord[CurrentSelectPlayer].Port) < 0) {
					mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZLNAT);
				} else {
					mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZL);
				}
				mPlayerCore[CurrentSelectPlayer].SetCompanyIdentity(CompanyID);
				Player_Channel[CurrentSelectPlayer] = Integer.parseInt(CurrentRecord[CurrentSelectPlayer].CurrentC);
				ChannelNum[CurrentSelectPlayer] = Integer.parseInt(CurrentRecord[CurrentSelectPlayer].MaxChannel);
				Player_Title[CurrentSelectPlayer] = CurrentRecord[CurrentSelectPlayer].ShowName;
				for (int i = 0; i < 4; i++) {
					if (CurrentRecord[i].Address.length() > 0){
					if(optionInfo.IsAuto){
						fourStatus[i].setVisibility(View.VISIBLE);
						fourBgs[i].setVisibility(View.GONE);
					System.out.println(i+"+show playback！！");
					
					
						mPlayerCore[i].Play(Player_Channel[i], mImageView[i]);
					}else if(CurrentSelectPlayer==i){
						fourStatus[i].setVisibility(View.VISIBLE);
						fourBgs[i].setVisibility(View.GONE);
						System.out.println(i+"+show playback！！");
					
					
						mPlayerCore[i].Play(Player_Channel[i], mImageView[i]);
					}
				}
			}
		}
		}
		
		super.onRestart();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		// The wake lock is released on every pause and acquired again in onResume, so the screen
		// can sleep while another screen is in front.
		super.onPause();
		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag ends the poll loop after its current sleep. The ring player is stopped
		// and released, since it is created only once.
		ThreadisTrue = false;
		super.onDestroy();
		if (mediaPlayerAlarm != null) {
			mediaPlayerAlarm.stop();
			mediaPlayerAlarm.release();
		}
	
	}

	@Override
	protected void onResume() {	
		super.onResume();
		if (wakeLock != null) {
			wakeLock.acquire();
		}

	}
	
	
	/**
	 * Toggles recording on the selected slot. It shows a toast when the SD card is not available,
	 * and otherwise stops or starts based on the player's own recording flag.
	 */
	class RecordListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!Utility.isSDCardAvailable()) {
				// 检查SD卡是否可用
				Toast.makeText(RealTimeMonitingActivity.this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
			} else if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
				stopRecord();
			} else {
				startRecord();
			}
		}

	}
	
	/**
	 * Stops recording on the selected slot only, clears its flag, label and icon, and shows the
	 * saved message followed by Config.ReadyVideo.
	 */
	private void stopRecord() {
		mPlayerCore[CurrentSelectPlayer].SetSnapVideo(false);
		isrecord[CurrentSelectPlayer] = false;
		//更改录制按钮的图片
		video.setBackgroundResource(R.drawable.rt_bottom_video_normal);
		rec[CurrentSelectPlayer].setVisibility(View.GONE);
		// 提示视频录制完成
		Toast.makeText(RealTimeMonitingActivity.this,
				this.getString(R.string.saverecords) + Config.ReadyVideo, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stops every slot whose isrecord flag is set, not just the selected one, with one toast per
	 * slot. The boolean only separates this overload from the one above.
	 */
	private void stopRecord(boolean isClose) {
		
		for (int i = 0; i < isrecord.length; i++) {
			if(isrecord[i]){
				System.out.println("MplayerCore{i}isRecord是真"+isrecord[i]+"得到相对应得I"+i);
				mPlayerCore[i].SetSnapVideo(false);
				isrecord[i] = false;
				rec[i].setVisibility(View.GONE);
				//更改录制按钮的图片
				video.setBackgroundResource(R.drawable.rt_bottom_video_normal);
				// 提示视频录制完成
				Toast.makeText(RealTimeMonitingActivity.this,
						this.getString(R.string.saverecords) + Config.ReadyVideo, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Starts recording only when the selected slot is playing and not already recording. The loop
	 * acts only at the selected index and sets isrecord, so stopRecord(true) can later find the
	 * slot.
	 */
	private void startRecord() {

		if(mPlayerCore[CurrentSelectPlayer] != null 
				&& mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1
				&& !mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
			for (int i = 0; i < Player_Channel.length; i++) {
				if(i==CurrentSelectPlayer){
					rec[CurrentSelectPlayer].setVisibility(View.VISIBLE);
					mPlayerCore[i].SetSnapVideo(true);
					System.out.println("录像中！！！！！！！！！！！！"+i+"当前的"+CurrentSelectPlayer);
					isrecord[i] =true;
					Toast.makeText(this, R.string.start_record, Toast.LENGTH_SHORT).show();
					video.setBackgroundResource(R.drawable.rt_bottom_video_select);
				}
			}
		} else {
			Toast.makeText(this, R.string.only_play_record, Toast.LENGTH_SHORT).show();
		}
	}
}
