// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/**
 * Time moves only on tick(). A task with delay d runs d ticks later (0: at the next tick);
 * tasks due on the same tick run in order.
 */
public class BukkitScheduler {
	private static class Task {
		Plugin plugin;
		Runnable runnable;
		long due;
		long period;
		int id;
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long now = 0;
	private int nextId = 1;

	private int schedule(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.due = now + Math.max(1, delay);
		task.period = period;
		task.id = nextId++;
		tasks.add(task);
		return task.id;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, 0);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, Math.max(1, period));
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(t -> t.plugin == plugin);
	}

	public void tick() {
		now++;
		List<Task> due = new ArrayList<Task>();
		for (Task task : tasks) {
			if (task.due <= now) {
				due.add(task);
			}
		}
		due.sort(Comparator.comparingLong((Task t) -> t.due).thenComparingInt(t -> t.id));
		for (Task task : due) {
			if (!tasks.contains(task)) {
				continue;
			}
			if (task.period > 0) {
				task.due += task.period;
			} else {
				tasks.remove(task);
			}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				Logger.getLogger("Minecraft").log(Level.SEVERE, "Task " + task.id + " failed", e);
			}
		}
	}
}
