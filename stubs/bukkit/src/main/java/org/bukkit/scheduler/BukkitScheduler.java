// Stand-in for Bukkit's scheduler: a task runs after its delay in ticks (20 a second) on another thread.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "Scheduler");
		thread.setDaemon(true);
		return thread;
	});
	private final AtomicInteger ids = new AtomicInteger();

	/** The task is dropped when its plugin is disabled before it is due. */
	public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		executor.schedule(() -> {
			try {
				if (((JavaPlugin) plugin).isEnabled()) {
					task.run();
				}
			} catch (RuntimeException ex) {
				ex.printStackTrace(System.out);
			}
		}, delay * 50, TimeUnit.MILLISECONDS);
		return ids.incrementAndGet();
	}

	public void shutdown() {
		executor.shutdownNow();
	}
}
