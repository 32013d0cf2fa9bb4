package app.remoteconfig;

import java.util.ArrayList;
import java.util.function.BiConsumer;

/**
 * Resolves parameter values from the active config, then the defaults, and tells the listeners
 * which active values were read.
 */
public final class ParameterResolver {
    public FetchedConfig activeCache;
    public FetchedConfig defaultCache;
    public final ArrayList<BiConsumer<String, FetchedConfig>> listeners = new ArrayList<>();

    /**
     * The value of key in the cached config, or null when there is no config or no such key.
     */
    public static String readString(FetchedConfig cache, String key) {
        // A key absent from configs and a missing config both give null, never an empty string.
        if (cache == null || !cache.configs.has(key)) {
            return null;
        }
        // Non-string values come back in their string form, for example 5 as "5".
        return cache.configs.optString(key);
    }

    public static FetchedConfig readConfig(FetchedConfig cache) {
        // Returns the cache unchanged; null in gives null out.
        return cache;
    }

    public final void notifyListeners(FetchedConfig config, String key) {
        // With no config there is no notification, so listeners never receive null.
        if (config == null) {
            return;
        }
        // Listeners run in the order they were added, on the calling thread.
        for (BiConsumer<String, FetchedConfig> listener : listeners) {
            listener.accept(key, config);
        }
    }
}
