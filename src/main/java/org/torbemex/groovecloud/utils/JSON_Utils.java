package org.torbemex.groovecloud.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSON_Utils {
	static String logTag = "JSON_Utils";

	  /**
	   * These are static, so every call shares and overwrites them, and calls must not overlap.
	   */
	  static InputStream is = null;
	  static JSONObject jObj = null;
	  static String json = "";

	  // get json from url by making an HTTP POST request
	  public static JSONObject getJSONFromUrl(String url) {
		  // Sends a POST with no body to url.
		  HttpPost httpPostRequest = new HttpPost(url);
		  return getJSONFromPost(httpPostRequest);
	  }
	  
	  
	  /**
	   * Errors at each stage are logged, not thrown, and give null. The returned object comes from
	   * the shared static fields, which each call first clears.
	   */
	  public static JSONObject getJSONFromPost(HttpPost httpPostRequest) {

	    is = null;
	    json = "";
	    jObj = null;
	    // Making HTTP request
	    try {
	        // defaultHttpClient
	        DefaultHttpClient httpClient = new DefaultHttpClient();
	        HttpResponse httpResponse = httpClient.execute(httpPostRequest);
	        HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();                   
            
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	    } catch (ClientProtocolException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }

	    try {
	        // The body is decoded as UTF-8 through an 8-character buffer, and each line gets
	        // "\n" appended back.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	        is.close();
	        json = sb.toString();
	        
	        Log.i(logTag,logTag+"getJSONFromPost RCV STRING: "+json);
	    } catch (Exception e) {
	        Log.e(logTag, logTag+"Error converting result " + e.toString());
	    }

	    // try parse the string to a JSON object
	    try {
	        jObj = new JSONObject(json);
	    } catch (JSONException e) {
	        Log.e(logTag, logTag+"Error parsing data " + e.toString());
	    }

	    // return JSON object
	    return jObj;

	  }
}
