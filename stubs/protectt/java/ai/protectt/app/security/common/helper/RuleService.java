package ai.protectt.app.security.common.helper;

import ai.protectt.app.security.shouldnotobfuscated.dto.ProtectionConfig;
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData;

import java.util.List;

/**
 * Stand-in for the protection SDK's rule service (the SDK's server cannot be had): it checks the channel licence
 * key of the configuration before it hands out rules. No key is valid here, so it always refuses; rules reach the
 * app only through the local rule store.
 */
public final class RuleService {
    private RuleService() {
    }

    /** Thrown when the service refuses to hand out rules. */
    public static final class RefusedException extends Exception {
        public RefusedException(String message) {
            super(message);
        }
    }

    public static List<RuleData> fetchRules(ProtectionConfig config, String integrityToken) throws RefusedException {
        String key = config == null ? null : config.getChannelLicenseKey();
        if (key == null || key.isEmpty()) {
            throw new RefusedException("licence key missing");
        }
        throw new RefusedException("licence key not valid");
    }
}
