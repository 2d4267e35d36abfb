/*
 * Holds one snapshot of client device and network details as plain strings that are filled through
 * setters and read back through getters, with no checks or conversion. Every field starts null and
 * stays null until its setter runs. toString renders all seventeen fields into one line. Because
 * the class is Serializable and holds only String fields, an instance can be written whole with
 * Java serialization.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

public class LLDeviceInfo implements Serializable {
    private String appType;
    private String clientIp;
    private String clientType;
    private String imei;
    /**
     * Kept as a String rather than a boolean, so whatever text the caller sets is stored unchanged
     * and never interpreted here.
     */
    private String jailBroken;
    /**
     * Latitude and longitude are strings as well, so no range check or numeric parsing happens;
     * any text, an empty string included, is accepted and returned as given.
     */
    private String latitude;
    private String longitude;
    private String macAddr;
    private String machineId;
    private String manufacturer;
    private String netType;
    private String network;
    private String osModel;
    private String osRelease;
    private String screen;
    private String sdkVersion;
    private String simId;

    /**
     * The no-argument constructor leaves every field null, so an instance is built empty and then
     * filled one setter at a time.
     */
    public LLDeviceInfo() {
    }

    public String getAppType() {
        return this.appType;
    }

    public String getClientIp() {
        return this.clientIp;
    }

    public String getClientType() {
        return this.clientType;
    }

    public String getImei() {
        return this.imei;
    }

    public String getJailBroken() {
        return this.jailBroken;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getMacAddr() {
        return this.macAddr;
    }

    public String getMachineId() {
        return this.machineId;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getNetType() {
        return this.netType;
    }

    public String getNetwork() {
        return this.network;
    }

    public String getOsModel() {
        return this.osModel;
    }

    public String getOsRelease() {
        return this.osRelease;
    }

    public String getScreen() {
        return this.screen;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public String getSimId() {
        return this.simId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setJailBroken(String jailBroken) {
        this.jailBroken = jailBroken;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOsModel(String osModel) {
        this.osModel = osModel;
    }

    public void setOsRelease(String osRelease) {
        this.osRelease = osRelease;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    /**
     * Fields appear in a different order from their declarations, starting with clientType and
     * ending with latitude, so anything matching this output must follow this order. Each value is
     * wrapped in single quotes. A null field prints as 'null' because string concatenation turns a
     * null reference into the text null, so an unset imei yields imei='null'. Values are not
     * escaped, so a quote inside a value appears unchanged between the quotes.
     */
    public String toString() {
        return "LLDeviceInfo{clientType='" + this.clientType + '\'' + ", clientIp='" + this.clientIp + '\'' + ", imei='" + this.imei + '\'' + ", simId='" + this.simId + '\'' + ", machineId='" + this.machineId + '\'' + ", macAddr='" + this.macAddr + '\'' + ", appType='" + this.appType + '\'' + ", screen='" + this.screen + '\'' + ", manufacturer='" + this.manufacturer + '\'' + ", osModel='" + this.osModel + '\'' + ", sdkVersion='" + this.sdkVersion + '\'' + ", osRelease='" + this.osRelease + '\'' + ", network='" + this.network + '\'' + ", netType='" + this.netType + '\'' + ", jailBroken='" + this.jailBroken + '\'' + ", longitude='" + this.longitude + '\'' + ", latitude='" + this.latitude + '\'' + '}';
    }
}
