package com.RalroVio;

import java.util.Locale;

/**
 * One recording found on a device by a search: its file name, size, record type, channel and
 * start and end date and time.
 */
public class FileInfoSearchRet implements Cloneable {
	/**
	 * Name the device knows the recording by. VodPreview shows it as the title and hands it to
	 * PlayerCore.PlayFile.
	 */
	private String fileName;
	/**
	 * size in bytes
	 */
	private long fileSize;
	/**
	 * record type as the device reports it (2, 6 and 7 are alarm recordings)
	 */
	private int recType;
	/**
	 * channel, counted from 0
	 */
	private int channel;
	/**
	 * Date and time parts are kept as given and printed unchanged by getStartTime and getEndTime,
	 * with no range check.
	 */
	private int start_year;
	private int start_month;
	private int start_day;
	private int start_hour;
	private int start_min;
	private int start_sec;
	private int end_year;
	private int end_month;
	private int end_day;
	private int end_hour;
	private int end_min;
	private int end_sec;
	/**
	 * device specific values handed on with the file
	 */
	private int nParam1;
	private int nParam2;
	/**
	 * 1 once the recording has been opened from the result list
	 */
	private int selected;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * The size in MB with two decimals, e.g. "12.50MB".
	 */
	public String getFileMSize() {
		// Binary megabytes: 13107200 bytes / 1048576 = "12.50MB". Locale.US keeps the decimal
		// point a dot in every locale.
		return String.format(Locale.US, "%.2fMB", fileSize / (1024.0 * 1024.0));
	}

	public int getRecType() {
		return recType;
	}

	public void setRecType(int recType) {
		this.recType = recType;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setStart_year(int start_year) {
		this.start_year = start_year;
	}

	public void setStart_month(int start_month) {
		this.start_month = start_month;
	}

	public void setStart_day(int start_day) {
		this.start_day = start_day;
	}

	public void setStart_hour(int start_hour) {
		this.start_hour = start_hour;
	}

	public void setStart_min(int start_min) {
		this.start_min = start_min;
	}

	public void setStart_sec(int start_sec) {
		this.start_sec = start_sec;
	}

	public void setEnd_year(int end_year) {
		this.end_year = end_year;
	}

	public void setEnd_month(int end_month) {
		this.end_month = end_month;
	}

	public void setEnd_day(int end_day) {
		this.end_day = end_day;
	}

	public void setEnd_hour(int end_hour) {
		this.end_hour = end_hour;
	}

	public void setEnd_min(int end_min) {
		this.end_min = end_min;
	}

	public void setEnd_sec(int end_sec) {
		this.end_sec = end_sec;
	}

	public void setnParam1(int nParam1) {
		this.nParam1 = nParam1;
	}

	public void setnParam2(int nParam2) {
		this.nParam2 = nParam2;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	/**
	 * Start as "yyyy-MM-dd HH:mm:ss".
	 */
	public String getStartTime() {
		return FormatDate(start_year, start_month, start_day) + " "
				+ FormatTime(start_hour, start_min, start_sec);
	}

	/**
	 * End as "yyyy-MM-dd HH:mm:ss".
	 */
	public String getEndTime() {
		return FormatDate(end_year, end_month, end_day) + " "
				+ FormatTime(end_hour, end_min, end_sec);
	}

	/**
	 * Start and end for the result row: "yyyy-MM-dd HH:mm:ss - HH:mm:ss", with the end date
	 * written too when it is another day.
	 */
	public String getTime() {
		// Only the date parts decide this; the times are not compared.
		if (start_year == end_year && start_month == end_month && start_day == end_day) {
			return getStartTime() + " - " + FormatTime(end_hour, end_min, end_sec);
		}
		return getStartTime() + " - " + getEndTime();
	}

	private static String FormatDate(int year, int month, int day) {
		// Year unpadded, month and day two digits: (12, 3, 5) gives "12-03-05".
		return String.format(Locale.US, "%d-%02d-%02d", year, month, day);
	}

	private static String FormatTime(int hour, int minute, int second) {
		return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
	}

	/**
	 * A field by field copy; every field is a value or an immutable String.
	 */
	@Override
	public Object clone() {
		try {
			// Cannot fail, as the class implements Cloneable; the AssertionError only marks that.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
