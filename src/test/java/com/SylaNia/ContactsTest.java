/*
 * Tests the two ways the app deals with the phone's contacts: filling the number field from a
 * picked contact, and saving a search result as a new contact. Each test uses AppTest's server and
 * launch. The pick test answers the app's phone query through PhoneBook. The save tests read back
 * the batch of operations the app gave the content resolver. They then resolve its back references
 * against a made-up raw contact result, to see each row's values.
 */
package com.SylaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactsTest extends AppTest {

	@Test
	public void contactsDialogPicksOneOrOffersTheUpgrade() throws Exception {
		// PhoneBook is registered under the contacts authority before launch, so the app's phone
		// query for the picked contact is answered by it.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		launch();
		activity.findViewById(R.id.opContact).performClick();
		// The neutral button of the dialog that Contacts opens starts the pick; the positive
		// button, pressed below, leads to the upgrade offer instead.
		choose(DialogInterface.BUTTON_NEUTRAL);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		// Returning contact 7's URI makes the app query that contact's phone: the stored
		// 1(555)1230002 is shown as (555) 1230002, without the leading 1 and with a space after
		// the area code.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("(555) 1230002", text(R.id.numbersPhone));

		activity.findViewById(R.id.opContact).performClick();
		choose(DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.title_get_full), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	private static void choose(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The phone's contacts provider, holding contact 7 with the number 1(555)1230002. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row holds one value, so it fits a projection of one column; any other URI or
			// selection gets a cursor with no rows.
			MatrixCursor cursor = new MatrixCursor(projection);
			// The selection is compared as text, so the app has to build it exactly as CONTACT_ID
			// + "=7", with no spaces or selection arguments.
			if (uri.equals(Phone.CONTENT_URI) && selection.equals(Phone.CONTACT_ID + "=7"))
				cursor.addRow(new Object[] { "1(555)1230002" });
			return cursor;
		}

		/**
		 * Only query takes part in the test; the remaining methods give empty answers.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void saveAddsTheResultAsOneContact() throws Exception {
		launch();
		search("5551230001");
		activity.findViewById(R.id.saveBt).performClick();
		assertEquals("Contact saved!", ShadowToast.getTextOfLatestToast());
		List<ContentProviderOperation> batch = shadowOf(activity.getContentResolver())
				.getContentProviderOperations(ContactsContract.AUTHORITY);
		// In order, the five operations are the raw contact, the name, the photo, the phone number
		// and a three-line text row; each after the first refers back to the first.
		assertEquals(5, batch.size());
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, batch.get(0).getUri());
		// Resolving against a result for raw contact 3 shows that the later rows take their
		// raw_contact_id from operation 0's result, so the name row gets 3.
		ContentProviderResult[] rawContact = { new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/3")) };
		ContentValues name = batch.get(1).resolveValueBackReferences(rawContact, 1);
		// data2 and data3 are the given-name and family-name columns.
		assertEquals("John", name.getAsString("data2"));
		assertEquals("Smith", name.getAsString("data3"));
		assertEquals(3L, (long) name.getAsLong("raw_contact_id"));
		byte[] photo = batch.get(2).resolveValueBackReferences(rawContact, 2).getAsByteArray("data15");
		// Only the photo's first two bytes are checked, not the rest of the image.
		assertTrue((photo[0] & 0xff) == 0xff && (photo[1] & 0xff) == 0xd8);
		// The saved number is the typed 5551230001 with a 1 put in front.
		assertEquals("15551230001", batch.get(3).resolveValueBackReferences(rawContact, 3).getAsString("data1"));
		String available = "Available only on FULL version";
		// The text joins the three notices, each after a newline, so it begins with a newline.
		assertEquals("\n" + available + "\n" + available + "\n" + available,
				batch.get(4).resolveValueBackReferences(rawContact, 4).getAsString("data1"));
	}

	/** Past the day's limit nothing was looked up: the save keeps the number alone, with no owner. */
	@Test
	public void saveAfterTheLimitKeepsOnlyTheNumber() throws Exception {
		launch();
		search("5551230001");
		search("5551230002");
		// This third search of the day is refused, so the batch has no name, photo or text row.
		search("6135550123");
		activity.findViewById(R.id.saveBt).performClick();
		List<ContentProviderOperation> batch = shadowOf(activity.getContentResolver())
				.getContentProviderOperations(ContactsContract.AUTHORITY);
		// There are three operations here, with the number at index 1.
		assertEquals(3, batch.size());
		ContentProviderResult[] rawContact = { new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/3")) };
		// As in a full save, a 1 comes before the ten typed digits.
		assertEquals("16135550123", batch.get(1).resolveValueBackReferences(rawContact, 1).getAsString("data1"));
	}
}
