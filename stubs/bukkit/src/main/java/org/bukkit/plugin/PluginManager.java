// Stand-in for Bukkit's PluginManager: the loaded plugins, and the listener methods the server calls for each event.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private record Handler(JavaPlugin plugin, Listener listener, Method method, EventPriority priority) {
	}

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final Set<JavaPlugin> started = new HashSet<JavaPlugin>();
	private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
	private final Logger log = Logger.getLogger("Minecraft");

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Collection<JavaPlugin> getPlugins() {
		return plugins.values();
	}

	public void addPlugin(JavaPlugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	/** Enables the plugin once, after the loaded plugins that its depend and softdepend name. */
	public void enablePlugin(JavaPlugin plugin) {
		if (!started.add(plugin)) {
			return;
		}
		for (String key : List.of("depend", "softdepend")) {
			if (plugin.getDescription().get(key) instanceof List<?> names) {
				names.stream().map(plugins::get).filter(other -> other != null).forEach(this::enablePlugin);
			}
		}
		try {
			plugin.setEnabled(true);
		} catch (RuntimeException | LinkageError ex) {
			log.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), ex);
			disablePlugin(plugin);
		}
	}

	/** Calls onDisable and drops the plugin's listeners; its commands stop running. */
	public void disablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(false);
		// Services the plugin registered stay in the ServicesManager, unlike Bukkit, which
		// unregisters them on disable.
		handlers.removeIf(handler -> handler.plugin == plugin);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null && method.getParameterCount() == 1) {
				handlers.add(new Handler((JavaPlugin) plugin, listener, method, handler.priority()));
			}
		}
	}

	/** Calls each handler of exactly this event's class, LOWEST priority first. */
	public void callEvent(Event event) {
		// EventHandler's ignoreCancelled is never read, so a cancelled event still reaches every
		// handler, unlike Bukkit, which skips handlers that set it.
		handlers.stream().filter(handler -> handler.method.getParameterTypes()[0] == event.getClass())
				.sorted(Comparator.comparing(Handler::priority)).forEachOrdered(handler -> {
					try {
						handler.method.invoke(handler.listener, event);
					} catch (InvocationTargetException ex) {
						log.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName(), ex.getCause());
					} catch (IllegalAccessException ex) {
						throw new IllegalStateException(ex);
					}
				});
	}
}
