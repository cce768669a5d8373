// Stand-in for the device SDK's player core. There is no network: it keeps the device it is
// given and, while playing, draws its own frames (address, channel, time, camera position)
// into the ImageView on the main thread; snapshots and recordings are written from them.
package com.Player.Core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ImageView;

import com.Player.Source.TAlarmFrame;
import com.SolreRel.Config;
import com.SolreRel.StreamData;

public class PlayerCore {
	private static final String TAG = "PlayerCore";

	/** The device's last alarm. The stand-in never raises one; Address stays null. */
	public static TAlarmFrame LastAlarmFrame = new TAlarmFrame();

	/** player states as GetPlayerState reports them */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_STOPPED = 2;
	private static final int STATE_PAUSED = 3;
	private static final int STATE_CONNECTING = 4;

	/** PTZ codes as RealTimeMonitingActivity sends them */
	private static final int PTZ_ZOOM_OUT = 5;
	private static final int PTZ_ZOOM_IN = 6;
	private static final int PTZ_FOCUS_ADD = 7;
	private static final int PTZ_FOCUS_REDUCE = 8;
	private static final int PTZ_UP = 9;
	private static final int PTZ_DOWN = 10;
	private static final int PTZ_LEFT = 11;
	private static final int PTZ_RIGHT = 12;
	private static final int PTZ_IRIS_ADD = 13;
	private static final int PTZ_IRIS_REDUCE = 14;

	private static final int WIDTH = 352;
	private static final int HEIGHT = 288;
	private static final long CONNECT_DELAY = 300;
	private static final long FRAME_DELAY = 250;

	private Context mContext;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private int mStreamParserType;
	private String mAddress = "";
	private int mPort;
	private String mUser = "";
	private String mPassword = "";
	private int mStreamType;
	private String mCompanyIdentity = "";
	private int mPlayModel;
	private boolean mPPtMode;

	private volatile int mState = STATE_IDLE;
	private int mChannel;
	private ImageView mImageView;
	/** name of the recorded file being played, null for live view */
	private String mFileName;
	private long mPlayedMillis;
	private long mLastFrameTime;

	private int mPan, mTilt, mZoom, mFocus, mIris;
	private int mPtzCode;
	private int mPtzSpeed;
	private boolean mAudio;

	private volatile boolean mSnapPicture;
	private volatile boolean mSnapVideo;
	private OutputStream mVideoOut;
	private byte[] mLastJpeg;

	/** time and size of the frames drawn in the last second */
	private LinkedList<long[]> mRecentFrames = new LinkedList<long[]>();
	private volatile int mFrameRate;
	private volatile int mBitRate;

	public PlayerCore(Context context, int streamParserType) {
		mContext = context;
		mStreamParserType = streamParserType;
	}

	public void InitParam(String address, int port, String user, String password, int streamType) {
		mAddress = address;
		mPort = port;
		mUser = user;
		mPassword = password;
		mStreamType = streamType;
	}

	public void SetStreamParserType(int type) {
		mStreamParserType = type;
	}

	public void SetCompanyIdentity(String companyIdentity) {
		mCompanyIdentity = companyIdentity;
	}

	public void SetPlayModel(int playModel) {
		mPlayModel = playModel;
	}

	public void SetPPtMode(boolean pptMode) {
		mPPtMode = pptMode;
	}

	/**
	 * Plays the live view of a channel (0-based) into the ImageView: state 4 (connecting), then
	 * 1 (playing) once the first frame is drawn.
	 */
	public void Play(int channel, ImageView imageView) {
		start(channel, null, imageView);
	}

	/**
	 * Plays a recorded file by its name into the ImageView; its frames show the name and the
	 * running time. While paused on the same file it resumes where it was. Returns 0.
	 */
	public int PlayFile(String fileName, ImageView imageView) {
		if (mState == STATE_PAUSED && fileName != null && fileName.equals(mFileName)) {
			mImageView = imageView;
			mState = STATE_PLAYING;
			mLastFrameTime = SystemClock.uptimeMillis();
			mHandler.postDelayed(mFrameTask, FRAME_DELAY);
			return 0;
		}
		start(0, fileName == null ? "" : fileName, imageView);
		return 0;
	}

	/** Holds the current frame and the running time: state 3, until PlayFile or Play again. */
	public void Pause() {
		if (mState == STATE_PLAYING || mState == STATE_CONNECTING) {
			mHandler.removeCallbacks(mFrameTask);
			mState = STATE_PAUSED;
			clearRates();
		}
	}

	/** Ends the play and, on the main thread, empties the view of the last frame drawn. */
	public void Stop() {
		mHandler.removeCallbacks(mFrameTask);
		mState = STATE_STOPPED;
		mSnapPicture = false;
		SetSnapVideo(false);
		clearRates();
		final ImageView view = mImageView;
		if (view != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					view.setImageDrawable(null);
				}
			});
		}
	}

	/** 0 idle (never played), 1 playing, 2 stopped, 3 paused, 4 connecting */
	public int GetPlayerState() {
		return mState;
	}

	/** frames drawn in the last second */
	public int GetPlayFrameRate() {
		return mFrameRate;
	}

	/** kbit/s of the frames (as JPEG) drawn in the last second */
	public int GetFrameBitRate() {
		return mBitRate;
	}

	/**
	 * Moves the camera while a code is held: each frame moves it by speed (up/down, left/right,
	 * zoom, focus, iris); code 0 stops it.
	 */
	public void SetPtzEx(int code, int speed) {
		mPtzCode = code;
		mPtzSpeed = speed;
	}

	public void SetPtz(int code, int speed) {
		SetPtzEx(code, speed);
	}

	public void OpenAudio() {
		mAudio = true;
	}

	public void CloseAudio() {
		mAudio = false;
	}

	/** With true, the next frame drawn is written as a .jpeg file into StreamData.ALBUM_PATH. */
	public void SetSnapPicture(boolean snap) {
		mSnapPicture = snap;
	}

	/**
	 * true starts writing the frames into a new .mp4 file in Config.ReadyVideo, false closes
	 * it.
	 */
	public void SetSnapVideo(boolean record) {
		if (record && !mSnapVideo) {
			File dir = new File(Config.ReadyVideo);
			dir.mkdirs();
			File file = new File(dir, timeName() + "_CH" + twoDigits(mChannel + 1) + ".mp4");
			try {
				mVideoOut = new FileOutputStream(file);
				mSnapVideo = true;
				if (mLastJpeg != null) {
					writeVideoFrame(mLastJpeg);
				}
			} catch (IOException e) {
				Log.e(TAG, "cannot record into " + file, e);
			}
		} else if (!record && mSnapVideo) {
			mSnapVideo = false;
			try {
				mVideoOut.close();
			} catch (IOException e) {
				Log.e(TAG, "closing the recording", e);
			}
			mVideoOut = null;
		}
	}

	public boolean GetIsSnapVideo() {
		return mSnapVideo;
	}

	/** The stand-in reports no channel count. */
	public int GetMaxChannel() {
		return 0;
	}

	public int GetNatNetworkStatus() {
		return -1;
	}

	public int GetNatProxy() {
		return -1;
	}

	private void start(int channel, String fileName, ImageView imageView) {
		mHandler.removeCallbacks(mFrameTask);
		clearRates();
		mChannel = channel;
		mFileName = fileName;
		mImageView = imageView;
		mPlayedMillis = 0;
		mState = STATE_CONNECTING;
		mHandler.postDelayed(mFrameTask, CONNECT_DELAY);
	}

	private final Runnable mFrameTask = new Runnable() {
		@Override
		public void run() {
			if (mState != STATE_CONNECTING && mState != STATE_PLAYING) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			if (mState == STATE_PLAYING) {
				mPlayedMillis += now - mLastFrameTime;
			}
			mLastFrameTime = now;
			mState = STATE_PLAYING;
			if (mFileName == null) {
				movePtz();
			}

			Bitmap frame = drawFrame();
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
			mLastJpeg = jpeg.toByteArray();
			countFrame(now, mLastJpeg.length);
			if (mImageView != null) {
				mImageView.setImageBitmap(frame);
			}
			if (mSnapPicture) {
				mSnapPicture = false;
				writeSnapshot(mLastJpeg);
			}
			if (mSnapVideo) {
				writeVideoFrame(mLastJpeg);
			}
			mHandler.postDelayed(this, FRAME_DELAY);
		}
	};

	private void movePtz() {
		int s = mPtzSpeed;
		switch (mPtzCode) {
		case PTZ_UP:
			mTilt += s;
			break;
		case PTZ_DOWN:
			mTilt -= s;
			break;
		case PTZ_LEFT:
			mPan -= s;
			break;
		case PTZ_RIGHT:
			mPan += s;
			break;
		case PTZ_ZOOM_IN:
			mZoom += s;
			break;
		case PTZ_ZOOM_OUT:
			mZoom -= s;
			break;
		case PTZ_FOCUS_ADD:
			mFocus += s;
			break;
		case PTZ_FOCUS_REDUCE:
			mFocus -= s;
			break;
		case PTZ_IRIS_ADD:
			mIris += s;
			break;
		case PTZ_IRIS_REDUCE:
			mIris -= s;
			break;
		default:
			break;
		}
	}

	private Bitmap drawFrame() {
		Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		canvas.drawColor(mFileName == null ? Color.rgb(24, 48, 72) : Color.rgb(48, 32, 64));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(18);

		String[] lines;
		if (mFileName == null) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
			lines = new String[] {
					mAddress + ":" + mPort,
					"CH" + twoDigits(mChannel + 1),
					time,
					"Pan " + mPan + "  Tilt " + mTilt,
					"Zoom " + mZoom + "  Focus " + mFocus + "  Iris " + mIris,
					(mAudio ? "Sound on" : "Sound off") + (mSnapVideo ? "  REC" : "") };
		} else {
			long seconds = mPlayedMillis / 1000;
			lines = new String[] {
					mFileName,
					twoDigits((int) (seconds / 3600)) + ":" + twoDigits((int) (seconds / 60 % 60))
							+ ":" + twoDigits((int) (seconds % 60)),
					(mAudio ? "Sound on" : "Sound off") + (mSnapVideo ? "  REC" : "") };
		}
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], 16, 40 + i * 30, paint);
		}
		return frame;
	}

	private void countFrame(long now, int bytes) {
		mRecentFrames.add(new long[] { now, bytes });
		while (mRecentFrames.getFirst()[0] <= now - 1000) {
			mRecentFrames.removeFirst();
		}
		long sum = 0;
		for (long[] f : mRecentFrames) {
			sum += f[1];
		}
		mFrameRate = mRecentFrames.size();
		mBitRate = (int) (sum * 8 / 1000);
	}

	private void clearRates() {
		mRecentFrames.clear();
		mFrameRate = 0;
		mBitRate = 0;
	}

	private void writeSnapshot(byte[] jpeg) {
		File dir = new File(StreamData.ALBUM_PATH);
		dir.mkdirs();
		File file = new File(dir, timeName() + "_CH" + twoDigits(mChannel + 1) + ".jpeg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(jpeg);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot write the snapshot " + file, e);
		}
	}

	private void writeVideoFrame(byte[] jpeg) {
		try {
			mVideoOut.write(jpeg);
			mVideoOut.flush();
		} catch (IOException e) {
			Log.e(TAG, "cannot write the recording", e);
		}
	}

	private static String timeName() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}

	private static String twoDigits(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}
}
