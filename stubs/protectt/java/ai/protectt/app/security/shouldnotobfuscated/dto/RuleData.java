package ai.protectt.app.security.shouldnotobfuscated.dto;

import java.util.List;

/**
 * Stand-in for the protection SDK's rule (the SDK is not served): one check to run, named by {@code methodname},
 * with its parameters, the action and texts of its alert, and the fields a report stamps on it.
 */
public class RuleData {
    public int ruleid;
    public String title;
    public String msg;
    public String ruleaction;
    public String methodname;
    public String shortdescription;
    public String recommendation;
    public String redirecturl;
    public int forceCloseTime;
    public String clearDataFlag;
    public List<AddParam> addparmsList;
    public int callbackFlag;
    public String adaptiveFlag;
    public String adaptiveConfig;
    public String forceAccept;
    public String mobileSessionID;
    public String threatDateAndTime;
    public String threatDetectedFlag;
    public String result;
}
