package ai.protectt.app.security.shouldnotobfuscated.dto;

/**
 * Stand-in for the protection SDK's threat report (the SDK is not served): a rule's alert data with what the check
 * found. For the block-list (44) and warn-list (35) codes the result is the JSON map of the listed apps.
 */
public class ThreatDetails extends AlertData {
    public String result;
    public String blockListApp;
    public String warnListApp;

    public ThreatDetails(int ruleid, String title, String appName, String msg, String ruleaction, String result,
            String shortDescription, String recommendation, String redirectUrl, int forceCloseTime,
            String clearDataFlag) {
        super(ruleid, title, appName, msg, ruleaction, shortDescription, recommendation, redirectUrl,
                forceCloseTime, clearDataFlag);
        this.result = result;
        this.blockListApp = ruleid == 44 ? result : null;
        this.warnListApp = ruleid == 35 ? result : null;
    }
}
