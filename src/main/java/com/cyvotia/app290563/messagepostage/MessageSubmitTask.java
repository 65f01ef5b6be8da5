/*
 * Uploads one message as a multipart HTTP POST on a background thread and reports success or an
 * error code to an AppListener on the main thread. The constructor validates the inputs.
 * doInBackground runs submit, which adds device and app identity from the config, sends the
 * request and maps the response or exception to errorCode; onPostExecute then calls onReady or
 * onError. setHttpClient must be called before execute, because submit uses the client and then
 * shuts it down.
 */
package com.cyvotia.app290563.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app290563.AppListener;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.config.AppConfig;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask<Void, Void, Boolean> {

    private final String url;

    private final String message;

    private final File attachment;

    /**
     * May be null, in which case the outcome is dropped.
     */
    private final AppListener callback;

    /**
     * Default client, used unless setHttpClient replaces it before the task runs.
     */
    private HttpClient httpClient = new DefaultHttpClient();

    // execution control
    private int errorCode;

    @Override
    protected final Boolean doInBackground(final Void[] params) {
        // Runs on the worker thread; everything that touches the UI waits for onPostExecute.
        return submit();
    }

    @Override
    protected final void onPostExecute(final Boolean isSuccessful) {
        // report the execution outcome
        if (callback != null) {
            // submit always returns true or false, never null.
            if (isSuccessful) {
                callback.onReady();
            } else {
                // errorCode was written on the worker thread by submit: 1 non-success status, 2
                // SSL failure, 3 other network or protocol failure, 4 attachment file not found.
                callback.onError(errorCode);
            }
        }
    }

    /**
     * Throws InvalidParameterException for a null or blank URL or message; the attachment and the
     * callback may be null.
     */
    public MessageSubmitTask(
            final String url,
            final String message,
            final File attachment,
            final AppListener callback) {
        // check whether the URL and the message are specified
        if (url == null || url.trim().length() == 0 || message == null || message
                .trim().length() == 0) {
            // the client is doing something wrong -> throw an exception
            throw new InvalidParameterException();
        }
        // save the parameters
        this.url = url;
        this.message = message;
        // A null attachment leaves the photo part out of the request.
        this.attachment = attachment;
        this.callback = callback;
    }

    /**
     * sends a message submission POST request and returns its status as a
     * Boolean
     *
     * @return the status whether the task has been completed successfully
     */
    private Boolean submit() {
        // construct and launch the POST request
        boolean isSuccessful = true;
        // Exceptions other than those caught below propagate out of doInBackground, after the
        // client has been shut down.
        try {
            // obtain useful parameters
            final ServiceRegistry registry = ServiceRegistry.getInstance();
            final AppConfig config = registry.getAppConfig().getConfig();
            final String deviceId = config.getDeviceId();
            final String applicationName = config.getDisplayName();
            // The numeric app id is sent as its decimal text; for example, 42 becomes "42".
            final String applicationId =
                    Integer.toString(config.getAppId());
            // construct a multi-part POST request
            final HttpPost request = new HttpPost(url);
            // populate the body with the parameters
            final MultipartEntity entity =
                    new MultipartEntity();
            // add textual parameters
            entity.addPart("device_id", new StringBody(deviceId));
            entity.addPart("application_id", new StringBody(applicationId));
            entity.addPart("application_name", new StringBody(applicationName));
            entity.addPart("message", new StringBody(message));
            // add the attachment if present
            if (attachment != null) {
                // If the file cannot be opened while the request is written, the resulting
                // FileNotFoundException maps to error 4 below.
                entity.addPart("photo", new FileBody(attachment));
            }
            // apply the entity to the request
            request.setEntity(entity);
            // execute the request
            LogService.getLogger().debug(
                    String.format("started submitting a message through HTTP POST (URL=%s)", url)
            );
            // Only the status line is examined; the response body is ignored.
            final int statusCode =
                    httpClient.execute(request).getStatusLine().getStatusCode();
            // Which codes count as success is decided by NetworkUtils.isSuccessStatusCode.
            if (NetworkUtils.isSuccessStatusCode(statusCode)) {
                LogService.getLogger().debug(
                        String.format("a message was successfully " +
                                "delivered (StatusCode=%s)",
                                Integer.valueOf(statusCode)
                        )
                );
            } else {
                // Error 1: the server answered, but not with a success code.
                errorCode = 1;
                LogService.getLogger().debug(
                        String.format("message delivery failed " +
                                "because of a non-success HTTP status code " +
                                "received from the server (StatusCode=%s)",
                                Integer.valueOf(statusCode)
                        )
                );
                isSuccessful = false;
            }
        } catch (UnsupportedEncodingException e) {
            /** the textual parameters must always be encodable
             * -> treat this as a programming error
             */
            throw new RuntimeException(e);
        } catch (ClientProtocolException e) {
            /** raised when the client protocol can't be properly handled
             * -> display a network error message
             */
            errorCode = 3;
            LogService.getLogger().debug(
                    String.format("a ClientProtocolException occurred " +
                            "while sending a message: %s", e.getMessage()
                    )
            );
            isSuccessful = false;
        } catch (IOException e) {
            /** derive a specific error code or
             * simply inform a user about network error
             */
            if (e instanceof SSLException) {
                // SSLException is an IOException, so it is told apart here inside the IOException
                // catch; error 2 marks a TLS failure such as a rejected certificate.
                errorCode = 2;
                LogService.getLogger().debug(String.format("an SSLException occurred " +
                        "while sending a message: %s", e.getMessage())
                );
                isSuccessful = false;
            } else if (e instanceof FileNotFoundException) {
                // Also an IOException; here it means the attachment could not be read.
                errorCode = 4;
                LogService.getLogger().debug(String.format("a FileNotFoundException occurred while " +
                        "reading an attachment picture from the device during " +
                        "message submission: %s", e.getMessage())
                );
                isSuccessful = false;
            } else {
                // Any other I/O failure, such as a timeout or a lost connection, shares code 3
                // with protocol errors.
                errorCode = 3;
                LogService.getLogger().debug(String.format("an IOException occurred " +
                        "while sending a message: %s", e.getMessage())
                );
                isSuccessful = false;
            }
        } finally {
            // the client is this task's own: closing it releases its connection
            httpClient.getConnectionManager().shutdown();
        }
        // True only if the request completed with a success status.
        return isSuccessful;
    }

    /**
     * Must be called before execute; submit uses and then shuts down whatever client this field
     * holds at that moment.
     */
    public final void setHttpClient(final HttpClient httpClient) {
        this.httpClient = httpClient;
    }

}
