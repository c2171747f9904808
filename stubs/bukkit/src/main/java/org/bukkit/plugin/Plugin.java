// Stand-in for Bukkit's Plugin: what the plugins call on another plugin they look up.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

	FileConfiguration getConfig();

	void saveConfig();

	void reloadConfig();
}
