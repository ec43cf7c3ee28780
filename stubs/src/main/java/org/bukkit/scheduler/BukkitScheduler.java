/* Stand-in for Bukkit's scheduler (stubs/): tasks run on the server's thread as the console's ticks pass. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private static class Task {
		Runnable run;
		long next, period;
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long now;

	/**
	 * The plugin is ignored, so a disabled plug-in's tasks keep running, unlike Bukkit, which
	 * cancels them.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable run, long delay, long period) {
		Task task = new Task();
		task.run = run;
		task.next = now + delay;
		task.period = period;
		tasks.add(task);
		return tasks.size();
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable run, long delay) {
		return scheduleSyncRepeatingTask(plugin, run, delay, 0);
	}

	public void tick(long ticks) {
		for (long end = now + ticks; now < end; now++) {
			for (Task task : new ArrayList<Task>(tasks)) {
				if (task.next > now) continue;
				if (task.period > 0) task.next += task.period;
				else tasks.remove(task);
				try {
					task.run.run();
				} catch (RuntimeException e) {
					Bukkit.getServer().print("A task failed: " + e);
				}
			}
		}
	}
}
