package rollout;

/**
 * The rollouts active in a config: see RolloutsState.
 */
public abstract class RolloutStateBase {
}
