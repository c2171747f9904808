// Stand-in for Bukkit's scheduler: a task runs after its delay in ticks (20 a second), an async one on another thread,
// a sync one on the server's main thread, the console's, at its first action or wait once the delay is over.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private record Task(long due, JavaPlugin plugin, Runnable task) {
	}

	/**
	 * Async tasks share this one thread, so a slow one delays the rest; Bukkit runs them side by
	 * side.
	 */
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "Scheduler");
		thread.setDaemon(true);
		return thread;
	});
	private final PriorityQueue<Task> sync = new PriorityQueue<Task>(Comparator.comparingLong(Task::due));
	private final AtomicInteger ids = new AtomicInteger();

	/** The task is dropped when its plugin is disabled before it is due. */
	public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		executor.schedule(() -> run((JavaPlugin) plugin, task), delay * 50, TimeUnit.MILLISECONDS);
		return ids.incrementAndGet();
	}

	/** The task is dropped when its plugin is disabled before it is due. */
	public synchronized int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		sync.add(new Task(System.currentTimeMillis() + delay * 50, (JavaPlugin) plugin, task));
		return ids.incrementAndGet();
	}

	/** Runs on the calling thread, the main one, each sync task that is due. */
	public void runDue() {
		for (Task task = next(); task != null; task = next()) {
			run(task.plugin, task.task);
		}
	}

	private synchronized Task next() {
		return sync.isEmpty() || sync.peek().due > System.currentTimeMillis() ? null : sync.poll();
	}

	private static void run(JavaPlugin plugin, Runnable task) {
		try {
			if (plugin.isEnabled()) {
				task.run();
			}
		} catch (RuntimeException ex) {
			ex.printStackTrace(System.out);
		}
	}

	public void shutdown() {
		executor.shutdownNow();
	}
}
