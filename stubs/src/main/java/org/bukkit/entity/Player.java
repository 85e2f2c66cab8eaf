// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * This stub declares only the name methods; the Bukkit Player interface inherits many more through
 * Entity, HumanEntity and OfflinePlayer.
 */
public interface Player extends CommandSender {

	String getDisplayName();

	void setDisplayName(String name);

	String getPlayerListName();

	void setPlayerListName(String name);

	void setCustomName(String name);

	void setCustomNameVisible(boolean flag);
}
