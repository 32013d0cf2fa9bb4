package rollout;

import app.json.JsonEncoderConfig;
import app.json.EncoderConfigBuilder;

public abstract class RolloutAssignmentBase {
    public static final int SCHEMA_VERSION;
    public static final EncoderConfigBuilder JSON_ENCODER_CONFIG;

    static {
        SCHEMA_VERSION = 0;
        // Registers one encoder for both the base type and the concrete class when this class
        // first loads, and keeps them as the config for encoding rollout assignments as JSON.
        EncoderConfigBuilder jsonEncoderConfig = new JsonEncoderConfig();
        RolloutEncoder rolloutEncoder = RolloutEncoder.INSTANCE;
        jsonEncoderConfig.registerEncoder(RolloutAssignmentBase.class, rolloutEncoder);
        jsonEncoderConfig.registerEncoder(RolloutAssignment.class, rolloutEncoder);
        JSON_ENCODER_CONFIG = jsonEncoderConfig;
    }
}
