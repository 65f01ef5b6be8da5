// Plain stand-in for the Socialize SDK (com.socialize.ConfigUtils): hands out one pre-init config.
package com.socialize;

import com.socialize.config.SocializeConfig;

public class ConfigUtils {
    private static final SocializeConfig PRE_INIT_CONFIG = new SocializeConfig();

    public static SocializeConfig getPreInitConfig() {
        return PRE_INIT_CONFIG;
    }
}
