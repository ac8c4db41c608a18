/*
 * Talks to a remote lookup service over HTTP GET and turns its replies into display values, and
 * turns coordinates into a city and country text. SendTo sends a phone number with device and
 * location parameters and reads one comma-separated reply line. It returns a fresh map whose name
 * keys come from that line and whose location keys always hold the full-version notice.
 * getTimeFromServer reads the server's current date and clears the local search-count table when
 * it differs from the last stored date. GeoAddressFromLocation and getTimeFromServer read the
 * static MainActivity.context, so it must be set before they are called.
 */
package galvaVia;

import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.SylaNia.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Server {

	public HashMap<String,String> det;
	static final String OLD_URL_SERVER="https://apps.lookup-service.example/reversePhone/iphone.php?phone=";
	static final String SERVER_DATE_URL = "https://apps.lookup-service.example/reversePhone/serverDate.php";
	 



		/* Geo Location Section */

		

		public static String GeoAddressFromLocation(double lat,double lon){
			List<Address> addresses;
			String city,country,NewAddress = null;
			Log.i("LatLng", "lat ="+lat+" Lon "+lon);
			
			try{
				
				
			 Geocoder geocoder;
			 	geocoder = new Geocoder(MainActivity.context, Locale.ENGLISH);
			  
			 addresses = geocoder.getFromLocation(lat, lon, 1);
			 // no address found for these coordinates
			 if(addresses == null || addresses.isEmpty()){
				 return NewAddress;
			 }
			
		
			 city = addresses.get(0).getAddressLine(1);
			 country = addresses.get(0).getAddressLine(2);
			 
			if(city == null || city.equals("null") ){
				city="";
			}	
				if(country == null || country.equals("null")){
					country="";
				}
			NewAddress = city+", "+country;
			
			} catch (IOException e) {
			
			}
			
			
			
			return NewAddress;
			
			}

	

		static final String BOX_SERVER="apps.lookup-service.example/iphone_datas/index.php";	
		private String FirstName,LastName,Street,City,State,Country;
		final String FULL_VERSION_ONLY = "Available only on FULL version",NOT_AVAILABLE="Not Available";

	
	public Server() {
		det=new HashMap<String,String>();
	}

	// Encodes a value for use as a query parameter, keeping "null" for null values
	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
	public HashMap<String,String> SendTo(String phone,String ui,String city,String country){
				if("".equals(ui))
					ui="0123456789";
				det=new HashMap<String,String>();
		try{
								
		URL url = new URL(OLD_URL_SERVER+encode(phone)+"&ui="+encode(ui)+"&city="+encode(city)+"&country="+encode(country));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setUseCaches(false);
		conn.setDoOutput(true);

		// read data from server
		conn.setDoInput(true);
		conn.setRequestMethod("GET");
		conn.connect();
		      BufferedReader input = new BufferedReader(
		               new InputStreamReader(conn.getInputStream()));

		       String str = input.readLine();
		       input.close();
		if(str!=null){
		
		// A limit of -1 keeps trailing empty fields, so a reply such as "x,c,s,t,f," still has
		// st[5] as "" and its last name becomes Not Available. A reply with fewer than six fields
		// throws, the exception is swallowed and the empty map is returned.
		String[] st = str.split(",", -1);
		
		// A first field of "*" skips parsing and sets every detail field to its placeholder text.
		if(st[0].equals("*")){
			fillPlaceholders();
			
		}else{
		Country=st[1];
		State=st[2];
		City=st[3];
		FirstName=st[4];
		LastName=st[5];
		
		
		if(Country.equals(""))
			Country=FULL_VERSION_ONLY;
		if(City.equals(""))
			City=FULL_VERSION_ONLY;
		if(State.equals(""))
			State=FULL_VERSION_ONLY;
		if(FirstName.equals(""))
			FirstName=NOT_AVAILABLE;
		if(LastName.equals(""))
			LastName=NOT_AVAILABLE;
		

		}
		// location details are withheld in this version
		det.put("Country", FULL_VERSION_ONLY);
		det.put("City", FULL_VERSION_ONLY);
		det.put("State", FULL_VERSION_ONLY);
		det.put("FirstName", FirstName);
		det.put("LastName", LastName);
		}
		} catch (Exception e) {
			 
			 
			 }
			
		return det;
		
	
}
	
		public void fillPlaceholders(){
			Country=FULL_VERSION_ONLY;
			City=FULL_VERSION_ONLY;
			State=FULL_VERSION_ONLY;
			Street=FULL_VERSION_ONLY;
			FirstName=NOT_AVAILABLE;
			LastName=NOT_AVAILABLE;
		}
		public String getTimeFromServer(){
			DatabaseHandler db = new DatabaseHandler(MainActivity.context);
			 String date = null;

			 try {
			 
			  
			     URL url = new URL(SERVER_DATE_URL);
			     HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			     
			     conn.setUseCaches(false);
			     conn.setDoOutput(true);
			     // read data from server
			     conn.setDoInput(true);
			     conn.setRequestMethod("GET");
			     conn.connect();
			     
			      BufferedReader input = new BufferedReader(
			                 new InputStreamReader(conn.getInputStream()));

			         date = input.readLine();
			         input.close();
			         String fromDB = db.getDate();
			         // On an empty table getDate returns "", and a null reply line never equals
			         // the stored date, so both cases clear the table.
			         if (!fromDB.equals(date))
			        	 db.delete();  
			  } catch (Exception e) {
			  Log.e("ERROR CON SERVER",e.toString()) ;   
			      }
			  return date;
			 }
		
	
	}
