/*
 * Performs one HTTP GET against the URL given at construction and returns the response body as
 * text, or null. fetch builds a new client through createClient on every call, runs the request,
 * buffers a 200 response's entity and decodes it to a string. In its finally block it shuts down
 * that client's connection manager, so no connection outlives the call.
 */
package com.cyneria.lefft.eytes.agan.common;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import tap.ads.StringDecoder;

/**
 * Fetch contents with http protocol.
 * 
 * 
 */
public class HttpFetcher {
	
	private String url;
	private byte[] body = null;

	private Context context = null;
	
	public HttpFetcher(Context context, String url, byte[] body) {
		this.context = context;
		this.url = url;
		this.body = body;
	}

	/**
	 * Builds a new client on each call, using HTTP/1.1, UTF-8 content charset and no Expect:
	 * 100-continue handshake. The lock is on the class, so concurrent fetches wait for each other
	 * only while a client is built, not while a request runs.
	 */
	public static synchronized HttpClient createClient(Context context) {
		final BasicHttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params,
				"UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, false);

		// Waits at most 45 s (45000 ms) for a pooled connection, with at most 2 connections in
		// total, so a third concurrent request on one client waits up to that long.
		ConnManagerParams.setTimeout(params, 45000L);
		ConnManagerParams.setMaxTotalConnections(params, 2);

		// Gives 45 s to connect and at most 45 s of silence between socket reads.
		HttpConnectionParams.setConnectionTimeout(params, 45000);
		HttpConnectionParams.setSoTimeout(params, 45000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only this one scheme is registered, on plain sockets with default port 80; a URL with
		// any other scheme fails inside execute and is handled by fetch's catch, which leaves
		// null.
		schemeRegistry.register(new Scheme(StringDecoder.decode(""), PlainSocketFactory
				.getSocketFactory(), 80));
		
		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params,
				schemeRegistry);

		return new DefaultHttpClient(cm, params);

	}

	/**
	 * Text is returned only for status exactly 200 with an entity; any other status (for example
	 * 404), a missing entity or any exception yields null.
	 */
	public String fetch() {
		HttpGet httpGet = new HttpGet(url);
		String result = null;
		HttpClient httpClient = null;
		try {
			httpClient = createClient(context);
			
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					// Reads the whole entity into memory, so the stream is consumed before the
					// connection manager is shut down in finally.
					HttpEntity entity = new BufferedHttpEntity(httpEntity);
					// EntityUtils uses the charset declared in the response's content type and
					// falls back to this one only when none is declared.
					result = EntityUtils.toString(entity, StringDecoder.decode(""));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Aborting releases the connection held by the failed request; the exception itself is
			// only printed.
			httpGet.abort();
		} finally {
			if (httpClient != null) {
				// Runs on success and on failure; if createClient threw, httpClient is still null
				// and shutdown is skipped.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

}
