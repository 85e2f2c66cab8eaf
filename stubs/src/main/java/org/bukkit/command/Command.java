// Stand-in for the Bukkit API: a command as plugin.yml registers it.
package org.bukkit.command;

public class Command {

	private final String name;
	private final String usage;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	/** The registered name, whatever label was typed. */
	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}
}
