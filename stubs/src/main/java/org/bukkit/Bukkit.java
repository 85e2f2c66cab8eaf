// Stand-in for the Bukkit API: hands the static calls on to the server that runs the plugin.
package org.bukkit;

public final class Bukkit {

	private static Server server;

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}
}
