/*
 * Sends a POST request on a fresh DefaultHttpClient with connect and read timeouts and collects
 * the whole response body into a StringBuilder. Any exception gives null, while a null response
 * gives an empty builder, and the client's connection manager is shut down on every path.
 */
package org.torbemex.groovecloud.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HTTPHelper {
	
	static String logTag = "HTTPHelper";

	/**
	 * readLine drops the line breaks, so a body "a\nb" becomes "ab"; the bytes are decoded with
	 * the platform's default charset, and the stream is not closed here.
	 */
	public static StringBuilder inputStreamToString(InputStream is) throws IOException {
	        String line = "";
	        StringBuilder total = new StringBuilder();

	        // Wrap a BufferedReader around the InputStream
	        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

	        // Read response until the end
	        while ((line = rd.readLine()) != null)
	            total.append(line);

	        // Return full string
	        return total;
	}
    
	/**
	 * Creates a new client for each request instead of sharing one.
	 */
	public static StringBuilder executeHttpPost(HttpPost httpPostRequest) {
		Log.i(logTag,logTag+".executeHttpPost start");
		HttpClient httpclient;
		HttpResponse httpResponse;
		StringBuilder response_text = new StringBuilder();
		httpclient = new DefaultHttpClient();
		// The connection and the reads each time out after 10000 ms.
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		
		try {
			httpResponse = httpclient.execute(httpPostRequest);

			if ( httpResponse != null){
				response_text = HTTPHelper.inputStreamToString(httpResponse.getEntity().getContent());
				
			}
			else{	
				Log.i(logTag,logTag+".executeHttpPost RESPONSE NULL");	
			}
		}
		catch (Exception e) {
			Log.i(logTag,logTag+".executeHttpPost ERROR:"+e.getMessage());
			e.printStackTrace();
			return null;
		}
		finally {
			// Runs after both the normal path and the early return null, so connections are
			// released either way.
			httpclient.getConnectionManager().shutdown();
		}
		Log.i(logTag,logTag+".executeHttpPost stop");
		return response_text;
	}
}
