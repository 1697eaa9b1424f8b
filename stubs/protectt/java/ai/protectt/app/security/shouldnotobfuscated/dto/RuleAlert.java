package ai.protectt.app.security.shouldnotobfuscated.dto;

/** Stand-in for the protection SDK's rule notice to the threat listener (the SDK is not served). */
public class RuleAlert extends AlertData {
    public RuleAlert(int ruleid, String title, String appName, String msg, String ruleaction,
            String shortDescription, String recommendation, String redirectUrl, int forceCloseTime,
            String clearDataFlag) {
        super(ruleid, title, appName, msg, ruleaction, shortDescription, recommendation, redirectUrl,
                forceCloseTime, clearDataFlag);
    }
}
