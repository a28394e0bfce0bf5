// Stand-in for the Bukkit API: runs repeating tasks when their tick comes.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	// Each task with the tick it is next due and its period.
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<Runnable, long[]>();
	private long tick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] {tick + delay, period});
		return tasks.size();
	}

	public void tick() {
		for (Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
			if (task.getValue()[0] <= tick) {
				task.getValue()[0] += task.getValue()[1];
				task.getKey().run();
			}
		}
		tick++;
	}
}
