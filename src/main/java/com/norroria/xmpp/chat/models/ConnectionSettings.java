/*
 * The settings of the XMPP connection: server domain, host and port, and the user's login.
 */
package com.norroria.xmpp.chat.models;

import java.net.InetAddress;

/**
 * Fields start as null, or 0 for xmppPort. Setters accept any value without range or format
 * checks, so a caller that never sets the port keeps 0.
 */
public class ConnectionSettings {

    private String xmppDomain;
    /**
     * The xmppHost and xmppHostAddress fields are stored independently. Setting the host name does
     * not resolve it into xmppHostAddress, and setting the address does not change the name.
     */
    private String xmppHost;
    private InetAddress xmppHostAddress;
    private String userName;
    private String password;
    private String xmppResource;
    /**
     * Plain int with no bounds check, so values outside 1 to 65535 are stored as given.
     */
    private int xmppPort;

    public String getXmppDomain() {
        return xmppDomain;
    }

    public void setXmppDomain(String xmppDomain) {
        this.xmppDomain = xmppDomain;
    }

    public String getXmppHost() {
        return xmppHost;
    }

    public void setXmppHost(String xmppHost) {
        this.xmppHost = xmppHost;
    }

    public InetAddress getXmppHostAddress() {
        return xmppHostAddress;
    }

    public void setXmppHostAddress(InetAddress xmppHostAddress) {
        this.xmppHostAddress = xmppHostAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getXmppResource() {
        return xmppResource;
    }

    public void setXmppResource(String xmppResource) {
        this.xmppResource = xmppResource;
    }

    public int getXmppPort() {
        return xmppPort;
    }

    public void setXmppPort(int xmppPort) {
        this.xmppPort = xmppPort;
    }
}
