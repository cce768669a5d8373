/*
 * Static loaders that open an XML file by path, hand the stream to ReadXML and return the parsed
 * records, alarms or a PTZ step value. A missing file is created empty, and the method returns an
 * empty list or the default of 5. readHistoryRecord also copies the first record's connection
 * fields into StreamData. An IOException is printed or swallowed, and the empty or default result
 * is returned.
 */
package com.SolreRel.Device;

import com.SolreRel.StreamData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadRecord {
	/***
	 * 
	 * <P>
	 * Title: readHistoryRecord
	 * </p>
	 * <p>
	 * 读取本地的基本信息文件时
	 * 
	 * return ArrayList<Record> records
	 * </p>
	 */
	public static ArrayList<Record> readHistoryRecord(String xmlname) {
		ArrayList<Record> records = new ArrayList<Record>();
		try {
			File xml = new File(xmlname);
			// Creating the empty file means later calls take the parsing branch; this call still
			// returns an empty list.
			if (!xml.exists()) {
				xml.createNewFile();
			} else {
				FileInputStream fis = new FileInputStream(xml);
				records = ReadXML.ReadoutXML(fis);
				// Only the first record is copied into StreamData; with three records, record 0
				// sets ADDRESS, PORT and the rest.
				if (records.size() > 0) {
					StreamData.ADDRESS = records.get(0).getAd();
					StreamData.PORT = records.get(0).getPt();
					StreamData.USERID = records.get(0).getUn();
					StreamData.PASSWORD = records.get(0).getPw();
					StreamData.SHOWNAME = records.get(0).getSn();
					StreamData.MaxChannel = records.get(0).getMC();
					// A non-numeric CurrentC throws NumberFormatException, which the IOException
					// handler does not catch.
					StreamData.CurrentChannel = Integer.parseInt(records.get(0)
							.getCurrentC());
					fis.close();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return records;
	}

	/***
	 * 
	 * <P>
	 * Title: readAlarmRecords
	 * </p>
	 * <p>
	 * 读取告警信息文件时return
	 * 
	 * ArrayList<AlarmRecord> alarmrecords
	 * </p>
	 */
	public static ArrayList<AlarmRecord> readAlarmRecords(String xmlname) {
		ArrayList<AlarmRecord> alarmRecords = new ArrayList<AlarmRecord>();
		try {
			File xml = new File(xmlname);
			if (!xml.exists()) {
				xml.createNewFile();
			} else {
				FileInputStream fis = new FileInputStream(xml);
				alarmRecords = ReadXML.ReadoutXMLAlarmMessage(fis);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return alarmRecords;
	}

	/***
	 * 
	 * <P>
	 * Title: readRecord
	 * </p>
	 * <p>
	 * 读取收藏夹文件时
	 * 
	 * return List<Record> records
	 * </p>
	 */
	public static List<Record> readRecord(String xmlname) {
		List<Record> records = new ArrayList<Record>();
		try {
			File xml = new File(xmlname);
			if (!xml.exists()) {
				xml.createNewFile();
			} else {
				FileInputStream fis = new FileInputStream(xml);
				records = ReadXML.ReadoutXML(fis);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return records;
	}

	/***
	 * 
	 * <P>
	 * Title: readLocalConfig
	 * </p>
	 * <p>
	 * 读取本地配置文件
	 * 
	 * return int ptzstep
	 * </p>
	 */
	public static int readLocalConfig(String xmlname) {
		// A step of 5 is returned when the file is missing.
		int ptzstep = 5;
		try {
			File xml = new File(xmlname);
			if (!xml.exists()) {
				xml.createNewFile();
			} else {
				FileInputStream fis = new FileInputStream(xml);
				ptzstep = ReadXML.ReadLocalConfig(fis);
			}
		} catch (IOException e) {
			// Any read failure also falls back to 5 rather than keeping a partially read value.
			ptzstep = 5;
		}
		return ptzstep;
	}

}
