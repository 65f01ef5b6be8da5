// Plain stand-in for the Socialize SDK (com.socialize.config.SocializeConfig); the settings are not used.
package com.socialize.config;

public class SocializeConfig {
    public void setProperty(String key, String value) {
    }

    public void setSocializeCredentials(String consumerKey, String consumerSecret) {
    }

    public void setFacebookAppId(String appId) {
    }
}
