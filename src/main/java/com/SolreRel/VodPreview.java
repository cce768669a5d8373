package com.SolreRel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerCore;
import com.RalroVio.FileInfoSearchRet;
import com.RalroVio.Utility;

/**
 * Plays one recording found by a search (StreamData.VODPlayInfo) from its device, with play,
 * pause and snapshot buttons.
 */
public class VodPreview extends Activity implements View.OnClickListener {
	/** player states of PlayerCore.GetPlayerState */
	private static final int STATE_PLAYING = 1;
	private static final int STATE_CONNECTING = 4;

	private PlayerCore playerCore;
	private ImageView playerView;
	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vodpreview);

		// Static hand-off: VODPlayInfo must be set before this screen starts. Only a null
		// recording inside it is handled.
		VodPlayInfo info = StreamData.VODPlayInfo;
		FileInfoSearchRet file = info.getFileInfoSearchRet();
		// Opened only from a search result; without one there is nothing to play.
		if (file == null) {
			finish();
			return;
		}
		fileName = file.getFileName();

		((TextView) findViewById(R.id.maintitlebar)).setText(fileName);
		((TextView) findViewById(R.id.vodstarttime)).setText(file.getStartTime());
		((TextView) findViewById(R.id.vodendtime)).setText(file.getEndTime());
		// The first child of playerlinear must be the ImageView the player draws on.
		playerView = (ImageView) ((ViewGroup) findViewById(R.id.playerlinear)).getChildAt(0);

		((Button) findViewById(R.id.play)).setOnClickListener(this);
		((Button) findViewById(R.id.pause)).setOnClickListener(this);
		((Button) findViewById(R.id.snap)).setOnClickListener(this);

		// Same rule as the search: a negative port is a device reached by serial number (HZZLNAT).
		int parserType = info.getPort() < 0 ? StreamData.HZZLNAT : StreamData.HZZL;
		playerCore = new PlayerCore(this, parserType);
		// The port is passed as given, negative for a serial-number device.
		playerCore.InitParam(info.getAddress(), info.getPort(), info.getUsername(),
				info.getPassword(), StreamData.MediaStreamType);
		// Only serial-number devices are given the package name.
		if (parserType == StreamData.HZZLNAT) {
			playerCore.SetCompanyIdentity(getPackageName());
		}
		// Playback starts at once; the play button is needed only after a pause or a stop.
		playerCore.PlayFile(fileName, playerView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			int state = playerCore.GetPlayerState();
			// Connecting counts as playing, so a tap while the stream is starting does not open it
			// a second time.
			if (state == STATE_PLAYING || state == STATE_CONNECTING) {
				Toast.makeText(this, R.string.isplaying, Toast.LENGTH_SHORT).show();
			} else {
				// resumes after a pause, starts again after a stop
				playerCore.PlayFile(fileName, playerView);
			}
			break;
		case R.id.pause:
			playerCore.Pause();
			break;
		case R.id.snap:
			// Snapshots are taken only while playing, not while connecting or paused.
			if (playerCore.GetPlayerState() != STATE_PLAYING) {
				Toast.makeText(this, R.string.nopictips, Toast.LENGTH_SHORT).show();
			} else if (!Utility.isSDCardAvailable()) {
				Toast.makeText(this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
			} else {
				// the player saves its next frame into StreamData.ALBUM_PATH
				playerCore.SetSnapPicture(true);
				Toast.makeText(this, R.string.savetips, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// playerCore is still null when onCreate finished early with no recording.
		if (playerCore != null) {
			playerCore.Stop();
		}
		super.onDestroy();
	}
}
