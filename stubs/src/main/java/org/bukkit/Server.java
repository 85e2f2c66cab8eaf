// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	/** The online player with that name, or null. */
	Player getPlayer(String name);

	Collection<? extends Player> getOnlinePlayers();

	/** Sends the message to every online player and the console. */
	void broadcastMessage(String message);

	BukkitScheduler getScheduler();
}
