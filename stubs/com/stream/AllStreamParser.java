// Stand-in for the device SDK's stream parser, used here to search a DVR's recordings. There is
// no network: the stand-in DVR has recorded every channel without a break, one file per clock
// hour, up to the present moment.
package com.stream;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;

public class AllStreamParser {
	/** bytes a recording takes per second (512 kbit/s) */
	private static final int BYTES_PER_SECOND = 64 * 1024;

	private int mType;
	private String mCompanyIdentity = "";
	private String mAddress = null;
	private int mPort;
	private String mUser;
	private String mPassword;
	private int mChannel;
	private ArrayList<TVideoFile> mFiles = new ArrayList<TVideoFile>();

	public AllStreamParser(int type) {
		mType = type;
	}

	public void SetCompanyIdentity(String companyIdentity) {
		mCompanyIdentity = companyIdentity;
	}

	/**
	 * Keeps the device for the search. Returns 1 when an address is given, -1 otherwise.
	 */
	public int Prepare(String address, int port, String user, String password, int channel, int n) {
		if (address == null || address.trim().length() == 0) {
			mAddress = null;
			return -1;
		}
		mAddress = address.trim();
		mPort = port;
		mUser = user;
		mPassword = password;
		mChannel = channel;
		return 1;
	}

	/**
	 * Finds one file for each clock hour that start..end touches on the start's day, cut to
	 * that range and to the present moment. Returns how many were found, or -1 without a
	 * successful Prepare.
	 */
	public int SearchVideoFile(Date_Time start, Date_Time end, int channel, int recordType) {
		mFiles.clear();
		if (mAddress == null || start == null || end == null) {
			return -1;
		}
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(start.year, start.month - 1, start.day);
		day.add(Calendar.DAY_OF_MONTH, 1);

		long from = toMillis(start);
		long to = Math.min(Math.min(toMillis(end), day.getTimeInMillis()), System.currentTimeMillis());
		// files begin on the clock hour in which the search starts
		Calendar hour = Calendar.getInstance();
		hour.setTimeInMillis(from);
		hour.set(Calendar.MINUTE, 0);
		hour.set(Calendar.SECOND, 0);
		hour.set(Calendar.MILLISECOND, 0);
		while (hour.getTimeInMillis() < to) {
			long fileStart = Math.max(hour.getTimeInMillis(), from);
			hour.add(Calendar.HOUR_OF_DAY, 1);
			long fileEnd = Math.min(hour.getTimeInMillis(), to);
			if (fileEnd > fileStart) {
				mFiles.add(makeFile(fileStart, fileEnd, channel, recordType));
			}
		}
		return mFiles.size();
	}

	/** Hands out the files found, in order, then null. */
	public TVideoFile GetOneVideoFile() {
		if (mFiles.isEmpty()) {
			return null;
		}
		return mFiles.remove(0);
	}

	public void Stop() {
		mFiles.clear();
	}

	public void Cleanup() {
		mFiles.clear();
		mAddress = null;
	}

	private static long toMillis(Date_Time t) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(t.year, t.month - 1, t.day, t.hour, t.minute, t.second);
		return c.getTimeInMillis();
	}

	private static TVideoFile makeFile(long start, long end, int channel, int recordType) {
		Calendar s = Calendar.getInstance();
		s.setTimeInMillis(start);
		Calendar e = Calendar.getInstance();
		e.setTimeInMillis(end);

		TVideoFile f = new TVideoFile();
		f.Channel = (byte) channel;
		f.nFileType = (byte) recordType;
		f.nFileSize = (int) ((end - start) / 1000 * BYTES_PER_SECOND);
		f.syear = (short) s.get(Calendar.YEAR);
		f.smonth = (byte) (s.get(Calendar.MONTH) + 1);
		f.sday = (byte) s.get(Calendar.DAY_OF_MONTH);
		f.shour = (byte) s.get(Calendar.HOUR_OF_DAY);
		f.sminute = (byte) s.get(Calendar.MINUTE);
		f.ssecond = (byte) s.get(Calendar.SECOND);
		f.eyear = (short) e.get(Calendar.YEAR);
		f.emonth = (byte) (e.get(Calendar.MONTH) + 1);
		f.eday = (byte) e.get(Calendar.DAY_OF_MONTH);
		f.ehour = (byte) e.get(Calendar.HOUR_OF_DAY);
		f.eminute = (byte) e.get(Calendar.MINUTE);
		f.esecond = (byte) e.get(Calendar.SECOND);
		f.FileName = String.format(Locale.US, "CH%02d_%04d%02d%02d_%02d%02d%02d", channel + 1,
				f.syear, f.smonth, f.sday, f.shour, f.sminute, f.ssecond);
		return f;
	}
}
