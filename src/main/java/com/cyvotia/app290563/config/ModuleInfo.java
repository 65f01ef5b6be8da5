/*
 * Plain holder for one entry of the configuration's modules array. ConfigLoader fills it through
 * the setters and may leave fields null, storing only the last path segment of the icon as
 * iconName. AppConfig keeps these objects in its modules map, keyed by url.
 */
package com.cyvotia.app290563.config;

public final class ModuleInfo {
    private String name;
    private String iconName;
    private String url;
    private String type;
    private String jsSnippet;
    private String cssSnippet;

    public final String getName() {
        return name;
    }

    public final String getIconName() {
        return iconName;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getCssSnippet() {
        return cssSnippet;
    }

    public final void setCssSnippet(String cssSnippet) {
        this.cssSnippet = cssSnippet;
    }

    public final String getJsSnippet() {
        return jsSnippet;
    }

    public final void setJsSnippet(String jsSnippet) {
        this.jsSnippet = jsSnippet;
    }
}
