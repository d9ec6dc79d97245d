/*
 * Holds the per-app settings the network layer reads: a base URL fixed at construction, a channel
 * and version name that can be set afterwards, and a debug flag.
 */
package com.branetix.library.network;

public final class ApiStrategy {

    private String appChannel;
    private String appVersionName;
    /**
     * Nothing here changes this value, so isDebug() returns false. DefaultApi uses it to log full
     * request and response bodies.
     */
    private boolean debug = false;
    private String baseUrl;

    /**
     * Only the base URL is required; channel and version stay null until set, and DefaultApi reads
     * the version as soon as it is constructed.
     */
    public ApiStrategy(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public void setAppChannel(String channel){
        this.appChannel = channel;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppVersionName(String version) {
       this.appVersionName = version;
    }

    public String  getAppVersionName() {
        return appVersionName;
    }


    public boolean isDebug() {
        return debug;
    }

    @Override
    public String toString() {
        return "ApiStrategy{" +
                "AppChannel='" + appChannel + '\'' +
                ", AppVersionName='" + appVersionName + '\'' +
                ", isDebug=" + debug +
                ", baseUrl='" + baseUrl + '\'' +
                '}';
    }

}
