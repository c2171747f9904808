// Stand-in for the PermissionsBukkit plugin: its configuration, where '/' separates paths (users/<name>/groups).
package stubs.permissions;

import org.bukkit.plugin.java.JavaPlugin;

public class PermissionsBukkit extends JavaPlugin {

	@Override
	public void reloadConfig() {
		super.reloadConfig();
		getConfig().options().pathSeparator('/');
	}
}
