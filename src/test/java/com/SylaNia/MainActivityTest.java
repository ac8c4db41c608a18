/*
 * Tests the main screen at launch, the check on the typed number, and the intents started by Help,
 * Call, SMS, Refer and Share. Each test launches through AppTest. Tests that need the details
 * screen first search for a number the server knows. assertHelpShown and assertShareChooser check
 * the intents those controls start.
 */
package com.SylaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	@Test
	public void launchShowsTheMainScreenAndTheActionBar() throws Exception {
		launch();
		assertTrue(activity.findViewById(R.id.numbersPhone) instanceof EditText);
		assertEquals("Reverse", text(R.id.buttonReverseNumber));
		assertEquals("Contacts", text(R.id.opContact));
		assertTrue(activity.findViewById(R.id.ad) instanceof AdView);
		assertTrue(activity.getActionBar().isShowing());
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Help", menu.findItem(R.id.action_help).getTitle());
		assertEquals("Share", menu.findItem(R.id.action_share).getTitle());
	}

	@Test
	public void numberOfWrongLengthIsRefused() throws Exception {
		launch();
		// Five digits fail the format check: a toast appears and no details screen is shown.
		search("12345");
		assertEquals("The Number not match the Format!", ShadowToast.getTextOfLatestToast());
		assertNull(activity.findViewById(R.id.firstNameField));
		// The only request is the date fetch made at launch.
		assertEquals(1, queries.size());
	}

	@Test
	public void helpOpensFromTheDetailsScreenAndTheMenu() throws Exception {
		launch();
		// Help is reached from the menu, and after a search from the details screen's button.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_help));
		assertHelpShown(shadowOf(activity).getNextStartedActivity());
		search("5551230001");
		activity.findViewById(R.id.helpBt).performClick();
		assertHelpShown(shadowOf(activity).getNextStartedActivity());
	}

	private void assertHelpShown(Intent intent) {
		assertEquals(Help.class.getName(), intent.getComponent().getClassName());
		// Building Help from the started intent shows that both help texts are on its screen.
		Activity help = Robolectric.buildActivity(Help.class, intent).setup().get();
		String shown = shadowOf((View) help.findViewById(android.R.id.content)).innerText();
		assertTrue(shown.contains(help.getString(R.string.activity_help_text)));
		assertTrue(shown.contains(help.getString(R.string.activity_help_text_2)));
	}

	@Test
	public void callSmsReferAndShareBuildTheirIntents() throws Exception {
		launch();
		search("5551230001");
		ShadowActivity screen = shadowOf(activity);
		activity.findViewById(R.id.callBt).performClick();
		Intent call = screen.getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes straight to tel: with the searched number.
		assertEquals("tel:5551230001", call.getDataString());
		activity.findViewById(R.id.smsBt).performClick();
		assertEquals("smsto:5551230001", screen.getNextStartedActivity().getDataString());
		activity.findViewById(R.id.refertoFreinds).performClick();
		// Refer to friends and the Share menu item build the same chooser.
		assertShareChooser(screen.getNextStartedActivity());
		assertTrue(screen.clickMenuItem(R.id.action_share));
		assertShareChooser(screen.getNextStartedActivity());
	}

	private void assertShareChooser(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND whose text ends with the app's store link.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=com.SylaNia"));
	}
}
