/*
 * Drives a phone-number lookup screen where the user types or picks a ten-digit number. The
 * activity then swaps to a details layout and runs ConServer, which turns LocationApp's
 * coordinates into a city and country, sends them with the number and the device line number to
 * Server, and shows the returned fields. A DatabaseHandler holds a search count, and once that
 * count is 2 or more the lookup is skipped and only an upgrade dialog appears. The det map that
 * ConServer fills is the shared state that toAddContact and toUpdateContacts later write into the
 * device contacts. onCreate must run first, because it starts LocationApp and the server time
 * fetch and prepares db, the content resolver and the icon bytes.
 */
package com.SylaNia;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.RawContacts;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import galvaVia.DatabaseHandler;
import galvaVia.Server;

public class MainActivity extends Activity {
	private SharedPreferences sp;
	private EditText numberPhoneFromEditText;
	private String numberPhoneToSearch;
	/**
	 * Assigned only in ConServer.doInBackground, either to the server's map or to an empty map at
	 * the limit. It is read through the STREET, CITY, STATE, COUNTRY, FIRSTNAME and LASTNAME keys,
	 * and stays null until the first search runs, so the contact-saving methods depend on a prior
	 * search.
	 */
	private HashMap<String, String> det;
	/**
	 * Static reference to the activity, set in onCreate, so code outside the instance can reach a
	 * Context.
	 */
	public static Context context;
	private String idUser;
	/**
	 * Static, and assigned in initApi; they point at views of the details layout only after a
	 * search has started.
	 */
	public static TextView countryField, stateField, cityField;
	private TextView streetField, firstNameField, lastNameField, operatorFiled;
	private ProgressDialog progressDial;
	public String city, country;
	private static ArrayList<MyContact> listContactFromDevice = new ArrayList<MyContact>();
	private final String URL_APPLICATION = "https://play.google.com/store/apps/details?id=";
	private final String URL_APPLICATION_FULL = "https://play.google.com/store/apps/details?id=com.reverseapp";
	private final String STREET = "Street";
	private final String CITY = "City";
	private final String STATE = "State";
	private final String COUNTRY = "Country";
	private final String FIRSTNAME = "FirstName";
	private final String LASTNAME = "LastName";
	private final String FULL_VERSION_ONLY = "Available only on FULL version";
	/**
	 * Request code passed to startActivityForResult in openContact and matched in onActivityResult
	 * to recognise the contact picker's reply.
	 */
	private int CONTACT_ACTIVITY = 1000;

	public Server server = new Server();
	DatabaseHandler db;
	MyContact myContact = new MyContact();
	private ContentResolver cr = null;
	private AdView adView;
	/**
	 * Written by the thread started in onCreate and later passed to db.addCount; it stays null
	 * until that call returns.
	 */
	private String stringFromServer = null;
	private AdRequest adRequest = new AdRequest();
	
	public MainActivity() {
		
	}
	

	
    public void setCountRunning(int countRunning) {
		this.countRunning = countRunning;
	}
	
	public int getCountRunning() {
		return countRunning;
	}
	
	private int countNumbers;
	private int countRunning;
	
	public static ArrayList<MyContact> getListContactFromDevice() {
		return listContactFromDevice;
	}


	
	////////////////////////////////////////////
	////////        ADS             ////////
	//////////////////////////////////////////
    @Override
	protected void onResume() {
		// Runs on every resume, so each return to the screen makes a new banner request with the
		// same AdRequest object.
		LoadAds();
		super.onResume();
	}
	
	
	public void LoadAds(){
    	// Looked up on each call because buttonToReverse replaces the layout with setContentView;
    	// any layout shown here must also contain R.id.ad.
    	adView = (AdView) findViewById(R.id.ad);
    	adView.loadAd(adRequest);
    }
	

	////////////////////////////////////////////////////
	//////////////       ON - CREATE      ///////////////
	////////////////////////////////////////////////////
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		
		// Runs server.getTimeFromServer on its own thread so the UI thread does not wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				stringFromServer = server.getTimeFromServer();
			}
		}).start();		
		
		db = new DatabaseHandler(this);		
		// Both vectors are filled only by readContacts, and each number is added together with its
		// contact id, so equal indexes pair a number with its contact.
		listId = new Vector<String>();
		listnumbersPhone = new Vector<String>();	
		// Started here so that LocationApp is already gathering coordinates before the first
		// search reads them.
		startService(new Intent(this, LocationApp.class));
		cr = getContentResolver();
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);		
		
		LoadAds();
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher2);
		// The launcher icon is encoded once as a quality-100 JPEG; toAddContact stores these bytes
		// as the photo of a saved contact that has a first name.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		 iconBytes = baos.toByteArray();		
		////////////////////////////////////
		// Get user ID from the DEVICE
		TelephonyManager mTelephonyMgr; 
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device's own line number, sent to the server as the user id; it can be null or empty
		// when the SIM does not expose it.
		idUser = mTelephonyMgr.getLine1Number();
		
		initMain();
		
	}
	byte[] iconBytes;

	public void initMain() {
		// Called again after each setContentView, because the EditText reference must point into
		// the layout currently shown.
		numberPhoneFromEditText = (EditText) findViewById(R.id.numbersPhone);
	}

	public void initApi() {
		// The task starts before the fields below are looked up, but its onPostExecute runs later
		// on the UI thread, after this method returns, so the references are set by then.
		new ConServer().execute();
		streetField = (TextView) findViewById(R.id.streetField);
		countryField = (TextView) findViewById(R.id.countryField);
		stateField = (TextView) findViewById(R.id.stateField);
		cityField = (TextView) findViewById(R.id.cityField);
		firstNameField = (TextView) findViewById(R.id.firstNameField);
		lastNameField = (TextView) findViewById(R.id.lastNameField);
		operatorFiled = (TextView) findViewById(R.id.operatorField);
		// After setContentView the input field is a new view, so the searched number is copied
		// back into it.
		numberPhoneFromEditText.setText(numberPhoneToSearch);
	}

	////////////////////////////////////////
	//////////////   BUTTONs     ///////////
	//////////////////////////////////////
	public void buttonToReverse(View view) {
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(numberPhoneFromEditText.getWindowToken(),0);
		switch (view.getId()) {			
		case R.id.buttonReverseNumber:
			numberPhoneToSearch = numberPhoneFromEditText.getText().toString();
			// Only an exact length of 10 characters is accepted, and digits are not checked. For
			// example, "5551234567" passes, while "(555) 123-4567" (14 characters) or
			// "15551234567" (11) shows the format toast.
			if (numberPhoneToSearch.length() == 10) {
				// Switches to the details layout, then rebinds the input field through initMain
				// before initApi writes to it.
				setContentView(R.layout.reverse_details);
				initMain();
				reverseFunctoin(view);
			} else
				DisplayToast("The Number not match the Format!");
			break;
		case R.id.opContact:
			ChooseContacts();					
			break;		
		}
	}

	public void reverseFunctoin(View view) {
		initApi();
	}

	public void openContact() {		
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		// создаем intent получения данных
		Intent ContactIntent = new Intent(Intent.ACTION_PICK, uri);
		// стартуем вторую activity expecting some data back.
		startActivityForResult(ContactIntent, CONTACT_ACTIVITY);
	}

	///////////////////////////////////////
	/////////////   ON ACTIVITY    ///////////
	///////////////////////////////////////
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// проверяем то ли activity нам вернулось и успешно ли оно выполнилось
		if (requestCode == CONTACT_ACTIVITY){
			if (resultCode == Activity.RESULT_OK){
					// Queries the phone rows of the picked contact, whose id is the last path
					// segment of the returned URI. Super-primary numbers are ordered first, so
					// moveToFirst takes the preferred one.
					ContentResolver contentResolver = getContentResolver();
					// создаем список полей, которые должны вернуться
					Cursor cursor = contentResolver.query(Phone.CONTENT_URI,
							new String[] { ContactsContract.CommonDataKinds.Phone.DATA },
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
							+ data.getData().getLastPathSegment(), null,
							ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY
							+ " DESC");
					try {
						if (cursor.moveToFirst()) {
							// Adds a space after ")" and drops one leading "1". For example,
							// "1(555)123-4567" becomes "1(555) 123-4567", then "(555) 123-4567".
							String phoneFormatToDevice = cursor.getString(0).replace(")", ") ");
							if(phoneFormatToDevice.startsWith("1"))
								phoneFormatToDevice = phoneFormatToDevice.substring(1);								
							numberPhoneFromEditText.setText(phoneFormatToDevice);
							}						
						}
				finally {
					// Closed in finally so the cursor is released even when reading the row
					// throws.
					cursor.close();							
					}
				}	
			}
	}

	///////////////////////////////////////////////
	///////////      REFER TO FRIENDS    ///////////
	/////////////////////////////////////////////
	public void toRefer(View view) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT,
				"Find the true owner of any phone number");
		share.putExtra(Intent.EXTRA_TEXT,
						"Find the true owner of any USA/Canadian phone thanks to REVERSE. Get it now, it's free.\n"
						+URL_APPLICATION
						+ getPackageName());
		startActivity(Intent.createChooser(share, "Share"));
	}

	public void toSms(View view) {
		// Addresses the message to numberPhoneToSearch, the number of the current search.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"+ numberPhoneToSearch));
		startActivity(intent);
	}

	public void toCall(View view) {
		// ACTION_CALL dials at once without a confirmation step and needs the call-phone
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + numberPhoneToSearch));
		startActivity(intent);
	}

	public void toHelp(View view) {

		Intent intent = new Intent(this, Help.class);
		startActivity(intent);
	}

	////////////////////////////////////
	///////   UPDATE CONTACT   ///////
	//////////////////////////////////
	public void toUpdateContacts(String numberPhone, String ID) {
		String Address = "";
		String City = det.get(CITY);
		String Street = det.get(STREET);
		String State = det.get(STATE);
		String Country = det.get(COUNTRY);
		// Missing address parts become empty strings so the joined text never contains "null". For
		// example, with only City "Austin" and State "TX" the address is "\nAustin\nTX\n".
		if(Country == null) Country = "";
		if(City == null) City = "";
		if (State == null) State = "";
		if(Street == null) Street = "";
		
		Address = Street + "\n" + City + "\n" + State + "\n" + Country;
			
		ContentValues cv = new ContentValues();
   	 	// Inserts an extra home postal-address row on the given raw contact id rather than
   	 	// replacing an existing one; failures are only logged.
   	 	cv.put(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID, ID);
   	 	cv.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
   	 	cv.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, Address);
   	 	cv.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
   	 	try {
			cr.insert(ContactsContract.Data.CONTENT_URI, cv);
		} catch (Exception e) {
			Log.i("Error", e.getMessage());
	     }
	}
	
	///////////////////////////////////////
	///////  SAVE CONTACT TO PHONE   //////
	////////////////////////////////////
	public void toAddContact(View view) {
		String DisplayName = det.get(FIRSTNAME);
		String FirstName = det.get(FIRSTNAME);
		String LastName = det.get(LASTNAME);
		// Prepends "1" to the ten-digit search number, so "5551234567" is stored as "15551234567".
		String MobileNumber = "1"+numberPhoneToSearch;
		String Address = "";
		String City = det.get(CITY);
		String Street = det.get(STREET);
		String State = det.get(STATE);
		String Country = det.get(COUNTRY);
		if(Country == null) Country = "";
		if(City == null) City = "";
		if (State == null) State = "";
		if(Street == null) Street = "";
		
		Address = Street + "\n" + City + "\n" + State + "\n" + Country;
		ArrayList<ContentProviderOperation> listContact = new ArrayList<ContentProviderOperation>();

		// Operation 0 creates a raw contact with no account. Every later row uses
		// withValueBackReference(..., 0) to take the id this insert produces, so it must stay
		// first in the list.
		listContact.add(ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());

		// The name and photo rows are added only when the server returned a first name; FIRSTNAME
		// serves as both the check and the given name.
		if (DisplayName != null) {
			listContact.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Contacts.Data.MIMETYPE,
							StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.GIVEN_NAME, FirstName)
					.withValue(StructuredName.FAMILY_NAME, LastName).build());
		}
		if (DisplayName != null) {
			listContact
					.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(
									ContactsContract.Contacts.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)																	
							.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, iconBytes)
							.build());
		}
		// Both MobileNumber and Address are built by concatenation above and are never null, so a
		// phone row and an address row are part of every save.
		if (MobileNumber != null) {
			listContact
					.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
							.withValue(Phone.MIMETYPE,
									Phone.CONTENT_ITEM_TYPE)
							.withValue(Phone.NUMBER, MobileNumber)
							.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}

		if(Address != null){ 
			listContact.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(StructuredPostal.RAW_CONTACT_ID, 0)
							.withValue(StructuredPostal.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
							.withValue(StructuredPostal.FORMATTED_ADDRESS, Address)
							.withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME).build());
		}

		try {
			// All rows go to the contacts provider in a single applyBatch call; on an exception
			// its message is shown in a toast.
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, listContact);
			Toast.makeText(this, "Contact saved!", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}

	}
	 
	
	Vector<String> listId;
	Vector<String> listnumbersPhone;
	
	/**
	 * Walks every contact that has a phone number and keeps only numbers starting with "1", with
	 * spaces removed, counting them in countNumbers. For example, "1 555 123 4567" is stored as
	 * "15551234567", while "555 123 4567" is skipped.
	 */
	public void readContacts() {		
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
						null, null);
		if (cur.getCount() > 0) {
		while (cur.moveToNext()) {
		String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
		String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
	
			// HAS_PHONE_NUMBER is read as a string and parsed; only contacts with a value above 0
			// get the per-contact phone query.
			if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
				System.out.println("name: " + name + ", ID : " + id);
			
				Cursor pCur = cr.query(Phone.CONTENT_URI, null,
						 Phone.CONTACT_ID + " = ?",	new String[] { id }, null);
		
			while (pCur.moveToNext()) {
				String phone = pCur.getString(pCur.getColumnIndex(Phone.NUMBER));
				if(phone.startsWith("1")){					
			    System.out.println("phone: " + phone);
			    countNumbers++;
			    	phone = phone.replaceAll(" ", "");
			    	listnumbersPhone.add(phone);
			    	listId.add(id);
			}
			}		
			// Each per-contact cursor is closed inside the loop, and the outer cursor after it.
			pCur.close();			
			}
			}	
		}			
		cur.close();
	}

	////////////////////////////////////////////////////
	//////////////        ACTION_BAR      //////////////
	//////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_help:
			Intent intent = new Intent(this, Help.class);
			startActivity(intent);
			break;
		case R.id.action_share:
			// toRefer does not use its View argument, so the menu item's action view is passed
			// only to fit the signature.
			toRefer(item.getActionView());
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/////////////////////////////////////////////////////////
	/////////////////        ALERTS        /////////////////
	////////////////////////////////////////////////////////	
	private class ConServer extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog dialog = new ProgressDialog(MainActivity.this);
		int countSearch;	
		@Override
		protected void onPreExecute() {
			dialog.setMessage(getResources().getString(R.string.alert_content_text));
			dialog.show();
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	     	dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			// Read on the UI thread before doInBackground starts, so the background step works on
			// this snapshot of the count.
			countSearch = db.getContactsCount();
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params){
			boolean countForUp2 = false;
			// Reverse-geocodes LocationApp's static coordinates, which are 0.0 until a fix
			// arrives. A "city, country" reply such as "New York, USA" gives city "NewYork" and
			// country "USA", since every space is removed.
			String address = server.GeoAddressFromLocation(LocationApp.getLatitude(), LocationApp.getLongitude());
			if(address != null && !address.isEmpty()){
				String [] newAddress = address.split(",");
				city = newAddress[0].replace(" ", "");
	   		 	country = newAddress[1].replace(" ", "");
			}
			
			// The free version allows only two searches
			if(countSearch < 2){
				det = server.SendTo(numberPhoneToSearch, idUser, city, country);
					// countSearch++ passes the current value and then increments the field, so the
					// first search records 0 and the second records 1, together with the server
					// time string.
					db.addCount(countSearch++, stringFromServer);
			}else { countForUp2 = true; det = new HashMap<String, String>();}
			return countForUp2;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			dialog.dismiss();
			db.close();
			// When the limit is reached, only the limit dialog appears and the fields stay
			// unchanged. Otherwise the upgrade prompt appears and the fields are filled, with
			// operator and street always showing the FULL_VERSION_ONLY text.
			if(result){
				AlertFullApp(getString(R.string.limit_title), getString(R.string.limit_get_full), (Context)MainActivity.this);
			}else {
				AlertFullApp(getString(R.string.title_get_full), getString(R.string.content_get_full), MainActivity.this);	
				operatorFiled.setText(FULL_VERSION_ONLY);
				countryField.setText(det.get(COUNTRY));
				stateField.setText(det.get(STATE));
				streetField.setText(FULL_VERSION_ONLY);
				cityField.setText(det.get(CITY));
				firstNameField.setText(det.get(FIRSTNAME));
				lastNameField.setText(det.get(LASTNAME));
			}
			super.onPostExecute(result);
		}
	}
	
	
	private void DisplayToast(String msg) {
		Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	public void progressAlert(String msg){	
		// Shows an indeterminate, cancelable dialog and keeps it in progressDial.
		progressDial = ProgressDialog.show(this, "Searching...",msg, true, true);		
	}
	
	 public void Alert(String msg) {
		   // A null or empty message falls back to a generic error text.
		   if(msg == null || msg.isEmpty())  
			    msg = "Error. Please, try again.";
		   AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);       
		   dialogBuilder.setMessage(msg);
		   dialogBuilder.setCancelable(true);       
		   dialogBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {	       
			   public void onClick(DialogInterface dialog,int which) {                            
				 	// Settings opens the data roaming screen, while Cancel closes the activity
				 	// through finish.
				 	Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
		            startActivity(intent);
				   	return;	                } });
		   dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {	       
			   public void onClick(DialogInterface dialog,int which) {
				 	finish(); 
				   	return;	                } });
		   
		   AlertDialog alert = dialogBuilder.create();
		   alert.show();	
		 }
	 
	 public void ChooseContacts() {
		   AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);       
		   dialogBuilder.setMessage("Chose contact from your list");
		   dialogBuilder.setCancelable(true);       
		   
		   // The neutral button picks one contact through the system picker; the positive button
		   // only shows the upgrade dialog.
		   dialogBuilder.setNeutralButton("Lookup 1 contact",  new DialogInterface.OnClickListener() {	       
			   public void onClick(DialogInterface dialog,int which) { 
				   openContact();
				   return;	                } });
		   
		   dialogBuilder.setPositiveButton("Lookup all my contacts", new DialogInterface.OnClickListener() {		
			   public void onClick(DialogInterface dialog,int which) { 
				 AlertFullApp(getString(R.string.title_get_full), getString(R.string.content_get_full), MainActivity.this);   
				   	return;	                } });
		   
		   AlertDialog ad = dialogBuilder.create();
		   ad.show();
		 }
		
	/**
	 * msg is the title and msg2 the body. UPGRADE opens the store page through toMarket, and "Not
	 * yet" only dismisses the dialog.
	 */
	public void AlertFullApp(String msg, String msg2,Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(msg);
		builder.setMessage(msg2);
		builder.setCancelable(true);
		builder.setPositiveButton("UPGRADE",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
								int which) {
				toMarket();
				return;
			}
		});

		builder.setNegativeButton("Not yet",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int which) {
					}
				});		
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void toMarket() {
		 // The same address as URL_APPLICATION_FULL, written out again here.
		 String website = "https://play.google.com/store/apps/details?id=com.reverseapp";
		 Intent goMarket = new Intent(Intent.ACTION_VIEW);
		 goMarket.setData(Uri.parse(website));
		 startActivity(goMarket);
	}
	
		   public String getTime(){
			   // Formats the current time, in the default time zone, as a two-digit day, a
			   // two-digit month and a four-digit year joined by hyphens.
			   SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			   Calendar cal = Calendar.getInstance();
			   return dateFormat.format(cal.getTime());
		   }

}
