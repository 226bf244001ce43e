/*
 * Sends a POST over HTTPS whose server certificate is checked against one certificate read from
 * the app asset apache.crt, and returns the reply body as text. setCtx must be called first,
 * because both request methods open that asset through the stored Context. Each request method
 * runs the same chain: parse the certificate, put it into an empty key store, build trust managers
 * and a TLS SSLContext from it, open the connection with that context's socket factory, write the
 * body, and read the reply only on status 200. HttpsRequestNoJSon writes data as given and prints
 * the reply, while HttpsRequest sends it form-encoded under the key jsonq. Both also store the
 * reply in the public field value.
 */
package org.torbemex.groovecloud.https;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

//Don't worry, we use an own certificate.
@SuppressWarnings("deprecation") 

// HTTPS Class implements an function to connect securely to my HTTPS SERVER
// It pins the certificate used by the server so it's secure

public class httpsser {
	
	/**
	 * Set by setCtx and used only to reach the assets that hold the certificate.
	 */
	Context context;
	
	/**
	 * Milliseconds, passed to setConnectTimeout in both request methods, so it bounds connecting
	 * but not reading the reply.
	 */
	private int timeout = 8000; //8 seconds.
	
	/**
	 * Body of the most recent reply from either request method, overwritten on every call; it is
	 * empty when the status was not 200 or the exchange threw.
	 */
	public String value = new String();
	
	/**
	 * Must run before either request method, since both dereference the stored context to open the
	 * certificate asset.
	 */
	public void setCtx(Context ctx)
	{
		context = ctx;
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1, then closes out and afterwards in; the
	 * nested finally blocks close both even if copying or closing out throws, and the exception
	 * still reaches the caller.
	 */
	public static void copyInputStreamToOutputStream(InputStream in, OutputStream out) throws IOException
	{
	    try
	    {
	        try
	        {
	            byte buf[] = new byte[1024];
	            int len;
	            while ((len = in.read(buf)) != -1)
	                out.write(buf, 0, len);
	        }
	        finally
	        {
	            out.close();
	        }
	    }
	    finally
	    {
	        in.close();
	    }
	}
	
	/**
	 * Joins the lines with no separator, so a body with lines a and b comes back as ab. A null
	 * stream yields the empty string, and an IOException mid-read is printed and the text read so
	 * far is returned.
	 */
	private static String readStream(InputStream is) {
	    BufferedReader r = null;
	    StringBuilder total = new StringBuilder();
	    try {
	    try {
	        if(is != null)
	            r = new BufferedReader(new InputStreamReader(is));
	        String line;
	        if (r != null) {
	            while ((line = r.readLine()) != null) {
		            total.append(line);
	            }
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    } finally {
	        if (r != null) {
	            try {
	                r.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }

	    return total.toString();
	}
	
	
	// Returns server response if status is 200, otherwise an empty string
	// Pins certificate so it's secure.
	
	public String HttpsRequestNoJSon(String URL, String data) throws IOException, KeyStoreException
	{        
        // Each setup step catches and prints its own checked exception and carries on, so the next
        // step works with whatever the previous one left.
        CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X.509");
		} catch (CertificateException e3) {
			e3.printStackTrace();
		}
        
        AssetManager am = context.getAssets();
        InputStream caInput = null;
		try {
			caInput = new BufferedInputStream(am.open("apache.crt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
        Certificate ca = null;
		try {
			ca = cf.generateCertificate(caInput);
			
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		finally {
			try {
				caInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = null;
		try {
			keyStore = KeyStore.getInstance(keyStoreType);
		} catch (KeyStoreException e2) {
			e2.printStackTrace();
		}
		try {
			// Loading with a null stream and password creates an empty key store, which must be
			// loaded before setCertificateEntry accepts entries.
			keyStore.load(null, null);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (CertificateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			// The asset certificate becomes the store's only entry, so the trust managers built
			// from it accept server chains leading to this certificate instead of using the system
			// CA list.
			keyStore.setCertificateEntry("ca", ca);
		} catch (KeyStoreException e1) {
			e1.printStackTrace();
		}
        
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = null;
		try {
			tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		try {
			tmf.init(keyStore);
		} catch (KeyStoreException e1) {
			e1.printStackTrace();
		}
		
		
	    SSLContext context = null;
		try {
			context = SSLContext.getInstance("TLS");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		try {
			// Null key managers mean no client certificate is offered, and the null SecureRandom
			// lets the provider choose its default.
			context.init(null, tmf.getTrustManagers(), null);
		} catch (KeyManagementException e1) {
			e1.printStackTrace();
		}
	      
		URL myurl = null;
		try {
			myurl = new URL(URL);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		HttpsURLConnection con = null;
		
		try {
			con = (HttpsURLConnection)myurl.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		// Set before connect so that this connection's handshake uses the trust managers built
		// above.
		con.setSSLSocketFactory(context.getSocketFactory());
		
		try {
			con.setRequestMethod("POST");
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
	    con.setDoOutput(true);
	    con.setConnectTimeout(timeout);
	   
	  
		OutputStreamWriter wr;
		InputStream isr;
		isr = null;
		try {
			con.connect();
			// OutputStreamWriter without a charset encodes data in the platform default charset.
			wr = new OutputStreamWriter(con.getOutputStream());
			wr.write(data);
			wr.flush();
			
			isr = null;
			// The reply stream is taken only on status 200; any other status, or an IOException
			// anywhere in this block, leaves isr null, so readStream returns the empty string.
			if ( con.getResponseCode() == 200 )
				isr = con.getInputStream();
		    wr.close();
		    
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		value = readStream(isr);

		System.out.println("RET: " + value);
		return value;		
	}
	
	
	// Returns server response if status is 200, otherwise an empty string
	// Pins certificate so it's secure.
	
	public String HttpsRequest(String URL, String data)
	{        
        // Same trust setup and exchange as HttpsRequestNoJSon, but the body is the form field
        // jsonq= with data encoded, and nothing is printed.
        CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X.509");
		} catch (CertificateException e3) {
			e3.printStackTrace();
		}
        
        AssetManager am = context.getAssets();
        InputStream caInput = null;
		try {
			caInput = new BufferedInputStream(am.open("apache.crt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
        Certificate ca = null;
		try {
			ca = cf.generateCertificate(caInput);
			
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		finally {
			try {
				caInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = null;
		try {
			keyStore = KeyStore.getInstance(keyStoreType);
		} catch (KeyStoreException e2) {
			e2.printStackTrace();
		}
		try {
			keyStore.load(null, null);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (CertificateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			keyStore.setCertificateEntry("ca", ca);
		} catch (KeyStoreException e1) {
			e1.printStackTrace();
		}
        
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = null;
		try {
			tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		try {
			tmf.init(keyStore);
		} catch (KeyStoreException e1) {
			e1.printStackTrace();
		}
		
		
	    SSLContext context = null;
		try {
			context = SSLContext.getInstance("TLS");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		try {
			context.init(null, tmf.getTrustManagers(), null);
		} catch (KeyManagementException e1) {
			e1.printStackTrace();
		}
	      
		URL myurl = null;
		try {
			myurl = new URL(URL);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		
		// If encoding fails, this stays empty and an empty body is sent.
		String encodedData = "";
		try {
			// URLEncoder applies form encoding, so data a b becomes jsonq=a+b.
			encodedData = "jsonq=" + URLEncoder.encode(data,"UTF-8");
		} catch (UnsupportedEncodingException e2) {

			e2.printStackTrace();
		}
		
		
		HttpsURLConnection con = null;
		
		try {
			con = (HttpsURLConnection)myurl.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		con.setSSLSocketFactory(context.getSocketFactory());
		
		try {
			con.setRequestMethod("POST");
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
	    con.setDoOutput(true);
	    con.setConnectTimeout(timeout);
	   
	  
		OutputStreamWriter wr;
		InputStream isr;
		isr = null;
		try {
			con.connect();
			wr = new OutputStreamWriter(con.getOutputStream());
			// The body is the key jsonq followed by data form-encoded, e.g. data "[]" sends
			// jsonq=%5B%5D.
			wr.write(encodedData);
			wr.flush();
			
			isr = null;
			// As in HttpsRequestNoJSon, only a 200 reply is read; otherwise the method returns the
			// empty string.
			if ( con.getResponseCode() == 200 )
				isr = con.getInputStream();
		    wr.close();
		    
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		value = readStream(isr);

		return value;		
	}
}
