/*
 * Reports sessions to an analytics host with an HTTP GET. prepare must run before send. It reads
 * the config and either turns reporting off or builds two URLs, one for OPEN and one for DOWNLOAD
 * sessions. Each URL carries the device id, app id, build and a hashed key in its query. send
 * picks the URL for the session's type, makes the request and returns whether the status was 200.
 */
package com.cyvotia.app290563.session.http;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.config.AppConfig;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.session.Session;
import com.cyvotia.app290563.session.SessionSender;
import com.cyvotia.app290563.util.Md5Hex;
import com.cyvotia.app290563.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class DefaultSessionRecorder implements SessionSender {

    private boolean enabled = true;
    private String openUrl;
    private String downloadUrl;

    public final void prepare() {
        AppConfig config = ServiceRegistry.getInstance().getAppConfig().getConfig();
        // Reporting is off when the session.enabled property is false or no host is set; send then
        // returns true without making any request.
        if(!ServiceRegistry.getInstance().getAppConfig().getConfigProvider().getBooleanProperty("session.enabled") ||
                StringUtils.isNullOrEmpty(config.getHost())) {
            this.enabled = false;
        } else {
            String udid = config.getDeviceId();
            int appId = config.getAppId();
            String build = config.getBuildId();
            // The key is the uppercased MD5 hex of a fixed string, the device id and the app id
            // joined together; the build is not part of it.
            String key = Md5Hex.md5Hex("SALT_PLACEHOLDER" + udid + appId).toUpperCase();
            this.downloadUrl = config.getHost() + ServiceRegistry.getInstance().getAppConfig().getConfigProvider().getStringProperty("download.url.root", "/analytics/log_application_new_user") + "?udid=" + udid + "&app=" + appId + "&build=" + build + "&k=" + key;
            this.openUrl = config.getHost() + ServiceRegistry.getInstance().getAppConfig().getConfigProvider().getStringProperty("session.url.root", "/analytics/log_application_session") + "?udid=" + udid + "&app=" + appId + "&build=" + build + "&k=" + key;
        }
    }

    @Override
    public final boolean send(Session session) {
        if(!this.enabled) {
            return true;
        }
        DefaultHttpClient httpClient = null;
        try {
            boolean success = true;
            httpClient = new DefaultHttpClient();
            String url = this.openUrl;
            switch(session.getType()) {
                case OPEN:
                    url = this.openUrl;
                    break;
                case DOWNLOAD:
                    url = this.downloadUrl;
                    break;
            }
            LogService.getLogger().info("Calling session api [" + url + "]");
            HttpGet method = new HttpGet(url);
            HttpResponse response = httpClient.execute(method);
            Integer responseCode = response.getStatusLine().getStatusCode();
            // Only exactly 200 counts as success, so any other code, even another 2xx, returns
            // false.
            if(responseCode != HttpStatus.SC_OK) {
                LogService.getLogger().warn("Session api responded with [" + responseCode + "].  Session will be queued");
                success = false;
            }

            return success;
        } catch(IOException e) {
            // IO failures reach the caller as unchecked exceptions, not as a false result.
            throw new RuntimeException(e);
        } finally {
            // Each send creates its own client, so its connection manager is shut down here
            // whether the request returned or threw.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
