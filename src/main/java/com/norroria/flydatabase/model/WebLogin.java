/*
 * Plain data holder for one web login: a nullable Long id, browser and OS names, the QR token and
 * the last login time kept as a String, with one getter and setter per field.
 */
package com.norroria.flydatabase.model;

public class WebLogin {

    /**
     * Fields are package-private, so classes in this package can read and write them directly
     * without the accessors.
     */
    Long id;
    String webBrowserName;
    String osName;
    String qrUniqeToken;
    String lastLoginTime;

    public WebLogin() {
    }

    /**
     * Argument order differs from field order: the token comes second, before the browser and OS
     * names, so positional calls must follow this signature.
     */
    public WebLogin(Long id, String qrUniqeToken, String webBrowserName, String osName, String lastLoginTime) {
        this.id = id;
        this.qrUniqeToken = qrUniqeToken;
        this.webBrowserName = webBrowserName;
        this.osName = osName;
        this.lastLoginTime = lastLoginTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWebBrowserName() {
        return webBrowserName;
    }

    public void setWebBrowserName(String webBrowserName) {
        this.webBrowserName = webBrowserName;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getQrUniqeToken() {
        return qrUniqeToken;
    }

    public void setQrUniqeToken(String qrUniqeToken) {
        this.qrUniqeToken = qrUniqeToken;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
