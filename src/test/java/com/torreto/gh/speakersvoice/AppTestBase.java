/*
 * Shared fixture for the Robolectric tests. Each test gets a fresh application, a DbHelper and a
 * fake SIM, plus helpers to seed the database, open screens and read back toasts, dialogs, list
 * rows and sent SMS. Screens go through the full lifecycle, and the main looper is drained after
 * each action, so work they post has finished before the test checks anything. Background work is
 * awaited by queuing a marker task behind it on AsyncTask's serial executor.
 */
package com.torreto.gh.speakersvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import com.torreto.gh.speakersvoice.utils.Contact;
import com.torreto.gh.speakersvoice.utils.DbHelper;
import com.torreto.gh.speakersvoice.utils.InboxHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The phone, the database and the screens as the tests set them up and read them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final String IMSI = "620011234567890";
	/**
	 * Computed once when the class loads, in the dd/MM/yyyy form that the tests compare stored and
	 * shown dates against.
	 */
	static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

	Application app;
	DbHelper db;

	@Before
	public void setUpPhone() {
		// The tests' cursors, and the detail screens' until destroy, stay open; their leak warnings
		// would bury the test output.
		CloseGuard.setReporter((message, allocationSite) -> { });
		app = RuntimeEnvironment.getApplication();
		db = new DbHelper(app);
		// Every test starts with this SIM unless it calls sim() again.
		sim("62001", IMSI);
	}

	/** The SIM in the phone: operator code and subscriber id. */
	void sim(String operator, String imsi) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setNetworkOperator(operator);
		shadowOf(tm).setSubscriberId(imsi);
	}

	/** A registered user on this operator, past Index's first open, its network seeded and active. */
	void registered(String operator) {
		// The phone number is fixed; only the operator code changes between calls.
		db.fillInfo(new Contact(operator, IMSI, "233241234567"));
		// Setting index_first_open to false skips Index's delayed first-open move to Servicez;
		// IndexTest clears it to test that move.
		app.getSharedPreferences("TO_SERVIS", Context.MODE_PRIVATE).edit()
				.putBoolean("index_first_open", false).commit();
		// Networks and services are seeded before setActiveNetwork marks one network active.
		db.networksXml();
		db.servicesXml();
		db.setActiveNetwork(operator);
	}

	void message(String speaker, String msg, String date) {
		// Every message gets the same drawable, compressed to JPEG at quality 100 and stored as
		// its photo blob.
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		BitmapFactory.decodeResource(app.getResources(), R.drawable.ebowyt)
				.compress(Bitmap.CompressFormat.JPEG, 100, photo);
		db.fillInbox(new InboxHandler(speaker, msg, date, photo.toByteArray()));
	}

	<T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(app, screen));
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() runs the lifecycle up to a visible, resumed screen, and idle() then runs
		// whatever those steps posted.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Opens the screen that the app started last, checking that it is this one. */
	<T extends Activity> T openNext(Class<T> screen) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
		// can be read only once, whether here or in nextScreen.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return open(screen, next);
	}

	String nextScreen() {
		Intent next = shadowOf(app).getNextStartedActivity();
		// Strips the leading dot from the short class name, so ".Servicez" becomes "Servicez";
		// returns null when nothing was started.
		return next == null ? null : next.getComponent().getShortClassName().replaceFirst("^\\.", "");
	}

	/** Each item shows in the screen's menu and opens its screen. */
	void menu(Activity screen, int[] items, String... screens) {
		// items and screens are matched by index: clicking each item must start exactly the screen
		// at the same position.
		for (int i = 0; i < items.length; i++) {
			assertNotNull(shadowOf(screen).getOptionsMenu().findItem(items[i]));
			shadowOf(screen).clickMenuItem(items[i]);
			assertEquals(screens[i], nextScreen());
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the AsyncTasks started so far, then runs what they post to the main thread. */
	static void waitAsync() throws Exception {
		// The serial executor runs tasks one at a time in order, so when this empty task finishes,
		// every AsyncTask queued before it has done its background work. get throws
		// TimeoutException after 10 s.
		FutureTask<Void> after = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get(10, TimeUnit.SECONDS);
		// onPostExecute runs on the main thread, so the looper is drained only after the wait.
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	/** Confirms the latest dialog and waits for the work it starts. */
	static void confirm() throws Exception {
		// The click is drained first so that any task it starts is already queued on the executor
		// before waitAsync queues its marker.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		waitAsync();
	}

	static View row(ListView list, int position) {
		// getChildAt counts only the rows on screen, so the adapter position is offset by the
		// first visible one; idling first lets the list lay out its rows.
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void tap(ListView list, int position) {
		// The row view, its position and id 0 reach the list's OnItemClickListener as a real tap
		// would.
		list.performItemClick(row(list, position), position, 0);
		idle();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The operator's network answers the last SMS's sent or delivery report with this result. */
	void smsResult(boolean delivered, int result) throws Exception {
		ShadowSmsManager.TextSmsParams sms = lastSms();
		(delivered ? sms.getDeliveryIntent() : sms.getSentIntent()).send(app, result, null);
		idle();
	}

	Cursor query(String sql, String... args) {
		Cursor c = db.getReadableDatabase().rawQuery(sql, args);
		// The cursor is moved to its first row so single-row results can be read at once; it is
		// left open for the test.
		c.moveToFirst();
		return c;
	}
}
