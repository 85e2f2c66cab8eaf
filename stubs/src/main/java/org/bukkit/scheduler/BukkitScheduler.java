// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

	/** Runs the task on the server's main thread once that many ticks (20 a second) have passed. */
	void runTaskLater(Plugin plugin, Runnable task, long delay);
}
