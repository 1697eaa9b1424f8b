package ai.protectt.app.security.shouldnotobfuscated.dto;

/** Stand-in for the protection SDK's rule parameter (the SDK is not served): one value of a rule. */
public class AddParam {
    public String addpar1;

    public AddParam() {
    }

    public AddParam(String addpar1) {
        this.addpar1 = addpar1;
    }
}
