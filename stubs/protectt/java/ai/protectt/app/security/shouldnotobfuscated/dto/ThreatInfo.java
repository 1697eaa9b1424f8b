package ai.protectt.app.security.shouldnotobfuscated.dto;

/** Stand-in for the protection SDK's queued threat (the SDK is not served): a threat report without a result. */
public class ThreatInfo extends ThreatDetails {
    public ThreatInfo(int ruleid, String title, String appName, String msg, String ruleaction,
            String shortDescription, String recommendation, String redirectUrl, int forceCloseTime,
            String clearDataFlag) {
        super(ruleid, title, appName, msg, ruleaction, null, shortDescription, recommendation, redirectUrl,
                forceCloseTime, clearDataFlag);
    }
}
