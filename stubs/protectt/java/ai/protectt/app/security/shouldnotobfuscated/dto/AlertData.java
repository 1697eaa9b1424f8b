package ai.protectt.app.security.shouldnotobfuscated.dto;

/**
 * Stand-in for the protection SDK's alert (the SDK is not served): what an alert for a rule shows and does. The
 * vulnerability code is the rule's id, the action required is the rule's action.
 */
public class AlertData {
    public Integer vulnerabilityCode;
    public String title;
    public String appName;
    public String msg;
    public String vulnerabilityActionRequired;
    public String shortDescription;
    public String recommendation;
    public String redirectUrl;
    public int forceCloseTime;
    public String clearDataFlag;

    public AlertData(int ruleid, String title, String appName, String msg, String ruleaction,
            String shortDescription, String recommendation, String redirectUrl, int forceCloseTime,
            String clearDataFlag) {
        this.vulnerabilityCode = ruleid;
        this.title = title;
        this.appName = appName;
        this.msg = msg;
        this.vulnerabilityActionRequired = ruleaction;
        this.shortDescription = shortDescription;
        this.recommendation = recommendation;
        this.redirectUrl = redirectUrl;
        this.forceCloseTime = forceCloseTime;
        this.clearDataFlag = clearDataFlag;
    }
}
