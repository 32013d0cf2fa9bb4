package app.remoteconfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fetched remote config: the parameter values, the rollouts behind them and when it was fetched.
 */
public final class FetchedConfig {
    /**
     * readString looks parameter keys up in this object.
     */
    public final JSONObject configs;
    public final JSONArray rolloutMetadata;
    public final long fetchTime;

    /**
     * Keeps the given objects themselves, so later changes to them show through here.
     */
    public FetchedConfig(JSONObject configs, JSONArray rolloutMetadata, long fetchTime) {
        this.configs = configs;
        this.rolloutMetadata = rolloutMetadata;
        this.fetchTime = fetchTime;
    }
}
