/*
 * run calls request, which does the blocking I/O and turns every failure into a WebException. run
 * then tags an error with the action and calls exactly one listener method. The listener runs on
 * this worker thread, so a listener that touches views has to post to the main thread itself, as
 * WSHelper does.
 */
package com.solrefen.universpromo.web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one HTTP request on its own thread and reports to its WebListener, on this thread:
 * onFinish(body, action) for a 200 answer, onError otherwise. With post data the request is a
 * form POST, else a GET.
 */
public class WebThread extends Thread implements WebThreadConstant {

	private String url;
	private String postData;
	private String action;
	private WebListener listener;

	public WebThread(String url, String postData, String action, WebListener listener) {
		super();
		this.url = url;
		this.postData = postData;
		this.action = action;
		this.listener = listener;
	}

	@Override
	public void run() {
		String response;
		try {
			response = request();
		} catch (WebException e) {
			e.setAction(action);
			listener.onError(e);
			return;
		}
		listener.onFinish(response, action);
	}

	protected String request() throws WebException {
		URL urlRequested;
		try {
			urlRequested = new URL(url);
		} catch (MalformedURLException e) {
			throw WebException.getException(3);
		}
		HttpURLConnection connection = null;
		int status;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			connection = (HttpURLConnection) urlRequested.openConnection();
			// The timeout constants are in seconds and are multiplied by 1000 for milliseconds.
			connection.setConnectTimeout(TIMEOUT_CONNECT_AD_SERVER * 1000);
			connection.setReadTimeout(TIMEOUT_COMMUNICATION_AD_SERVER * 1000);
			// setDoOutput must come before getOutputStream for the body to be sent. Without post
			// data nothing is written and the connection uses its default GET.
			if (postData != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(postData.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			// getResponseCode sends the request and blocks until the status line arrives or the
			// read timeout expires.
			status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				// Reads in 4 KB chunks into memory. The body is decoded as UTF-8 only once at the
				// end, so a multibyte character split across two chunks stays intact.
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
		} catch (Exception e) {
			// Any exception in the block becomes code 4, whether a timeout, an I/O error, or a
			// failure after the status was read.
			throw WebException.getException(4);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// A non-200 status is thrown after the connection is closed, with the status itself as the
		// code, for example 404. Its body is never read.
		if (status != HttpURLConnection.HTTP_OK) {
			throw WebException.getException(status);
		}
		return new String(body.toByteArray(), StandardCharsets.UTF_8);
	}
}
