/*
 * Serializes data to XML on a caller-supplied writer using Android's XmlPull serializer: a single
 * local setting, a list of device records, or a list of alarm records. Each method builds a new
 * serializer, writes a UTF-8 standalone declaration and a fixed root element, adds one child
 * element per value, then calls endDocument, which closes open tags and flushes. The writer itself
 * is not closed here, so the caller owns it. Object values pass through String.valueOf, so a null
 * one is written as the text "null" rather than skipped.
 */
package com.SolreRel.Device;

import android.util.Xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class WriteXML {

	public WriteXML() {

	}

	/**
	 * 写入设置的云台步长
	 * 
	 * @param ptzStep
	 *            步长
	 * @param out
	 *            输出流
	 */
	public static void WriteLocalConfig(int ptzStep, OutputStreamWriter out)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// For step 5 the output after the declaration is
		// <LocalConfig><ptzStep>5</ptzStep></LocalConfig>.
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(out);
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "LocalConfig");
		// A null namespace and an empty one both mean no namespace, so mixing them still yields
		// plain unprefixed tags.
		serializer.startTag("", "ptzStep");
		serializer.text(String.valueOf(ptzStep));
		serializer.endTag("", "ptzStep");
		serializer.endTag(null, "LocalConfig");
		serializer.endDocument();
	}

	/**
	 * 写入设备列表到文件的所有操作执行在该函数内部
	 * 
	 * @param rs
	 *            设备列表
	 * @param out
	 *            输出流
	 */
	public static void Writeback(List<Record> rs, OutputStreamWriter out)
			throws IllegalArgumentException, IllegalStateException, IOException {
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(out);
		Record r;
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "Records");
		// An empty list still yields an empty Records root, while a null list throws
		// NullPointerException once the root has been started.
		for (Iterator<Record> it = rs.iterator(); it.hasNext();) {
			r = it.next();
			serializer.startTag(null, "Record");

			serializer.startTag("", "Address");
			serializer.text(String.valueOf(r.getAd()));
			serializer.endTag("", "Address");

			serializer.startTag("", "Port");
			serializer.text(String.valueOf(r.getPt()));
			serializer.endTag("", "Port");

			serializer.startTag("", "ShowName");
			serializer.text(String.valueOf(r.getSn()));
			serializer.endTag("", "ShowName");

			serializer.startTag("", "UserName");
			serializer.text(String.valueOf(r.getUn()));
			serializer.endTag("", "UserName");

			serializer.startTag("", "Password");
			serializer.text(String.valueOf(r.getPw()));
			serializer.endTag("", "Password");

			serializer.startTag("", "MaxChannel");
			serializer.text(String.valueOf(r.getMC()));
			serializer.endTag("", "MaxChannel");

			serializer.startTag("", "CurrentChannel");
			serializer.text(String.valueOf(r.getCurrentC()));
			serializer.endTag("", "CurrentChannel");

			// Read as a field rather than through a getter, so it must stay visible from this
			// package.
			serializer.startTag("", "isGetMaxChannel");
			serializer.text(String.valueOf(r.isGetMaxChannel));
			serializer.endTag("", "isGetMaxChannel");

			// Channels is omitted when the list is null or empty, so those two cases produce
			// identical output.
			if (r.getChannels() != null && r.getChannels().size() > 0) {
				serializer.startTag("", "Channels");
				String str;
				int size = r.getChannels().size();
				// Entries are written in list order as one Channel element each.
				for (int i = 0; i < size; i++)
				{
					str = r.getChannels().get(i);
					serializer.startTag("", "Channel");
					serializer.text(String.valueOf(str));
					serializer.endTag("", "Channel");
				}
				serializer.endTag("", "Channels");
			}

			serializer.endTag(null, "Record");
		}
		serializer.endTag(null, "Records");
		serializer.endDocument();
	}

	public static void WritebackAlarmMessage(List<AlarmRecord> rs,
			OutputStreamWriter out) throws IllegalArgumentException,
			IllegalStateException, IOException {
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(out);
		AlarmRecord r;
		serializer.startDocument("UTF-8", true);
		// Each entry is named Record, as in Writeback, but the root here is AlarmRecord.
		serializer.startTag(null, "AlarmRecord");
		for (Iterator<AlarmRecord> it = rs.iterator(); it.hasNext();) {
			r = it.next();
			serializer.startTag(null, "Record");

			serializer.startTag("", "DeviceName");
			serializer.text(String.valueOf(r.getDeviceName()));
			serializer.endTag("", "DeviceName");

			serializer.startTag("", "Channel");
			serializer.text(String.valueOf(r.getChannel()));
			serializer.endTag("", "Channel");

			serializer.startTag("", "AlarmType");
			serializer.text(String.valueOf(r.getAlarmType()));
			serializer.endTag("", "AlarmType");

			serializer.startTag("", "AlarmTime");
			serializer.text(String.valueOf(r.getAlarmTime()));
			serializer.endTag("", "AlarmTime");

			serializer.endTag(null, "Record");
		}
		serializer.endTag(null, "AlarmRecord");
		serializer.endDocument();
	}

}
