/*
 * Collects updateEvent objects, sends them as one JSON array through httpsser.HttpsRequest to the
 * URL given at construction, and parses the reply back into a list of updateEvent. Callers add
 * elements with addElement and then call sendJson.
 */
package org.torbemex.groovecloud.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.torbemex.groovecloud.https.httpsser;

public class JasonRequest {

	public ArrayList<updateEvent> request;
	String url = null;
	
	httpsser client = new httpsser();
	
	public JasonRequest(String URL, Context ctx)
	{
		request = new ArrayList<updateEvent>();
		
		client.setCtx(ctx);
		url = URL;
	}

	public void addElement(updateEvent e)
	{
		request.add(e);
	}
	
	public ArrayList<updateEvent> sendJson( )
	{
		ArrayList<updateEvent> events = null;
		try
		{
			Gson gson = new Gson();
			String json = gson.toJson(request);
			
			// Cleared as soon as it is serialized, so the list starts empty for the next send
			// whether or not this one succeeds.
			request.clear();
			
			// The request carries the encrypted credentials, so only its size is logged
			System.out.println("GSON: " + json.length() + " chars");
			
			String res;
			System.out.println("HTTPS-> Requesting..." + url);
			res = client.HttpsRequest(url, json);
			System.out.println("HTTPS-> Done!");
			
			
			if ( res == null )
			{
				return null;
			}
			
			System.out.println("GSON returned : " + res);
			
			gson = new Gson();
			Type type = new TypeToken<ArrayList<updateEvent>>(){}.getType();
			
			events = gson.fromJson(res, type);
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
			e.printStackTrace();
		}
		// Stays null if any exception is thrown before parsing finishes.
		return (events);
		
		
	}
}
