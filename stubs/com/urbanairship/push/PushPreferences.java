// Plain stand-in for the Urban Airship SDK (com.urbanairship.push.PushPreferences); with no push registration there is no push id.
package com.urbanairship.push;

public class PushPreferences {
    public String getPushId() {
        return null;
    }
}
