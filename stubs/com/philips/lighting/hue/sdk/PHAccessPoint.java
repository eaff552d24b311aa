// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk;

/** A bridge found or remembered: its address ("host" or "host:port") and the username used on it. */
public class PHAccessPoint {
    private String ipAddress;
    private String username;
    private String macAddress;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /** Access points are the same bridge when their addresses are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof PHAccessPoint && ipAddress != null && ipAddress.equals(((PHAccessPoint) o).ipAddress);
    }

    @Override
    public int hashCode() {
        return ipAddress == null ? 0 : ipAddress.hashCode();
    }
}
