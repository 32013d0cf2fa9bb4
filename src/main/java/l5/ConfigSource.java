package l5;

/**
 * The source of the settings a SettingsHolder caches.
 */
public interface ConfigSource {
}
