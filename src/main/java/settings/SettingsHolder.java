/*
 * Pairs a ConfigSource with a HashMap cache that starts empty when constructed.
 */
package settings;

import android.content.Context;

import java.util.HashMap;

public final class SettingsHolder {
	public final ConfigSource config;
	public final HashMap cache;

	public SettingsHolder(Context context, ConfigSource configSource) {
		this.cache = new HashMap();
		this.config = configSource;
	}
}
