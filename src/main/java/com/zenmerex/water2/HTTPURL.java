/*
 * Fetches one URL off the main thread and passes the body, decoded as UTF-8, to the listener on
 * the main thread. Any status other than 200, and any exception, reaches the listener as
 * dataDownloadFailed instead. onPostExecute calls the listener without a null check, so
 * setDataDownloadListener must be called before execute.
 */
package com.zenmerex.water2;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPURL extends AsyncTask<String, Void, String> {

	public interface URL_Result {
		void dataDownloadedSuccessfully(String data);
		void dataDownloadFailed();
	}

	private URL_Result listener;

	public void setDataDownloadListener(URL_Result listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String data) {
		if (data == null) listener.dataDownloadFailed();
		else listener.dataDownloadedSuccessfully(data);
	}
}
