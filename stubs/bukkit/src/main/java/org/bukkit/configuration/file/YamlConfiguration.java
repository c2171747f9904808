// Stand-in for Bukkit's YamlConfiguration: a FileConfiguration read and written as YAML through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(root);
	}

	/** YAML keys may read as numbers or booleans; paths name them by their text. */
	private static Map<String, Object> strings(Map<?, ?> map) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		map.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map ? strings((Map<?, ?>) value) : value));
		return result;
	}

	private static YamlConfiguration load(Reader reader) throws IOException {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader in = reader) {
			if (new Yaml().load(in) instanceof Map<?, ?> map) {
				config.root = strings(map);
			}
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(InputStream stream) {
		try {
			return load(new InputStreamReader(stream, StandardCharsets.UTF_8));
		} catch (IOException | RuntimeException ex) {
			Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load configuration: " + ex);
			return new YamlConfiguration();
		}
	}

	/** A file that does not exist yet gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		try {
			return file.exists() ? loadConfiguration(new FileInputStream(file)) : new YamlConfiguration();
		} catch (IOException ex) {
			return new YamlConfiguration();
		}
	}
}
