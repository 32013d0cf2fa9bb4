package rollout;

import g5.EncoderConfigBuilder;
import app.json.JsonEncoderConfig;

public abstract class RolloutAssignmentBase {
    public static final int SCHEMA_VERSION;

    static {
        SCHEMA_VERSION = 0;
        // Registers one encoder for both the base type and the concrete class when this class
        // first loads.
        EncoderConfigBuilder jsonEncoderConfig = new JsonEncoderConfig();
        RolloutEncoder rolloutEncoder = RolloutEncoder.INSTANCE;
        jsonEncoderConfig.registerEncoder(RolloutAssignmentBase.class, rolloutEncoder);
        jsonEncoderConfig.registerEncoder(RolloutAssignment.class, rolloutEncoder);
    }
}
