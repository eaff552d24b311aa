// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.model;

/**
 * The bridge's configuration. The IP address is the address the SDK reached the bridge at
 * ("host" or "host:port"), so it can be stored and used to reconnect.
 */
public class PHBridgeConfiguration {
    private String ipAddress;
    private String name;
    private String bridgeID;
    private String modelId;
    private String macAddress;
    private String gateway;
    private String APIVersion;
    private String softwareVersion;
    private int zigbeeChannel;
    private String timeZone;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBridgeID() {
        return bridgeID;
    }

    public void setBridgeID(String bridgeID) {
        this.bridgeID = bridgeID;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getAPIVersion() {
        return APIVersion;
    }

    public void setAPIVersion(String APIVersion) {
        this.APIVersion = APIVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public int getZigbeeChannel() {
        return zigbeeChannel;
    }

    public void setZigbeeChannel(int zigbeeChannel) {
        this.zigbeeChannel = zigbeeChannel;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
