package com.SylaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LookupTest extends AppTest {

	@Test
	public void searchShowsTheOwnerAndCountsTheSearch() throws Exception {
		launch();
		((EditText) activity.findViewById(R.id.numbersPhone)).setText("5551230001");
		activity.findViewById(R.id.buttonReverseNumber).performClick();
		ProgressDialog searching = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(searching.isShowing());
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("John", text(R.id.firstNameField));
		assertEquals("Smith", text(R.id.lastNameField));
		assertEquals("Available only on FULL version", text(R.id.cityField));
		assertEquals("5551230001", text(R.id.numbersPhone));
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.title_get_full), shadowOf(upgrade).getTitle());
		assertEquals(1, activity.db.getContactsCount());
		assertEquals(activity.getTime(), activity.db.getDate());
	}
}
