/*
 * Serializes a RolloutAssignment through an ObjectEncoderContext by adding its five fields under
 * fixed names, in a set order. The single shared INSTANCE holds no state.
 */
package rollout;

import java.io.IOException;

import app.json.ObjectEncoder;
import app.json.ObjectEncoderContext;

/**
 * Writes a RolloutAssignment's five fields.
 */
public final class RolloutEncoder implements ObjectEncoder {
    public static final RolloutEncoder INSTANCE = new RolloutEncoder();

    @Override
    public final void encode(Object value, ObjectEncoderContext context) throws IOException {
        // A value that is not a RolloutAssignment throws ClassCastException here, before any field
        // is added.
        RolloutAssignment assignment = (RolloutAssignment) value;
        context.add("rolloutId", assignment.rolloutId);
        context.add("variantId", assignment.variantId);
        context.add("parameterKey", assignment.parameterKey);
        context.add("parameterValue", assignment.parameterValue);
        context.add("templateVersion", assignment.templateVersion);
    }
}
