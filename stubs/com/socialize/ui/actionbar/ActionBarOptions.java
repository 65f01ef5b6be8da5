// Plain stand-in for the Socialize SDK (com.socialize.ui.actionbar.ActionBarOptions); the option is not used.
package com.socialize.ui.actionbar;

public class ActionBarOptions {
    public void setAddScrollView(boolean addScrollView) {
    }
}
