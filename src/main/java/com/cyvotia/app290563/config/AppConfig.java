/*
 * Holds the parsed app settings as a mutable bean that ConfigLoader.load fills once from the JSON
 * configuration, and the rest of the app then reads it through the getters. Most setters are
 * protected, and because the class is final only code in this package, such as ConfigLoader, can
 * call them; the setters for version, user, the Socialize keys and the third-party key are public.
 * Nothing is validated here, so each getter returns whatever the loader stored, or the field's
 * initial value if the loader never set it.
 */
package com.cyvotia.app290563.config;

import java.util.Map;

public final class AppConfig {
    private String versionNo;
    private String displayName;
    private int appId;
    /**
     * Starts as an empty string rather than null, so getBuildId never returns null, even before
     * load sets it from build.pk.
     */
    private String buildId = "";
    private String deviceId;
    private String host;
    private String adType;
    private String adTag;
    private String adUponDisplayType;
    private boolean loginEnabled;
    private String loginUrl;
    private boolean allowUntrustedSslCertificates;
    private String urbanairshipAppKey;
    private String urbanairshipAppSecret;
    /**
     * Raw map from each module's url to its ModuleInfo. ConfigLoader builds it as a LinkedHashMap,
     * so iteration follows the order of the modules array. A later module with the same url
     * replaces the earlier value but keeps the earlier one's position.
     */
    private Map modules;
    private String splashUrl;
    private ThemeConfig theme;
    /**
     * Set to the first entry of modules during load; stays null when no module in the array
     * parsed.
     */
    private ModuleInfo mainModule;
    private String user;
    /**
     * Starts as true, but ConfigLoader.load always overwrites it, storing false when
     * socialize_enabled is missing or JSON null.
     */
    private boolean socializeEnabled = true;
    private String socializeConsumerKey;
    private String socializeConsumerSecret;
    private String thirdPartyKey;
    private String appUrl;

    public final String getSocializeConsumerKey() {
        return socializeConsumerKey;
    }

    public final void setSocializeConsumerKey(String socializeConsumerKey) {
        this.socializeConsumerKey = socializeConsumerKey;
    }

    public final String getSocializeConsumerSecret() {
        return socializeConsumerSecret;
    }

    public final void setSocializeConsumerSecret(String socializeConsumerSecret) {
        this.socializeConsumerSecret = socializeConsumerSecret;
    }

    public final String getThirdPartyKey() {
        return thirdPartyKey;
    }

    public final void setThirdPartyKey(String thirdPartyKey) {
        this.thirdPartyKey = thirdPartyKey;
    }

    public final boolean getSocializeEnabled() {
        return socializeEnabled;
    }

    public final void setSocializeEnabled(boolean socializeEnabled) {
        this.socializeEnabled = socializeEnabled;
    }

    public final String getVersionNo() {
        return versionNo;
    }

    public final void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public final String getUser() {
        return user;
    }

    public final void setUser(String user) {
        this.user = user;
    }

	public final ThemeConfig getTheme() {
		return theme;
	}

	protected final void setTheme(ThemeConfig theme) {
		this.theme = theme;
	}

	public final ModuleInfo getMainModule() {
		return mainModule;
	}

	protected final void setMainModule(ModuleInfo mainModule) {
		this.mainModule = mainModule;
	}

	public final String getDisplayName() {
		return displayName;
	}

	protected final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public final int getAppId() {
		return appId;
	}

	protected final void setAppId(int appId) {
		this.appId = appId;
	}

	public final String getBuildId() {
		return buildId;
	}

	protected final void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	protected final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public final String getHost() {
		return host;
	}

	protected final void setHost(String host) {
		this.host = host;
	}

	public final String getAdType() {
		return adType;
	}

	protected final void setAdType(String adType) {
		this.adType = adType;
	}

	public final String getAdTag() {
		return adTag;
	}

	protected final void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	/**
	 * Boxes the primitive field, so the result is never null; it is false unless the
	 * configuration's login flag was read as true.
	 */
	public final Boolean getLoginEnabled() {
		return loginEnabled;
	}

	protected final void setLoginEnabled(boolean enabled) {
		this.loginEnabled = enabled;
	}

	public final String getLoginUrl() {
		return loginUrl;
	}

	protected final void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	/**
	 * Also boxed from a primitive and never null; it stays false when
	 * allow_untrusted_ssl_certificates is absent or not a boolean.
	 */
	public final Boolean getAllowUntrustedSslCertificates() {
		return allowUntrustedSslCertificates;
	}

	protected final void setAllowUntrustedSslCertificates(boolean allow) {
		this.allowUntrustedSslCertificates = allow;
	}

	public final Map getModules() {
		return modules;
	}

	protected final void setModules(Map modules) {
		this.modules = modules;
	}

	public final String getSplashUrl() {
		return splashUrl;
	}

	protected final void setSplashUrl(String splashUrl) {
		this.splashUrl = splashUrl;
	}

    public final String getAdUponDisplayType() {
        return adUponDisplayType;
    }

    protected final void setAdUponDisplayType(String adUponDisplayType) {
        this.adUponDisplayType = adUponDisplayType;
    }

    public final String getUrbanairshipAppKey() {
        return urbanairshipAppKey;
    }

    protected final void setUrbanairshipAppKey(String urbanairshipAppKey) {
        this.urbanairshipAppKey = urbanairshipAppKey;
    }

    public final String getUrbanairshipAppSecret() {
        return urbanairshipAppSecret;
    }

    protected final void setUrbanairshipAppSecret(String urbanairshipAppSecret) {
        this.urbanairshipAppSecret = urbanairshipAppSecret;
    }

    public final String getAppUrl() {
        return appUrl;
    }

    protected final void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    /**
     * True when the login url is https, so login needs the secure HttpClient.
     */
    public final boolean isSecureLogin() {
        // The test is case-sensitive and checks only the prefix: a url starting with lowercase
        // https gives true, while one starting with uppercase HTTPS, or a null url, gives false.
        return loginUrl != null && loginUrl.startsWith("https");
    }
}
