/*
 * Performs one HTTP GET on the stored URL and returns the response body as a string. It returns
 * null when the status is not 200, when there is no entity, or when anything throws. fetch builds
 * a fresh client through createHttpClient on every call and shuts its connection manager down in
 * finally, so connections are never reused across calls.
 */
package tap.ads;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {
	private String url;
	private byte[] body = null;
	private Context context = null;
	
	public HttpFetcher(Context context, String url, byte[] content) {
		this.context = context;
		this.url = url;
		this.body = content;
	}
	
	/**
	 * Synchronized on the class, so concurrent callers build clients one at a time.
	 */
	public static synchronized HttpClient createHttpClient(Context context) {
		final HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, false);
		
		// All three waits are 45 seconds: waiting for a pooled connection, connecting, and each
		// socket read.
		ConnManagerParams.setTimeout(params, 45 * 1000L);
		// The pool allows at most two connections in total.
		ConnManagerParams.setMaxTotalConnections(params, 2);
		HttpConnectionParams.setConnectionTimeout(params, 45 * 1000 );
		HttpConnectionParams.setSoTimeout(params, 45 * 1000);


		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only one scheme is registered, using a plain socket factory on port 80.
		schemeRegistry.register(new Scheme(StringDecoder.decode(""), PlainSocketFactory
				.getSocketFactory(), 80));

		final ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		
		HttpClient client = new DefaultHttpClient(manager, params);

		return client;
	}
	
	public String fetch() {
		String content = null;
		HttpGet request = new HttpGet(url);
		HttpClient client = null;
		
		try {
			client = createHttpClient(context);
			HttpResponse response = client.execute(request);
			
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if(entity != null) {
					// Buffering reads the whole entity into memory before it is converted to text.
					HttpEntity bufferedEntity = new BufferedHttpEntity(entity);
					content = EntityUtils.toString(bufferedEntity, StringDecoder.decode(""));
				}
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			// Aborting releases the request's connection before the finally block shuts the
			// manager down.
			request.abort();
		} finally {
			if(client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		
		return content;
	}
}
