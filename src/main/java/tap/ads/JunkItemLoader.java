/*
 * Reads a JSON array of junk-item records from the app's shared preferences and turns each object
 * into a JunkItemBean, returned in a raw ArrayList. Activities and other contexts get the
 * preferences from the AApplication object, while services open them by name. A parse failure is
 * printed, and the items built before it are still returned.
 */
package tap.ads;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyneria.lefft.eytes.agan.inside.junk.bean.JunkItemBean;
import com.cyneria.lefft.eytes.agan.main.AApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public final class JunkItemLoader
{
	/**
	 * Load the junk item details
	 * @param context the context
	 * @return the loaded items
	 */
	public static ArrayList loadItems(Context context)
	{
		// The result list stays empty when the stored string matches the compared value below, or
		// when parsing fails on the first element.
		ArrayList al = new ArrayList();
		SharedPreferences sharePref = null;
		//if running on activity
		if(context instanceof Activity)
		{
			Activity activity = (Activity) context;
			// The cast assumes the Application is an AApplication; otherwise it throws
			// ClassCastException outside the try block, and the exception reaches the caller.
			sharePref = ((AApplication)activity.getApplication()).getAppPrefs();
		}
		//if running on service
		else if(context instanceof Service)
		{
			Service service = (Service) context;
			// Services open the preferences file by name in private mode instead of going through
			// the application object.
			sharePref = service.getSharedPreferences(StringDecoder.decode(""), Service.MODE_PRIVATE);
		}
		//any other context, such as the application's or a receiver's
		else
		{
			sharePref = ((AApplication)context.getApplicationContext()).getAppPrefs();
		}
		
		String jsonString = sharePref.getString(StringDecoder.decode(""), StringDecoder.decode(""));
		//if there is a json string
		if(!jsonString.equals(StringDecoder.decode("")))
		{
			try
			{
				// Text that is not a JSON array throws here, and the catch below turns that into
				// an empty result.
				JSONArray jsonArray = new JSONArray(jsonString);
	            for(int i=0; i<jsonArray.length(); i++)
	            {
	            	// Each array element becomes one bean. An element that is not an object makes
	            	// getJSONObject throw, which ends the loop but keeps the earlier items.
	            	JunkItemBean item = new JunkItemBean();

	            	// optString and optBoolean return an empty string or false for missing keys
	            	// instead of throwing, so absent fields never stop the load.
	            	item.appName = jsonArray.getJSONObject(i).optString(StringDecoder.decode(""));
	            	item.packageName = jsonArray.getJSONObject(i).optString(StringDecoder.decode(""));
	            	item.checked = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
	            	item.enabled = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
	            	item.selected = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
	            	item.system = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
	            	item.visible = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
	            	item.expanded = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
	            	
	            	// The paths are set only when the key is present; otherwise item.paths keeps
	            	// its bean default. A value that is not a JSONArray fails the cast and ends
	            	// the whole load.
	            	if(jsonArray.getJSONObject(i).opt(StringDecoder.decode("")) != null)
	            	{
	        			JSONArray json_array_temp = (JSONArray) jsonArray.getJSONObject(i).get(StringDecoder.decode(""));
	        			ArrayList temp_arr = new ArrayList();
	        			for(int j=0; j<json_array_temp.length(); j++)
	        			{
		        			// Blank entries are dropped, so ["a","","b"] yields [a, b].
		        			if(!TextUtils.isEmpty(json_array_temp.optString(j)))
		        				temp_arr.add(json_array_temp.optString(j));
	        			}
	            		item.paths = temp_arr;	            		
	            	}
	            	
	            	al.add(item);
	            }
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return al;
	}
}
