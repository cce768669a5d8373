/*
 * Round-trip tests for the app's XML record files, the options store, the license helper and the
 * per-user video folder, run under Robolectric so the Android calls resolve. Most tests save
 * through SaveRecord or Option, read back through ReadRecord or Option.Read, and compare the
 * fields joined into one string, so a mismatch shows every value at once. Host.setUp runs before
 * each test, and every file path is built on Host.DATA. The download test starts a JDK HttpServer
 * on a free local port and stops it in a finally block.
 */
package com.SolreRel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.SolreRel.Device.AlarmRecord;
import com.SolreRel.Device.ReadRecord;
import com.SolreRel.Device.Record;
import com.SolreRel.Device.SaveRecord;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/**
	 * Runs before each test; the tests below build all their file paths on Host.DATA.
	 */
	@Before
	public void setUp() {
		Host.setUp();
	}

	@Test
	public void devicesComeBackWithTheirChannelsAndTheFirstBecomesCurrent() {
		ArrayList<Record> devices = new ArrayList<Record>();
		// The name holds &, < and >, and the password holds a double quote, and all of them must
		// come back unchanged through the XML write and read.
		devices.add(new Record(0, "127.0.0.1", "34567", "Shop & <Gate>", "admin", "p\"w",
				"8", "2", new ArrayList<String>(Arrays.asList("Door", "Yard")), 1));
		// This constructor takes no channel list, and the password is empty, so the record must
		// read back with an empty list and nothing between two separators.
		devices.add(new Record(0, "localhost", "80", "Home", "guest", "", "1", "0", 0));
		String file = Host.DATA + "History.xml";
		SaveRecord.saveRecordXml(file, devices);

		ArrayList<Record> read = ReadRecord.readHistoryRecord(file);
		assertEquals(2, read.size());
		Record shop = read.get(0);
		// fields() joins getAd, getPt, getSn, getUn, getPw, getMC, getCurrentC and
		// getIsGetMaxChannel in that order, so the expected text follows the constructor's
		// arguments.
		assertEquals("127.0.0.1|34567|Shop & <Gate>|admin|p\"w|8|2|1", fields(shop));
		assertEquals(Arrays.asList("Door", "Yard"), shop.getChannels());
		assertEquals("localhost|80|Home|guest||1|0|0", fields(read.get(1)));
		assertTrue(read.get(1).getChannels().isEmpty());
		// Reading also fills StreamData's statics from the first record. Here the user and
		// password come before the name, unlike the order in fields().
		assertEquals("127.0.0.1|34567|admin|p\"w|Shop & <Gate>|8|2", StreamData.ADDRESS + "|"
				+ StreamData.PORT + "|" + StreamData.USERID + "|" + StreamData.PASSWORD + "|"
				+ StreamData.SHOWNAME + "|" + StreamData.MaxChannel + "|" + StreamData.CurrentChannel);
	}

	/**
	 * Joins the eight compared getters with '|' so one assertEquals reports them all; an empty
	 * value shows as two separators side by side.
	 */
	private static String fields(Record r) {
		return r.getAd() + "|" + r.getPt() + "|" + r.getSn() + "|" + r.getUn() + "|" + r.getPw()
				+ "|" + r.getMC() + "|" + r.getCurrentC() + "|" + r.getIsGetMaxChannel();
	}

	/** First start creates the files empty; the next start reads them as empty lists. */
	@Test
	public void missingAndEmptyFilesReadAsNoRecords() {
		String devices = Host.DATA + "Favorite.xml";
		String alarms = Host.DATA + "AlarmRecord.xml";
		// The second pass reads the files that the first pass left behind, so both the absent-file
		// path and the empty-file path must give empty lists.
		for (int start = 0; start < 2; start++) {
			assertTrue(ReadRecord.readHistoryRecord(devices).isEmpty());
			assertTrue(ReadRecord.readAlarmRecords(alarms).isEmpty());
		}
		assertTrue(new File(devices).exists());
		assertTrue(new File(alarms).exists());
	}

	@Test
	public void alarmsComeBack() {
		ArrayList<AlarmRecord> alarms = new ArrayList<AlarmRecord>();
		alarms.add(new AlarmRecord("Shop", 3, (short) 2, "2024-05-06 07:08:09"));
		alarms.add(new AlarmRecord("Home", 0, (short) 1, "2024-05-07 10:11:12"));
		String file = Host.DATA + "AlarmRecord.xml";
		SaveRecord.saveAlarmRecordXml(file, alarms);

		ArrayList<AlarmRecord> read = ReadRecord.readAlarmRecords(file);
		assertEquals(2, read.size());
		for (int i = 0; i < 2; i++) {
			AlarmRecord a = alarms.get(i), b = read.get(i);
			// Concatenating the four getters per entry checks both the list order and each field;
			// the int channel and the short alarm type print as decimal text.
			assertEquals(a.getDeviceName() + a.getChannel() + a.getAlarmType() + a.getAlarmTime(),
					b.getDeviceName() + b.getChannel() + b.getAlarmType() + b.getAlarmTime());
		}
	}

	@Test
	public void localConfigGivesBackThePtzStepAnd5WithoutOne() throws Exception {
		String file = Host.DATA + "LocalConfig.xml";
		SaveRecord.saveLocalConfig(8, file);
		assertEquals(8, ReadRecord.readLocalConfig(file));

		// The delete must succeed so that the next read takes the no-file path and gives 5; the
		// exists check then shows that this read wrote the file again.
		assertTrue(new File(file).delete());
		assertEquals(5, ReadRecord.readLocalConfig(file));
		assertTrue(new File(file).exists());
		// Each pass overwrites the whole file, since FileOutputStream truncates. An empty file and
		// a non-numeric ptzStep must both fall back to 5.
		for (String broken : new String[] { "", "<LocalConfig><ptzStep>fast</ptzStep></LocalConfig>" }) {
			OutputStream out = new FileOutputStream(file);
			out.write(broken.getBytes("UTF-8"));
			out.close();
			assertEquals(5, ReadRecord.readLocalConfig(file));
		}
	}

	@Test
	public void optionsSavedAreReadBack() {
		// Each numeric field gets its own value (IsOpen1-4 as 1 to 4, recordPlayStatus1-4 as 5 to
		// 8), so a value read into the wrong field changes the compared text.
		OptionInfo saved = new OptionInfo();
		saved.Password = "1234";
		saved.IsPassword = true;
		saved.IsAuto = false;
		saved.IsReceiveAlarm = false;
		saved.IsAlarm = true;
		saved.AlarmType = 3;
		saved.IsOpen1 = 1;
		saved.IsOpen2 = 2;
		saved.IsOpen3 = 3;
		saved.IsOpen4 = 4;
		saved.recordPlayStatus1 = 5;
		saved.recordPlayStatus2 = 6;
		saved.recordPlayStatus3 = 7;
		saved.recordPlayStatus4 = 8;
		saved.IsAudio = true;
		saved.IsScaleFitCenter = true;
		saved.play_style = OptionInfo.RECYCLE;
		// Save and Read both use the Robolectric application as the context.
		Option.Save(saved, RuntimeEnvironment.getApplication());

		OptionInfo read = Option.Read(RuntimeEnvironment.getApplication());
		assertEquals(options(saved), options(read));
	}

	/**
	 * Concatenates every field set above in a fixed order; the booleans print as true or false.
	 */
	private static String options(OptionInfo o) {
		return o.Password + o.IsPassword + o.IsAuto + o.IsReceiveAlarm + o.IsAlarm + o.AlarmType
				+ o.IsOpen1 + o.IsOpen2 + o.IsOpen3 + o.IsOpen4 + o.recordPlayStatus1
				+ o.recordPlayStatus2 + o.recordPlayStatus3 + o.recordPlayStatus4 + o.IsAudio
				+ o.IsScaleFitCenter + o.play_style;
	}

	@Test
	public void parseXmlReadsTheResultValueAnd0WithoutOne() throws Exception {
		// The value 7 of the Result element must win over the Info element's earlier value 2, and
		// Result's code attribute plays no part.
		assertEquals(7, P2plicense.parseXml(
				"<Response><Info value=\"2\"/><Result code=\"a\" value=\"7\"/></Response>".getBytes("UTF-8")));
		// With no Result element the call returns 0.
		assertEquals(0, P2plicense.parseXml("<Response><Info value=\"2\"/></Response>".getBytes("UTF-8")));
	}

	@Test
	public void beginToDownFetchesTheBodyAndNullFor404() throws Exception {
		// The byte cast makes the bytes cycle through all values, so a cut-short or reordered copy
		// fails assertArrayEquals.
		final byte[] body = new byte[3000];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) i;
		}
		// Port 0 lets the system pick a free port, which is read back through getAddress(); a
		// backlog of 0 takes the default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/license");
			// A length of -1 sends no body. Only /license gets 200 with the exact length; every
			// other path gets 404, which must give null.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		// The finally block stops the server even when an assertion fails.
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertArrayEquals(body, P2plicense.BeginToDown(base + "/license"));
			assertNull(P2plicense.BeginToDown(base + "/none"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void initUserDirGivesOneFolderUnderTheVideoDir() {
		// The user name holds a slash. The part between the video prefix and the trailing slash
		// must be non-empty and free of slashes, so the name cannot make nested folders.
		Config.InitUserDir("127.0.0.1", "admin/2", "secret");
		String dir = Config.UserVideoDir;
		assertTrue(dir, dir.startsWith("/sdcard/HB/Video/") && dir.endsWith("/"));
		String folder = dir.substring("/sdcard/HB/Video/".length(), dir.length() - 1);
		assertFalse(dir, folder.isEmpty() || folder.contains("/"));
	}
}
