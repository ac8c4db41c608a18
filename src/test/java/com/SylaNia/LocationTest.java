/*
 * Tests LocationApp, which holds the latest latitude and longitude in static state, and how a
 * search uses them. The first test hosts the service through Robolectric. It checks that polling
 * prefers a GPS fix to a network one, that pushed updates are still taken after polling stops, and
 * that destroying the service ends both. The second test shadows Geocoder, so the lookup query
 * carries a city and country built from the address lines.
 */
package com.SylaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

public class LocationTest extends AppTest {

	@Test
	public void serviceFollowsTheGpsThenTheNetworkFix() throws Exception {
		launch();
		// Launching the app starts LocationApp, and its intent is reused to host the service here.
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(LocationApp.class.getName(), started.getComponent().getClassName());
		ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		ServiceController<LocationApp> host = Robolectric.buildService(LocationApp.class, started);
		// The coordinates are static: they are set through an instance and read through the class.
		host.get().setLatitude(1);
		host.get().setLongitude(2);
		host.create().startCommand(0, 1);
		Thread.sleep(100);
		// While no last-known fix exists, the hand-set latitude 1 stays after the first polling
		// round.
		assertEquals(1, LocationApp.getLatitude(), 0);
		locations.setLastKnownLocation("network", fix("network", 45.4, -75.7));
		waitForLatitude(45.4);
		// Once a GPS fix is known, it wins over the network fix that is still set, so the latitude
		// becomes 39.9.
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 39.9, -83.0));
		waitForLatitude(39.9);
		// Stopping the polling leaves pushed updates working, as the simulated fix 30.3, -97.7
		// shows.
		host.get().setRunning(false);
		Thread.sleep(100); // the polling round under way ends
		locations.simulateLocation(fix("gps", 30.3, -97.7));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30.3, LocationApp.getLatitude(), 0);
		assertEquals(-97.7, LocationApp.getLongitude(), 0);
		// once destroyed, neither the updates nor the polling move it
		ServiceController<LocationApp> again = Robolectric.buildService(LocationApp.class, started).create();
		host.destroy();
		again.destroy();
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
		Thread.sleep(100);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 10, 20));
		Thread.sleep(100);
		assertEquals(30.3, LocationApp.getLatitude(), 0);
	}

	private static Location fix(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static void waitForLatitude(double latitude) throws InterruptedException {
		// The service updates from another thread, so this tries up to 200 times, 10 ms apart,
		// before the assert reports the value it last saw.
		for (int i = 0; i < 200 && LocationApp.getLatitude() != latitude; i++)
			Thread.sleep(10);
		assertEquals(latitude, LocationApp.getLatitude(), 0);
	}

	@Test
	@Config(shadows = ShadowGeocoderWithAddress.class)
	public void searchSendsTheGeocodedCityAndCountry() throws Exception {
		launch();
		// Because the coordinates are static, throwaway instances set what the search reads.
		new LocationApp().setLatitude(40.7);
		new LocationApp().setLongitude(-74.0);
		search("5551230001");
		String lookup = queries.get(queries.size() - 1);
		assertTrue(lookup, lookup.endsWith("&city=NewYork&country=USA"));
		// an address of one line names no city or country
		new LocationApp().setLatitude(51.5);
		search("5551230002");
		lookup = queries.get(queries.size() - 1);
		assertTrue(lookup, lookup.endsWith("&city=&country="));
		// An empty city and country still let the lookup run and show the owner.
		assertEquals("Maria", text(R.id.firstNameField));
	}

	/** The phone's geocoder, knowing one place in full and another by its first line alone. */
	@Implements(Geocoder.class)
	public static class ShadowGeocoderWithAddress {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Any other longitude has no address at all.
			if (longitude != -74.0)
				return Collections.emptyList();
			Address address = new Address(Locale.ENGLISH);
			address.setAddressLine(0, "1 Broadway");
			if (latitude == 40.7) {
				address.setAddressLine(1, "New York");
				address.setAddressLine(2, "USA");
			}
			return Collections.singletonList(address);
		}
	}
}
