package ai.protectt.app.security.shouldnotobfuscated.dto;

/**
 * Stand-in for the protection SDK's configuration object (the SDK is not served): the settings the app hands
 * to the protection layer, kept as given.
 */
public class ProtectionConfig {
    private String packageName;
    private String appName;
    private String channelLicenseKey;
    private int clientId;
    private int channelId;
    private String password;
    private String mainAppVersionCode;
    private String appVersionName;

    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getChannelLicenseKey() { return channelLicenseKey; }
    public void setChannelLicenseKey(String channelLicenseKey) { this.channelLicenseKey = channelLicenseKey; }
    public void setClientId(int clientId) { this.clientId = clientId; }
    public void setChannelId(int channelId) { this.channelId = channelId; }
    public void setPassword(String password) { this.password = password; }
    public void setMainAppVersionCode(String mainAppVersionCode) { this.mainAppVersionCode = mainAppVersionCode; }
    public void setAppVersionName(String appVersionName) { this.appVersionName = appVersionName; }
}
