/*
 * Robolectric tests of the device tab and of the screens around it. They cover adding address and
 * serial devices in AddDeviceActivity, refusing bad input, editing, deleting, favourites and the
 * QR scan answer, plus the older Settings and SettingsSn editors and the two list adapters. Every
 * test starts from two saved devices: Shop on port 34567 with 4 channels, then Home on port 80.
 * Results are read back from History.xml, Playbacks.xml and Favorite.xml and from the list
 * widgets. Robolectric does not start requested screens or deliver returning intents on its own,
 * so the helpers next and saveAndReturn do this by hand.
 */
package com.SolreRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.SolreRel.Device.MyExpandableAdapter;
import com.SolreRel.Device.MyListAdapter;
import com.SolreRel.Device.ReadRecord;
import com.SolreRel.Device.Record;
import com.SolreRel.Device.SaveRecord;
import com.zijunlin.Zxing.Demo.AcCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The device tab (list, add, edit, delete, favourites, the QR answer), the older editors and the adapters. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	/**
	 * Kept so saveAndReturn can hand MainActivity the intent a closing editor leaves with.
	 */
	private ActivityController<MainActivity> main;
	/**
	 * The list screen found right after launch; tests that need a newer one fetch it again.
	 */
	private DeviceListActivity list;

	@Before
	public void setUp() {
		Host.setUp();
		LaunchTest.saveDevices();
	}

	private void launch() {
		main = Host.launch();
		// The device list is MainActivity's current local screen as soon as it launches.
		list = (DeviceListActivity) main.get().getLocalActivityManager().getCurrentActivity();
	}

	private ExpandableListView expandable() {
		return (ExpandableListView) list.findViewById(R.id.dl_expandable);
	}

	/** Starts the screen the last startActivity asked for, as the system would. */
	private static <T extends Activity> T next(Class<T> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Fails at once when the last requested screen is another class than the one expected.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static View popup() {
		// Content of the most recent popup, read right after the tap that opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the more button of a device's row in the list, then an item of its popup. */
	private void operation(int group, int item) {
		// getChildAt counts visible rows, so group matches the device only while no group above it
		// is expanded.
		expandable().getChildAt(group).findViewById(R.id.group_more).performClick();
		popup().findViewById(item).performClick();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog was shown, so a missing refusal fails the comparison instead
		// of throwing.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	private static ArrayList<Record> saved(String name) {
		// Reads the file from disk, so checks see what was written, not just the lists in memory.
		return ReadRecord.readHistoryRecord(Host.DATA + name);
	}

	/** Saves the screen, then hands the intent it leaves with to MainActivity, as the system would. */
	private void saveAndReturn(AddDeviceActivity add) {
		add.findViewById(R.id.save).performClick();
		// The editor leaves by starting an intent with where=toDevice and finishing itself; the
		// test delivers that intent to MainActivity.
		Intent back = shadowOf(add).getNextStartedActivity();
		assertEquals("toDevice", back.getStringExtra("where"));
		assertTrue(add.isFinishing());
		main.newIntent(back);
		Host.idle(0);
		assertTrue(main.get().getLocalActivityManager().getCurrentActivity() instanceof DeviceListActivity);
	}

	@Test
	public void addsAnAddressDeviceToHistoryAndTheList() {
		launch();
		list.findViewById(R.id.dl_add_device).performClick();
		AddDeviceActivity add = next(AddDeviceActivity.class);
		type(add, R.id.descriptions, "Office");
		type(add, R.id.address, "127.0.0.1");
		type(add, R.id.port, "8000");
		type(add, R.id.userid, "admin");
		saveAndReturn(add);

		// A new device goes to the top of History.xml. Sn holds the name, Ad the address, Pt the
		// port and Un the user.
		Record office = saved("History.xml").get(0);
		assertEquals("Office", office.getSn());
		assertEquals("127.0.0.1", office.getAd());
		assertEquals("8000", office.getPt());
		assertEquals("admin", office.getUn());
		assertEquals(3, saved("History.xml").size());
		ExpandableListView view = expandable();
		assertEquals(3, view.getExpandableListAdapter().getGroupCount());
		assertEquals("Office", text(view.getExpandableListAdapter().getGroupView(0, false, null, view), R.id.group_name));
		// No channel count was chosen, and the new device still shows 8 channels.
		assertEquals(8, view.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void addsASerialDevice() {
		launch();
		list.findViewById(R.id.dl_add_device).performClick();
		AddDeviceActivity add = next(AddDeviceActivity.class);
		// Serial mode hides the port row, shows the QR code row and relabels the address as
		// series.
		add.findViewById(R.id.ad_p2p).performClick();
		assertEquals(View.GONE, add.findViewById(R.id.tabport).getVisibility());
		assertEquals(View.VISIBLE, add.findViewById(R.id.codeLinear).getVisibility());
		assertEquals(add.getString(R.string.series), text(add.getWindow().getDecorView(), R.id.SeriesOrAddress));
		type(add, R.id.descriptions, "Porch");
		type(add, R.id.address, "SN0001");
		type(add, R.id.port, "");
		saveAndReturn(add);

		Record porch = saved("History.xml").get(0);
		assertEquals("Porch", porch.getSn());
		assertEquals("SN0001", porch.getAd());
		// A serial device is saved with port -8 and user genius, here with an empty port field and
		// no user typed. That negative port is the mark VodPreview uses to pick the serial parser.
		assertEquals("-8", porch.getPt());
		assertEquals("genius", porch.getUn());
	}

	@Test
	public void refusesAnEmptyNameABadPortAnEmptySerialAndANameInUse() {
		launch();
		list.findViewById(R.id.dl_add_device).performClick();
		AddDeviceActivity add = next(AddDeviceActivity.class);
		type(add, R.id.address, "127.0.0.1");
		// Each pair must be refused with its own message: a blank name, a name Shop already uses,
		// and a port with a letter o in it.
		String[] names = { "  ", "Shop", "Gate" };
		String[] ports = { "80", "80", "8o" };
		int[] messages = { R.string.SettingTitleErro, R.string.SettingExistErro, R.string.SettingPortErro };
		for (int i = 0; i < names.length; i++) {
			type(add, R.id.descriptions, names[i]);
			type(add, R.id.port, ports[i]);
			add.findViewById(R.id.save).performClick();
			assertEquals(names[i], add.getString(messages[i]), dialogMessage());
		}
		// back from serial mode after the refused port, the port row shows again
		add.findViewById(R.id.ad_p2p).performClick();
		add.findViewById(R.id.ad_address).performClick();
		assertEquals(View.VISIBLE, add.findViewById(R.id.tabport).getVisibility());
		// Serial mode with an empty serial number is refused as well.
		add.findViewById(R.id.ad_p2p).performClick();
		type(add, R.id.descriptions, "Gate");
		type(add, R.id.address, "");
		add.findViewById(R.id.save).performClick();
		assertEquals(add.getString(R.string.SettingSerialErro), dialogMessage());

		// No refusal finished the screen, started another one or saved anything, so the history
		// still holds two devices.
		assertFalse(add.isFinishing());
		assertNull(shadowOf(add).getNextStartedActivity());
		assertEquals(2, saved("History.xml").size());
	}

	/** Live slots: Annex, which shares Home's address on another port, then Home. */
	private static void saveAnnexAndHomeSlots() {
		ArrayList<Record> slots = new ArrayList<Record>();
		// Both slots share one host and differ by port, so the edit test can show that only Home's
		// slot on 80 follows the edit.
		slots.add(new Record(0, "localhost", "81", "Annex", "guest", "", "1", "0", new ArrayList<String>(), 0));
		slots.add(new Record(0, "localhost", "80", "Home", "admin", "", "1", "0", new ArrayList<String>(), 0));
		SaveRecord.saveRecordXml(Host.DATA + "Playbacks.xml", slots);
	}

	/** Opens an older editor on a history record, with the live connection fields it shows set from it. */
	private <T extends Activity> T editor(Class<T> cls, int param) {
		Record r = StreamData.myHistoryRecList.get(param);
		// Sets the StreamData connection fields from the record before the editor is built, so it
		// opens on that device; Param carries its index in the history list.
		StreamData.ADDRESS = r.getAd();
		StreamData.PORT = r.getPt();
		StreamData.USERID = r.getUn();
		StreamData.PASSWORD = r.getPw();
		StreamData.SHOWNAME = r.getSn();
		StreamData.MaxChannel = r.getMC();
		return Robolectric.buildActivity(cls, new Intent(main.get(), cls).putExtra("Param", param)).setup().get();
	}

	@Test
	public void editShowsTheDeviceReadOnlyThenMovesItToTheTopWithItsOwnSlots() {
		saveAnnexAndHomeSlots();
		launch();
		// Edit from Home's menu opens it read-only: the name is not focusable and save stays
		// hidden until save_edit is tapped.
		operation(1, R.id.dl_op1);
		AddDeviceActivity edit = next(AddDeviceActivity.class);
		EditText name = (EditText) edit.findViewById(R.id.descriptions);
		assertEquals("Home", name.getText().toString());
		assertEquals("80", text(edit.getWindow().getDecorView(), R.id.port));
		assertFalse(name.isFocusable());
		assertEquals(View.GONE, edit.findViewById(R.id.save).getVisibility());

		edit.findViewById(R.id.save_edit).performClick();
		assertTrue(name.isFocusable());
		type(edit, R.id.descriptions, "Home 2");
		type(edit, R.id.port, "8080");
		saveAndReturn(edit);

		ArrayList<Record> history = saved("History.xml");
		// The edited device moves to the top and keeps its host. Only Home's slot at index 1 takes
		// the new name and port; Annex keeps port 81 and user guest.
		assertEquals(2, history.size());
		assertEquals("Home 2", history.get(0).getSn());
		assertEquals("8080", history.get(0).getPt());
		assertEquals("localhost", history.get(0).getAd());
		assertEquals("Shop", history.get(1).getSn());
		assertEquals("Home 2", text(expandable().getExpandableListAdapter().getGroupView(0, false, null, expandable()),
				R.id.group_name));
		ArrayList<Record> slots = saved("Playbacks.xml");
		assertEquals("Annex", slots.get(0).getSn());
		assertEquals("81", slots.get(0).getPt());
		assertEquals("guest", slots.get(0).getUn());
		assertEquals("Home 2", slots.get(1).getSn());
		assertEquals("8080", slots.get(1).getPt());

		// edited again into a serial device, its slot takes the serial port and user too
		operation(0, R.id.dl_op1);
		edit = next(AddDeviceActivity.class);
		edit.findViewById(R.id.save_edit).performClick();
		edit.findViewById(R.id.ad_p2p).performClick();
		type(edit, R.id.address, "SN5");
		saveAndReturn(edit);
		// Switched to serial, both the history record and its slot take port -8, and the slot
		// takes user genius.
		assertEquals("-8", saved("History.xml").get(0).getPt());
		assertEquals("-8", saved("Playbacks.xml").get(1).getPt());
		assertEquals("genius", saved("Playbacks.xml").get(1).getUn());
	}

	@Test
	public void deleteRemovesTheDeviceAndBlanksItsPlaybackSlot() {
		ArrayList<Record> slots = new ArrayList<Record>();
		slots.add(new Record(0, "localhost", "80", "Home", "admin", "", "1", "0", new ArrayList<String>(), 0));
		slots.add(new Record(0, "127.0.0.1", "34567", "Shop", "admin", "", "4", "2", new ArrayList<String>(), 0));
		SaveRecord.saveRecordXml(Host.DATA + "Playbacks.xml", slots);
		launch();
		// Delete asks for confirmation under the Dia_title title. Confirming drops Home from
		// history and the list, and blanks its slot's name and address rather than removing it, so
		// Shop's slot stays at index 1.
		operation(1, R.id.dl_op2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.delete_device), dialogMessage());
		assertEquals(list.getString(R.string.Dia_title), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(0);

		ArrayList<Record> history = saved("History.xml");
		assertEquals(1, history.size());
		assertEquals("Shop", history.get(0).getSn());
		assertEquals(1, expandable().getExpandableListAdapter().getGroupCount());
		Record home = StreamData.myPlaybacksRecList.get(0);
		assertEquals("", home.getSn());
		assertEquals("", home.getAd());
		assertEquals("Shop", StreamData.myPlaybacksRecList.get(1).getSn());
	}

	/** Opens the favourites popup of the Shop (4 channels), checks two channels and confirms. */
	private void addToFavourites(int first, int second) {
		operation(0, R.id.dl_op3);
		View pop = popup();
		// For a 4-channel device the popup shows only the checkbox rows that fit four channels.
		assertEquals(View.GONE, pop.findViewById(R.id.cb_li2).getVisibility());
		assertEquals(View.VISIBLE, pop.findViewById(R.id.cb_linear4).getVisibility());
		assertEquals(View.GONE, pop.findViewById(R.id.cb_linear5).getVisibility());
		((CheckBox) pop.findViewById(first)).setChecked(true);
		((CheckBox) pop.findViewById(second)).setChecked(true);
		pop.findViewById(R.id.dl_collect_sure).performClick();
		Host.idle(0);
	}

	@Test
	public void addsCheckedChannelsToFavouritesOnce() {
		launch();
		// Adding the same two channels twice still leaves two favourites. CurrentC is 0-based, so
		// cB_2 and cB_4 are saved as 1 and 3.
		addToFavourites(R.id.cB_2, R.id.cB_4);
		addToFavourites(R.id.cB_2, R.id.cB_4);

		ArrayList<Record> favourites = saved("Favorite.xml");
		assertEquals(2, favourites.size());
		assertEquals("Shop", favourites.get(0).getSn());
		assertEquals("1", favourites.get(0).getCurrentC());
		assertEquals("127.0.0.1", favourites.get(1).getAd());
		assertEquals("3", favourites.get(1).getCurrentC());
	}

	private static int icon(View row, int id) {
		// Resource id the view's background was created from, used to tell which icon is shown.
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void groupsShowTheirTypeAndStateAndTheMenuOpensThePanel() {
		launch();
		ExpandableListView view = expandable();
		view.expandGroup(0);
		Host.idle(0);
		View shop = view.getChildAt(0);
		// Shop is expanded above Home, so Home's row is found through its flat position.
		View home = view.getChildAt(view.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)));
		// Shop shows the DVR type icon and the selected state icon; Home shows the IPC icon and
		// the normal one.
		assertEquals(R.drawable.dl_group_dvr_icon, icon(shop, R.id.group_type));
		assertEquals(R.drawable.dl_group_icon_select, icon(shop, R.id.group_icon));
		assertEquals(R.drawable.dl_group_ipc_icon, icon(home, R.id.group_type));
		assertEquals(R.drawable.dl_group_icon_normal, icon(home, R.id.group_icon));

		// The menu button opens FunctionPanelActivity as a separate screen.
		list.findViewById(R.id.dl_menu).performClick();
		Intent panel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FunctionPanelActivity.class.getName(), panel.getComponent().getClassName());
	}

	@Test
	public void aChannelOpensTheLiveViewWithItsDevice() {
		launch();
		ExpandableListView view = expandable();
		view.expandGroup(0);
		Host.idle(0);
		// Shop's third channel, found through its flat position in the expanded list.
		int flat = view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2));
		view.performItemClick(view.getChildAt(flat), flat, 2);

		Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RealTimeMonitingActivity.class.getName(), live.getComponent().getClassName());
		// The live view gets currentselect -1, and the device arrives through
		// StreamData.tempRecord with CurrentC the 0-based channel tapped.
		assertEquals(-1, live.getIntExtra("currentselect", 0));
		assertEquals("Shop", StreamData.tempRecord.ShowName);
		assertEquals("127.0.0.1", StreamData.tempRecord.Address);
		assertEquals("34567", StreamData.tempRecord.Port);
		assertEquals("2", StreamData.tempRecord.CurrentC);
		assertEquals("4", StreamData.tempRecord.MaxChannel);
	}

	@Test
	public void theQrAnswerFillsTheFieldsAndItsChannelCountIsSaved() {
		launch();
		list.findViewById(R.id.dl_add_device).performClick();
		AddDeviceActivity add = next(AddDeviceActivity.class);
		add.findViewById(R.id.ad_p2p).performClick();
		// The QR button asks AcCode for a result. The answer holds fields split by ;; where n is
		// the name, a the serial, p the password and c the channel count.
		add.findViewById(R.id.btnCodeAddress).performClick();
		Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(AcCode.class.getName(), scan.getComponent().getClassName());
		Intent answer = new Intent().putExtra("resultCodeDeviceName", "n:Yard;;a:SN4242;;p:secret;;c:16");
		shadowOf(add).receiveResult(scan, Activity.RESULT_OK, answer);

		View root = add.getWindow().getDecorView();
		assertEquals("Yard", text(root, R.id.descriptions));
		assertEquals("SN4242", text(root, R.id.address));
		assertEquals("secret", text(root, R.id.password));
		saveAndReturn(add);
		// The c field of the answer sets the saved channel count, 16.
		assertEquals("16", saved("History.xml").get(0).getMC());

		// a code without a count leaves the count a device typed in gets
		list = (DeviceListActivity) main.get().getLocalActivityManager().getCurrentActivity();
		// Fetched again before the second add rather than reusing the screen found earlier.
		list.findViewById(R.id.dl_add_device).performClick();
		add = next(AddDeviceActivity.class);
		add.findViewById(R.id.ad_p2p).performClick();
		add.findViewById(R.id.btnCodeAddress).performClick();
		scan = shadowOf(add).getNextStartedActivityForResult().intent;
		// putExtra replaces the earlier answer on the same intent. Without a c field the device
		// gets the default count, 8.
		shadowOf(add).receiveResult(scan, Activity.RESULT_OK, answer.putExtra("resultCodeDeviceName", "n:Loft;;a:QR1;;p:k9"));
		saveAndReturn(add);
		assertEquals("8", saved("History.xml").get(0).getMC());
	}

	@Test
	public void settingsAddsASerialDeviceAndEditsOneLeavingOtherSlots() {
		saveAnnexAndHomeSlots();
		launch();
		// Settings is built directly over MainActivity. The spinner's second entry switches it to
		// serial mode, hiding the port row and showing the QR button.
		Settings settings = Robolectric.buildActivity(Settings.class, new Intent(main.get(), Settings.class)).setup().get();
		Host.idle(0);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.tabport).getVisibility());
		((Spinner) settings.findViewById(R.id.spinner)).setSelection(1);
		Host.idle(0);
		assertEquals(View.GONE, settings.findViewById(R.id.tabport).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.btnCodeAddress).getVisibility());
		type(settings, R.id.descriptions, "Porch");
		type(settings, R.id.address, "SN77");
		settings.findViewById(R.id.rbtFour).performClick();
		// Back saves the new device and, when adding, finishes the screen.
		settings.findViewById(R.id.back).performClick();

		assertTrue(settings.isFinishing());
		Record porch = saved("History.xml").get(0);
		assertEquals("Porch", porch.getSn());
		assertEquals("SN77", porch.getAd());
		assertEquals("-8", porch.getPt());
		assertEquals("genius", porch.getUn());
		assertEquals("4", porch.getMC());
		ExpandableListView view = expandable();
		// The fourth child of the new top group is labelled Channel 4, so channel labels are
		// 1-based.
		assertEquals("Channel 4", text(view.getExpandableListAdapter().getChildView(0, 3, false, null, view), R.id.child_name));

		// Index 2 is Home, below Porch and Shop. After the edit it moves to the top while Annex's
		// slot is left as it was.
		Settings edit = editor(Settings.class, 2);
		edit.findViewById(R.id.edit).performClick();
		type(edit, R.id.password, "new");
		edit.findViewById(R.id.back).performClick();
		assertEquals("new", saved("History.xml").get(0).getPw());
		assertEquals("Annex", saved("Playbacks.xml").get(0).getSn());
		// a second edit in the same screen changes the same record
		edit.findViewById(R.id.edit).performClick();
		type(edit, R.id.password, "newer");
		edit.findViewById(R.id.back).performClick();
		assertEquals("newer", saved("History.xml").get(0).getPw());
		// Porch is still second, which shows the second save changed the moved record and did not
		// add another.
		assertEquals("Porch", saved("History.xml").get(1).getSn());
	}

	@Test
	public void settingsSnEditsADeviceAndMovesItToTheTopWithItsOwnSlot() {
		saveAnnexAndHomeSlots();
		launch();
		// Index 1 is Home. SettingsSn opens it read-only with the one-channel button checked.
		SettingsSn edit = editor(SettingsSn.class, 1);
		assertEquals("Home", text(edit.getWindow().getDecorView(), R.id.descriptions));
		assertTrue(((RadioButton) edit.findViewById(R.id.rbtOne)).isChecked());
		assertFalse(edit.findViewById(R.id.descriptions).isFocusable());

		edit.findViewById(R.id.edit).performClick();
		type(edit, R.id.descriptions, "Yard");
		type(edit, R.id.address, "SN99");
		edit.findViewById(R.id.rbtEight).performClick();
		edit.findViewById(R.id.back).performClick();

		// Unlike an add in Settings, back here saves but keeps the screen open, showing the edit
		// button again.
		assertFalse(edit.isFinishing());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.edit).getVisibility());
		ArrayList<Record> history = saved("History.xml");
		assertEquals(2, history.size());
		assertEquals("Yard", history.get(0).getSn());
		assertEquals("SN99", history.get(0).getAd());
		// Home turned into serial SN99 gets port -8 and eight channels from rbtEight, and moves to
		// the top.
		assertEquals("-8", history.get(0).getPt());
		assertEquals("8", history.get(0).getMC());
		assertEquals("Shop", history.get(1).getSn());
		assertEquals("Yard", saved("Playbacks.xml").get(1).getSn());
		// a second edit in the same screen changes the same record
		edit.findViewById(R.id.edit).performClick();
		type(edit, R.id.password, "pw2");
		edit.findViewById(R.id.back).performClick();
		assertEquals("pw2", saved("History.xml").get(0).getPw());
		assertEquals("Shop", saved("History.xml").get(1).getSn());
	}

	@Test
	public void theAdaptersShowEachDeviceWithTheIconForItsChannels() {
		// A bare Activity is enough to inflate rows for both adapters.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Counts paired with their expected icons. A count between steps takes the next larger
		// icon, so 5 gives dvr_8 and 17 gives dvr_24.
		String[] counts = { "1", "4", "5", "16", "17", "32" };
		int[] icons = { R.drawable.dvr_1, R.drawable.dvr_4, R.drawable.dvr_8, R.drawable.dvr_16, R.drawable.dvr_24,
				R.drawable.dvr_32 };
		ArrayList<String> named = new ArrayList<String>();
		named.add("Gate");
		for (String count : counts) {
			// Every record shares a one-entry name list, so channel 1 is named Gate and the later
			// ones fall back to Channel n.
			StreamData.myHistoryRecList.add(new Record(0, "127.0.0.1", "80", "Cam " + count, "admin", "", count, "0",
					named, 0));
		}
		MyListAdapter plain = new MyListAdapter(activity, StreamData.myHistoryRecList);
		MyExpandableAdapter grouped = new MyExpandableAdapter(activity, StreamData.myHistoryRecList);
		for (int i = 0; i < counts.length; i++) {
			View row = plain.getView(i, null, null);
			assertEquals("Cam " + counts[i], text(row, R.id.itemtitle_new));
			assertEquals("127.0.0.1", text(row, R.id.itemAddress_new));
			assertEquals(counts[i], icons[i], icon(row, R.id.itemicon_new));
			View group = grouped.getGroupView(i, false, null, null);
			assertEquals("Cam " + counts[i], text(group, R.id.itemtitle));
			assertEquals("127.0.0.1", text(group, R.id.itemAddress));
			assertEquals(counts[i], icons[i], icon(group, R.id.itemicon));
		}
		// Group 1 has count 4, so it has four children: the first takes the stored name and the
		// fourth the default label.
		assertEquals(4, grouped.getChildrenCount(1));
		assertEquals("Gate", text(grouped.getChildView(1, 0, false, null, null), R.id.cTextView));
		assertEquals("Channel 4", text(grouped.getChildView(1, 3, false, null, null), R.id.cTextView));
	}
}
