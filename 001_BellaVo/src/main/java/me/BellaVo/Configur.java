/*
 * Loads the YAML configuration file from the plugin data folder on first access and layers the
 * bundled resource of the same name under it as defaults. It writes the configuration back on
 * request, but save does nothing until a load has happened.
 */
package me.BellaVo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Configur {

	private GreyList gl;

	public Configur(GreyList gl) {
		this.gl = gl;
	}
	                                                                 // Configuration interface for external manipulation.

	private FileConfiguration config = null;
	private File configFile = null;
	
	public FileConfiguration config() {
		if (config == null) {
			load();
		}
		return config;
	}

	public void load() {
		if (configFile == null) {
			configFile = new File(gl.getDataFolder(), "configuration.yml");
		}
		config = YamlConfiguration.loadConfiguration(configFile);
		InputStream defConfigStream = gl.getResource("configuration.yml");
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			// Keys missing from the file are read from the bundled copy; once copyDefaults is on,
			// save writes those keys into the file.
			config.setDefaults(defConfig);
		}
	}  
	
	public void save() {
		if ((config == null) || (configFile == null)) {
			return;
		}
		try {
			config.save(configFile);
		}
		catch (IOException ex) {
			Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save " + configFile, ex);
		}
	}

}
