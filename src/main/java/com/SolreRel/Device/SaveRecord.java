/*
 * Writes device entries, alarm entries or the PTZ step to the file at the given path, and hands
 * the XML writing to WriteXML. Each method opens a FileOutputStream, which replaces any existing
 * content, wrapped in an OutputStreamWriter that uses the platform default charset. Exceptions are
 * printed, not thrown, so a caller cannot tell whether the write succeeded.
 */
package com.SolreRel.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class SaveRecord {

	public static void saveRecordXml(String mFname, ArrayList<Record> mRecord) {
		OutputStreamWriter mOutput_Str = null;
		File mfile = new File(mFname);
		try {
			// 得到输出流
			if (!mfile.exists())
				mfile.createNewFile();
			FileOutputStream mFile = new FileOutputStream(mfile); 
			mOutput_Str = new OutputStreamWriter(mFile);
			// 账户信息存入xml

			WriteXML.Writeback(mRecord, mOutput_Str);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the writer also closes the FileOutputStream inside it and flushes buffered
			// output. The null check covers failures before the writer was created.
			if (mOutput_Str != null) {
				try {
					mOutput_Str.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void saveAlarmRecordXml(String mFname,
			ArrayList<AlarmRecord> Records) {
		OutputStreamWriter mOutput_Str = null;
		File mfile = new File(mFname);
		try {
			// 得到输出流
			if (!mfile.exists())
				mfile.createNewFile();
			FileOutputStream mFile = new FileOutputStream(mfile);
			mOutput_Str = new OutputStreamWriter(mFile);
			// 报警记录存入xml

			WriteXML.WritebackAlarmMessage(Records, mOutput_Str);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mOutput_Str != null) {
				try {
					mOutput_Str.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存本地配置
	 * 
	 * @param ptzStep
	 *            ptz步长
	 * @param mFname
	 *            本地配置路径
	 */
	public static void saveLocalConfig(int ptzStep, String mFname) {
		OutputStreamWriter mOutput_Str = null;
		File mfile = new File(mFname);
		try {
			// 得到输出流
			if (!mfile.exists())
				mfile.createNewFile();
			FileOutputStream mFile = new FileOutputStream(mfile);
			mOutput_Str = new OutputStreamWriter(mFile);
			// 本地配置存入xml
			WriteXML.WriteLocalConfig(ptzStep, mOutput_Str);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mOutput_Str != null) {
				try {
					mOutput_Str.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
