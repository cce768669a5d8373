package com.SolreRel.Device;

import android.util.Xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Static helpers that write the local config, the device list and the alarm list as XML documents
 * through an XmlSerializer bound to the caller's writer.
 */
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
		XmlSerializer serialzer = Xml.newSerializer();
		serialzer.setOutput(out);
		// The XML declaration names UTF-8, so the caller's writer should encode UTF-8 or the
		// header will not match the bytes.
		serialzer.startDocument("UTF-8", true);
		serialzer.startTag(null, "LocalConfig");
		serialzer.startTag("", "ptzStep");
		serialzer.text(String.valueOf(ptzStep));
		serialzer.endTag("", "ptzStep");
		serialzer.endTag(null, "LocalConfig");
		// endDocument closes any open tags and flushes the serializer, but the writer itself is
		// left open for the caller to close.
		serialzer.endDocument();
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
		// Each record writes its fields in a fixed order, and a reader walking the file in
		// sequence depends on that order.
		XmlSerializer serialzer = Xml.newSerializer();
		serialzer.setOutput(out);
		Record r;
		serialzer.startDocument("UTF-8", true);
		serialzer.startTag(null, "Records");
		// An empty list still produces a valid document with an empty Records element. A null list
		// throws before any record is written.
		for (Iterator<Record> it = rs.iterator(); it.hasNext();) {
			r = it.next();
			serialzer.startTag(null, "Record");

			serialzer.startTag("", "Address");
			serialzer.text(String.valueOf(r.getAd()));
			serialzer.endTag("", "Address");

			serialzer.startTag("", "Port");
			serialzer.text(String.valueOf(r.getPt()));
			serialzer.endTag("", "Port");

			serialzer.startTag("", "ShowName");
			// String.valueOf turns a null field into the text "null", so it comes back as that
			// string rather than as null.
			serialzer.text(String.valueOf(r.getSn()));
			serialzer.endTag("", "ShowName");

			serialzer.startTag("", "UserName");
			serialzer.text(String.valueOf(r.getUn()));
			serialzer.endTag("", "UserName");

			serialzer.startTag("", "Password");
			serialzer.text(String.valueOf(r.getPw()));
			serialzer.endTag("", "Password");

			serialzer.startTag("", "MaxChannel");
			serialzer.text(String.valueOf(r.getMC()));
			serialzer.endTag("", "MaxChannel");

			serialzer.startTag("", "CurrentChannel");
			serialzer.text(String.valueOf(r.getCurrentC()));
			serialzer.endTag("", "CurrentChannel");

			serialzer.startTag("", "isGetMaxChannel");
			serialzer.text(String.valueOf(r.isGetMaxChannel));
			serialzer.endTag("", "isGetMaxChannel");

			// Channels is written only for a non-empty list, so readers must accept a Record
			// element without it.
			if (r.getChannels() != null && r.getChannels().size() > 0) {
				serialzer.startTag("", "Channels");
				String str;
				// The size is read once before the loop, so the list must not change while it is
				// being written.
				int size = r.getChannels().size();
				for (int i = 0; i < size; i++)
				{
					str = r.getChannels().get(i);
					serialzer.startTag("", "Channel");
					serialzer.text(String.valueOf(str));
					serialzer.endTag("", "Channel");
				}
				serialzer.endTag("", "Channels");
			}

			serialzer.endTag(null, "Record");
		}
		serialzer.endTag(null, "Records");
		serialzer.endDocument();
	}

	public static void WritebackAlarmMessage(List<AlarmRecord> rs,
			OutputStreamWriter out) throws IllegalArgumentException,
			IllegalStateException, IOException {
		XmlSerializer serialzer = Xml.newSerializer();
		serialzer.setOutput(out);
		AlarmRecord r;
		serialzer.startDocument("UTF-8", true);
		// The root here is AlarmRecord, not Records, which keeps alarm files apart from
		// device-list files.
		serialzer.startTag(null, "AlarmRecord");
		for (Iterator<AlarmRecord> it = rs.iterator(); it.hasNext();) {
			r = it.next();
			serialzer.startTag(null, "Record");

			serialzer.startTag("", "DeviceName");
			serialzer.text(String.valueOf(r.getDeviceName()));
			serialzer.endTag("", "DeviceName");

			serialzer.startTag("", "Channel");
			serialzer.text(String.valueOf(r.getChannel()));
			serialzer.endTag("", "Channel");

			serialzer.startTag("", "AlarmType");
			serialzer.text(String.valueOf(r.getAlarmType()));
			serialzer.endTag("", "AlarmType");

			serialzer.startTag("", "AlarmTime");
			serialzer.text(String.valueOf(r.getAlarmTime()));
			serialzer.endTag("", "AlarmTime");

			serialzer.endTag(null, "Record");
		}
		serialzer.endTag(null, "AlarmRecord");
		serialzer.endDocument();
	}

}
