// Stand-in for Bukkit's FileConfiguration and its sections: nested maps addressed by separated paths, with defaults behind them.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class FileConfiguration {

	protected Map<String, Object> root = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	private String[] keys(String path) {
		return path.split(Pattern.quote(String.valueOf(options.pathSeparator())), -1);
	}

	/** The value at the path in this file alone, a nested map for a section. */
	private Object find(String path) {
		Object node = root;
		for (String key : keys(path)) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	/** The value at the path, or the defaults' value when the file has none. */
	public Object get(String path) {
		Object value = find(path);
		// For a section this returns the nested map, where Bukkit returns a ConfigurationSection.
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public String getString(String path, String def) {
		Object value = find(path);
		return value == null ? def : value.toString();
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public int getInt(String path) {
		return get(path) instanceof Number value ? value.intValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		if (get(path) instanceof List<?> values) {
			for (Object value : values) {
				// Bukkit keeps only strings and primitive wrappers; this stub adds any non-null
				// element by its toString.
				if (value != null) {
					list.add(value.toString());
				}
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = keys(path);
		Map<String, Object> node = root;
		for (int i = 0; i < keys.length - 1; i++) {
			node = (Map<String, Object>) node.compute(keys[i], (key, old) -> old instanceof Map ? old : new LinkedHashMap<String, Object>());
		}
		if (value == null) {
			node.remove(keys[keys.length - 1]);
		} else {
			node.put(keys[keys.length - 1], value);
		}
	}

	/** Adds to the map what the defaults hold and it lacks, sections included. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> from, Map<String, Object> to) {
		from.forEach((key, value) -> {
			Object old = to.get(key);
			if (value instanceof Map && (old == null || old instanceof Map)) {
				to.put(key, merge((Map<String, Object>) value, old == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) old));
			} else if (old == null) {
				to.put(key, value);
			}
		});
		return to;
	}

	public abstract String saveToString();

	public void save(File file) throws IOException {
		if (options.copyDefaults() && defaults != null) {
			merge(defaults.root, root);
		}
		if (file.getAbsoluteFile().getParentFile() != null) {
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}
}
