/*
 * Submits a username and password as a form-encoded HTTP POST on a background thread and judges
 * success from the authenticated flag in the JSON reply. Every failure path stores a reason code
 * in failureReason, which onPostExecute hands to the listener's onError on the UI thread; success
 * calls onReady instead. A caller that needs a different client must call setHttpClient before
 * execute.
 */
package com.cyvotia.app290563.login;

import android.os.AsyncTask;

import com.cyvotia.app290563.AppListener;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.util.JsonUtils;
import com.cyvotia.app290563.util.NetworkUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Performs a login attempt asynchronously, sending the username and password given through HTTP POST to the given URL, attempting to
 * authenticate with the server, notifying the listener about the result.
 */
public final class LoginTask extends AsyncTask<Void, Object, Boolean> {

	private final String url;
	private final String username;
	private final String password;
	private final AppListener listener;

	/**
	 * Reason codes: 1 authenticated was false, 2 bad status or unreadable reply, 3 SSL failure, 4
	 * other network or protocol failure; LoginActivity maps each to a message.
	 */
	private int failureReason;
	private HttpClient httpClient = new DefaultHttpClient();

	protected final Boolean doInBackground(Void[] voids) { return attemptLogin(); }

	protected final void onPostExecute(Boolean result) {
		if(this.listener != null) {
			if(result) {
				this.listener.onReady();
			} else {
				this.listener.onError(this.failureReason);
			}
		}
	}
	
	public LoginTask(String url, String username, String password, AppListener callback) {
		// Argument validation.
		if (url == null || url.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		if (username == null || username.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		if (password == null || password.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		
		this.url = url;
		this.username = username;
		this.password = password;
		this.listener = callback;
	}

	private Boolean attemptLogin() {
		boolean success;
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
			pairs.add(new BasicNameValuePair("username", this.username));
			pairs.add(new BasicNameValuePair("password", this.password));

			HttpPost postRequest = new HttpPost(this.url);
			// UrlEncodedFormEntity sends the two pairs as username=...&password=... with the
			// values percent-encoded.
			postRequest.setEntity(new UrlEncodedFormEntity(pairs));

			LogService.getLogger().debug(String.format("started submitting login credentials through HTTP POST (URL=%s)", this.url));
			HttpResponse response = this.httpClient.execute(postRequest);
			int statusCode = response.getStatusLine().getStatusCode();

			if (NetworkUtils.isSuccessStatusCode(statusCode)) {

				LogService.getLogger().debug(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));

				try {
					JSONObject root = JsonUtils.parseJson(response.getEntity().getContent());
					// getBoolean throws a JSONException when the key is missing or not a boolean,
					// which lands in the generic catch below with reason 2.
					if (root.getBoolean("authenticated")) {
						success = true;
						LogService.getLogger().debug("login succeeded");
					} else {
						success = false;
						this.failureReason = 1;
						LogService.getLogger().debug("login failed due to invalid credentials");
					}
				} catch (IOException ioe) {
					success = false;
					this.failureReason = 2;
					LogService.getLogger().debug(
							"login failed because the server response content could not be represented as a stream of data");
				} catch (Exception e) {
					success = false;
					this.failureReason = 2;
					LogService.getLogger().debug("login failed because the server response is not in the correct JSON format");
				}
			} else {
				success = false;
				this.failureReason = 2;
				LogService.getLogger().debug(
						String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)",
								statusCode));
			}
		} catch (ClientProtocolException e) {
			success = false;
			this.failureReason = 4;
			LogService.getLogger().debug(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
		} catch (IOException e) {
			success = false;
			// SSLException is also an IOException; it gets its own code so the user sees the
			// secure connection message.
			if (e instanceof SSLException) {
				this.failureReason = 3;
				LogService.getLogger().debug(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
			} else {
				this.failureReason = 4;
				LogService.getLogger().debug(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
			}
		}

		// Only IOException and its subclasses are caught at this level; any other exception from
		// building or sending the request leaves doInBackground.
		return success;
	}
	
	/**
	 * LoginClickListener calls this before execute when the app config asks for a secure login.
	 */
	public final void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

}
