/*
 * Runs as a background service that keeps the device's latest coordinates in static fields, so
 * other classes can read them through the static getters without binding to it. Two sources feed
 * those fields: GPS update callbacks registered in onCreate, and a polling thread that reads the
 * last known fix, trying GPS first and then the network provider. The shared running flag ties the
 * thread to the service lifecycle. onCreate sets it before starting the thread, and onDestroy
 * clears it, which ends the loop after its current sleep.
 */
package com.SylaNia;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

public class LocationApp extends Service implements LocationListener {
	
	
	public Location location = null;
	private static final String TAG = "LocationApp";	
	boolean canGetLocation = false;
	private LocationManager locationManager;
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 50;
	/**
	 * 1000 * 60 * 60 * 2 = 7,200,000 ms, or two hours; used both as the minimum interval for GPS
	 * updates and as the polling thread's sleep between passes.
	 */
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 60 * 2;
	/**
	 * Static and volatile so that values written by the polling thread or the callback are visible
	 * to readers on other threads through getLatitude and getLongitude; both stay 0.0 until a
	 * first fix arrives.
	 */
	private static volatile double latitude;
	private static volatile double longitude;
	private CheckThread checkThread;
	private String provider;
	/**
	 * Volatile because CheckThread reads it on every loop pass while onDestroy writes it on the
	 * main thread.
	 */
	private volatile boolean running;	
	public static boolean isSearching = true;
	
	public static double getLatitude() {
		return latitude;
	}
	public static double getLongitude() {
		return longitude;
	}
	
	public void setLatitude(double latitude) {
		LocationApp.latitude = latitude;		
	}
	public void setLongitude(double longitude) {
		LocationApp.longitude = longitude;		
	}

	
	@Override
	public void onCreate() {
		// Must be set before the thread starts, or the loop condition would already be false and
		// the thread would exit without polling.
		running = true;
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		provider = "gps";
		locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
				MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
		checkThread = new CheckThread();
		checkThread.start();
		
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		running = false;
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		setLatitude(location.getLatitude());
		setLongitude(location.getLongitude());
		Log.i(TAG, "location gps changed: lat= "+LocationApp.latitude+", lon= "+LocationApp.longitude);
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
	
	public boolean canGetLocation() {
		return this.canGetLocation;
	}
	
	
	// Polls the last known location (GPS first, then network) every two hours
	private class CheckThread extends Thread{
		@Override
		public void run() {		
			super.run();
			while(running){
				provider = "gps";
				location = locationManager.getLastKnownLocation(provider);
				if(location != null){
					onLocationChanged(location);
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				} else {
					try{
					location = locationManager.getLastKnownLocation("network");						
					onLocationChanged(location);
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					}catch(Exception ex){
						Log.i(TAG, "Cant get any location");
					}
				}
				// The flag is checked only once per pass, so after the service stops the thread
				// can stay asleep for up to two hours before it exits.
				SystemClock.sleep(MIN_TIME_BW_UPDATES);
			}			
		}
	}




}
