// Stand-in for Bukkit's FileConfigurationOptions: whether save writes the default keys, and the path separator.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	private boolean copyDefaults;
	private char pathSeparator = '.';

	public boolean copyDefaults() {
		return copyDefaults;
	}

	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public char pathSeparator() {
		return pathSeparator;
	}

	public FileConfigurationOptions pathSeparator(char value) {
		pathSeparator = value;
		return this;
	}
}
