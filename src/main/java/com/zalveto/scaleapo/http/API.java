/*
 * Sends requests to the server API and turns the JSON replies into typed response objects. post
 * form-encodes its parameters into the request body, and get puts them in the query string. Both
 * go through request, which adds a Locale header and, only when Storage holds an access token, a
 * bearer Authorization header plus the last known latitude and longitude. request then hands the
 * call to AsyncHttpRequest. When the call completes, the body is parsed with Gson and passed to
 * the Callback. No reply, a 401 or an unparseable body all give the callback null, so callers must
 * treat null as failure.
 */
package com.zalveto.scaleapo.http;

import android.location.Location;
import android.util.Log;

import com.zalveto.scaleapo.data.Storage;
import com.zalveto.scaleapo.response.Response;
import com.zalveto.scaleapo.utilit.LocationManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class API {
	public static final String TAG = "API";

	/**
	 * The base address can be overridden by the system property scaleapo.api_url, and every
	 * relative url passed to post or get is appended to it.
	 */
	public static final String API_URL = System.getProperty("scaleapo.api_url", "http://scale.example/api/v0_1/");
	public static final String IMG_URL = "http://scale.example//";
	public static final String API_VERSION = "v0_1";
	public static final int pageSize = 20;
	
	private static List<NameValuePair> getBasicParams() {
		return new ArrayList<NameValuePair>();
	}

	public static <T extends Response> void post(String url,
			List<NameValuePair> params, Type clazz, Callback<T> callback) {
		// Each post uses a fresh Gson with default settings, while get takes a caller-supplied
		// Gson for custom deserializers.
		sendPost(url, params, clazz, new Gson(), callback);
	}

	private static <T extends Response> void sendPost(String url,
			List<NameValuePair> params, Type clazz, Gson gson,
			Callback<T> callback) {

		// The parameters are copied into a new list, so the caller's list is never changed and a
		// null params simply sends an empty form.
		List<NameValuePair> allParams = getBasicParams();

		if (params != null)
			for (NameValuePair pair : params) {
				allParams.add(pair);
			}


		HttpPost request = new HttpPost(API_URL + url);
		Log.d(TAG, url);
		try {
			// If encoding or logging the body fails, the error is only logged and the callback is
			// never invoked, so a caller waiting on it gets no answer.
			request.setEntity(new UrlEncodedFormEntity(allParams, "UTF-8"));
			Log.d(TAG, EntityUtils.toString(request.getEntity()));
			request(request, clazz, gson, callback);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}

	}

	public static <T extends Response> void get(String url,
			List<BasicNameValuePair> allParams, Type clazz, Gson gson,
			Callback<T> callback) {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		if (allParams != null)
			for (BasicNameValuePair pair : allParams) {
				params.add(pair);
			}

		// The "?" is always added, so a call with no parameters requests, for example, API_URL +
		// "checkins?".
		String paramString = "?"
				+ URLEncodedUtils.format(params, "UTF-8");

		HttpGet request = new HttpGet(API_URL + url + paramString);
		try {
			Log.d("API get", request.getURI().toString());
			request(request, clazz, gson, callback);
		} catch (Exception e) {
			Log.e("API get", e.getMessage(), e);
		}

	}

	private static <T extends Response> void request(HttpRequestBase request,
			final Type clazz, final Gson gson, final Callback<T> callback) {

		Storage storage = Storage.getInstance();
		String locale = Locale.getDefault().getLanguage();
		// The Locale header carries only the language code of the device default locale, such as
		// "en".
		request.setHeader("Locale", locale);
		
		// Location headers are sent only on authorized requests, and only when a last location is
		// already known.
		if (storage.getAccessToken() != null) {
			request.setHeader("Authorization", "Bearer "
					+ storage.getAccessToken());
			Location loc = LocationManager.getInstance().getLastLocation(); 
			if(loc != null) {
				request.setHeader("latitude",String.valueOf(loc.getLatitude()));
				request.setHeader("longitude", String.valueOf(loc.getLongitude()));
			}
		}

		AsyncHttpRequest.startRequest(request,
				new AsyncHttpRequest.ResponseCallback() {

					@Override
					public void onComplete(String response, int statusCode) {
						
						if (response != null)
							Log.d("API request", response);
						
						// A status of 0 means no HTTP response was received, because
						// lastStatusCode in AsyncHttpRequest keeps its default 0 when execute
						// throws.
						if (statusCode != 0) {
							if(statusCode == HttpStatus.SC_UNAUTHORIZED){
								Storage storage = Storage.getInstance();
								// A 401 clears the stored session before the callback runs, so
								// later requests go out without an Authorization header.
								storage.logout();
								// refused, as an answer that failed
								if (callback != null) {
									callback.onResponse(null);
								}
							} else {
								try {							
									// The result is cast to T through the Type given by the
									// caller, so clazz must describe the callback's type parameter
									// or a ClassCastException appears in the callback.
									T resp = gson.fromJson(response, clazz);
									if (callback != null)
										callback.onResponse(resp);
								} catch (IllegalStateException | JsonParseException e) {
									if (callback != null) {
										callback.onResponse(null);
									}
								}	
							}							
						} else {
							if (callback != null) {
								callback.onResponse(null);
							}
						}

					}

				});

	}

	
	/**
	 * Receives the parsed response, or null for any failure.
	 */
	public static interface Callback<T> {
		public void onResponse(T response);
	}

}
