/*
 * Runs one HTTP request off the main thread and reports the body text and status code back through
 * a ResponseCallback. startRequest creates a task, stores the request and callback in fields, and
 * starts it. On Honeycomb and later it runs on the shared thread pool, so several requests can run
 * in parallel. Because onPostExecute runs on the UI thread, callers may update views directly in
 * onComplete.
 */
package com.zalveto.scaleapo.http;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressLint("InlinedApi")
public class AsyncHttpRequest extends AsyncTask<HttpRequestBase, Integer, String> {
	
	private static final String TAG = "AsyncHttpRequest";
	private ResponseCallback callback;
	private HttpRequestBase request;
	private int lastStatusCode;

	/**
	 * Instances are made only by startRequest, so each task carries exactly one request and
	 * callback.
	 */
	private AsyncHttpRequest() {

	}

	private void start() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		else
			execute(request);
	}

	public static void startRequest(HttpRequestBase request, ResponseCallback callback) {
		
		AsyncHttpRequest req = new AsyncHttpRequest();
		req.request = request;
		req.callback = callback;
		req.start();

	}

	@Override
	protected String doInBackground(HttpRequestBase... params) {
		HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpResponse result = httpclient.execute(request);
				// The status is stored before the body is read, so a failure while reading still
				// reports the real status with a null body.
				lastStatusCode = result.getStatusLine().getStatusCode();
				return EntityUtils.toString(result.getEntity(), "UTF-8");

			} catch (ClientProtocolException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		// On network or protocol failure, null is returned and lastStatusCode stays 0.
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		
	}

	@Override
	protected void onPostExecute(String result) {
		if(callback != null ) {
			callback.onComplete(result, lastStatusCode);
		}
	}

	public interface ResponseCallback {
		public void onComplete(String response, int statusCode);
	}

}
