/*
 * Tests the lookup from the number field to the details screen, and the daily search count the app
 * keeps in DatabaseHandler. Searches go through AppTest's server. Two searches a day reach it; a
 * third is refused without a request. A stored date that differs from the server's clears the
 * count at launch. It also checks galvaVia.Server's parsing of a single answer line, and the
 * database on its own.
 */
package com.SylaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import galvaVia.DatabaseHandler;
import galvaVia.Server;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LookupTest extends AppTest {

	@Test
	public void searchShowsTheOwnerAndCountsTheSearch() throws Exception {
		launch();
		((EditText) activity.findViewById(R.id.numbersPhone)).setText("5551230001");
		activity.findViewById(R.id.buttonReverseNumber).performClick();
		// The progress dialog shows while the lookup task waits on the paused executor. Running
		// the task and idling the main looper delivers the result and closes the dialog.
		ProgressDialog searching = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(searching.isShowing());
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(searching.isShowing());
		assertEquals("John", text(R.id.firstNameField));
		assertEquals("Smith", text(R.id.lastNameField));
		// These five fields show the FULL version notice rather than values from the answer.
		for (int field : new int[] { R.id.countryField, R.id.stateField, R.id.cityField, R.id.operatorField, R.id.streetField })
			assertEquals("Available only on FULL version", text(field));
		assertEquals("5551230001", text(R.id.numbersPhone));
		assertEquals(activity.getString(R.string.title_get_full), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// One search is counted, under the date the activity gets from the server.
		assertEquals(1, activity.db.getContactsCount());
		assertEquals(activity.getTime(), activity.db.getDate());
	}

	@Test
	public void unknownNumberIsNotAvailable() throws Exception {
		launch();
		search("5559999999");
		assertEquals("Not Available", text(R.id.firstNameField));
		assertEquals("Not Available", text(R.id.lastNameField));
	}

	@Test
	public void thirdSearchOfTheDayHitsTheLimit() throws Exception {
		launch();
		search("5551230001");
		search("5551230002");
		// Requests are counted before the third search, so the equal count below proves that no
		// request was sent.
		int requests = queries.size();
		search("6135550123");
		assertEquals(activity.getString(R.string.limit_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(requests, queries.size());
		assertEquals("", text(R.id.firstNameField));
	}

	@Test
	public void newServerDayClearsTheCount() throws Exception {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Two counts stored under an old date are cleared at launch, because the server's date
		// differs, so a search can run again.
		db.addCount(0, "01-01-2000");
		db.addCount(1, "01-01-2000");
		launch();
		assertEquals(0, activity.db.getContactsCount());
		search("5551230001");
		assertEquals("John", text(R.id.firstNameField));
	}

	@Test
	public void upgradeOpensTheStoreAndNotYetOnlyCloses() throws Exception {
		launch();
		search("5551230001");
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only closes the offer and starts no activity.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offer.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A second search brings the offer back, and its positive button opens the store page.
		search("5551230001");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.reverseapp", store.getDataString());
	}

	/**
	 * A found line and "*" are parsed in the searches above; empty fields take their defaults, and a
	 * line cut short gives no result.
	 */
	@Test
	public void emptyFieldsTakeTheDefaultsAndAShortLineGivesNoResult() {
		// The line has six fields: number, country, state, city, first name and last name. The
		// empty last name becomes Not Available.
		HashMap<String, String> det = sendTo("5551230002,USA,,,Maria,");
		assertEquals("Maria", det.get("FirstName"));
		assertEquals("Not Available", det.get("LastName"));
		// A line of only three fields gives an empty map.
		assertTrue(sendTo("5551230001,USA,Ohio").isEmpty());
	}

	private HashMap<String, String> sendTo(String line) {
		// Replacing answer makes the server send this line for any path.
		answer = exchange -> {
			byte[] body = line.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		};
		// SendTo is called directly, without the activity, so only the answer line shapes the map.
		return new Server().SendTo("5551230001", "", null, null);
	}

	@Test
	public void databaseKeepsTheCountAndTheLastDate() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		assertEquals(0, db.getContactsCount());
		// An empty table gives a count of 0 and an empty date.
		assertEquals("", db.getDate());
		db.addCount(0, "15-12-2026");
		db.addCount(1, "16-12-2026");
		// A row with a null date makes the count 2 but leaves the date at 16-12-2026.
		db.addCount(2, null);
		assertEquals(2, db.getContactsCount());
		assertEquals("16-12-2026", db.getDate());
		// delete empties the table, so the count goes back to 0.
		db.delete();
		assertEquals(0, db.getContactsCount());
	}
}
