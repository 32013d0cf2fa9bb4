package settings;

/**
 * The source of the settings a SettingsHolder caches.
 */
public interface ConfigSource {
}
