// Stand-in for a Bukkit server: a console program that does the host's part, not a game. It loads
// the plugin that plugin.yml on the classpath names, and typed lines act as players:
//   join <name> [<permission> ...]   the player comes online, holding those permission nodes
//   <name> /<command> [<args> ...]   that player runs a command
//   /<command> [<args> ...]          the console runs it
//   list                             each online player's names
//   wait <seconds>                   time passes before the next line, and scheduled tasks run
//   stop, or the end of the input    the plugin is disabled, tasks not yet run are dropped, and the server ends
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class ConsoleServer implements Server {

	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	private ConsoleServer() throws ReflectiveOperationException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		commands = description.getCommands();
		plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
	}

	public static void main(String[] args) throws ReflectiveOperationException, IOException, InterruptedException {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Loads and enables the plugin, acts on each line, then disables it. */
	public static void run(BufferedReader in) throws ReflectiveOperationException, IOException, InterruptedException {
		ConsoleServer server = new ConsoleServer();
		Bukkit.setServer(server);
		server.plugin.onEnable();
		String line;
		while ((line = in.readLine()) != null && !(line = line.trim()).equals("stop")) {
			String[] words = line.split("\\s+");
			if (words[0].equals("wait") && words.length > 1 && words[1].matches("\\d+")) {
				Thread.sleep(Long.parseLong(words[1]) * 1000);
				continue;
			}
			// Scheduled tasks run in between lines, never during one, as on a server's main thread.
			synchronized (server) {
				Player player = server.getPlayer(words[0]);
				if (words[0].equals("join") && words.length > 1) {
					server.players.put(words[1].toLowerCase(), new StandInPlayer(words[1], List.of(words).subList(2, words.length)));
				} else if (words[0].equals("list")) {
					server.players.values().forEach(System.out::println);
				} else if (words[0].startsWith("/")) {
					server.dispatch(server.console, words, 0);
				} else if (player != null && words.length > 1 && words[1].startsWith("/")) {
					server.dispatch(player, words, 1);
				} else if (!line.isBlank()) {
					System.out.println("Unknown input: " + line);
				}
			}
		}
		server.timer.shutdownNow();
		server.timer.awaitTermination(10, TimeUnit.SECONDS);
		server.plugin.onDisable();
	}

	/** Hands a command that plugin.yml lists to the plugin, and sends its usage when that returns false. */
	private void dispatch(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		String name = label.toLowerCase();
		Map<String, Object> entry = commands.get(name);
		if (entry == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		Command command = new Command(name, String.valueOf(entry.get("usage")));
		if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", label));
		}
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public BukkitScheduler getScheduler() {
		return (plugin, task, delay) -> timer.schedule(() -> {
			synchronized (this) {
				task.run();
			}
		}, delay * 50, TimeUnit.MILLISECONDS);
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public void broadcastMessage(String message) {
		players.values().forEach(player -> player.sendMessage(message));
		console.sendMessage(message);
	}

	/** Starts with its display and list name set to its own name and keeps every name it is given. */
	private static class StandInPlayer implements Player {

		private final String name;
		private final List<String> permissions;
		private String displayName;
		private String listName;
		private String customName;
		private boolean customNameVisible;

		StandInPlayer(String name, List<String> permissions) {
			this.name = name;
			this.permissions = permissions;
			displayName = name;
			listName = name;
		}

		public void sendMessage(String message) {
			System.out.println("[" + name + "] " + message);
		}

		public boolean hasPermission(String node) {
			return permissions.contains(node);
		}

		public String getName() {
			return name;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String name) {
			displayName = name;
		}

		public String getPlayerListName() {
			return listName;
		}

		public void setPlayerListName(String name) {
			listName = name;
		}

		public void setCustomName(String name) {
			customName = name;
		}

		public void setCustomNameVisible(boolean flag) {
			customNameVisible = flag;
		}

		@Override
		public String toString() {
			return name + ": display=" + displayName + ", list=" + listName + ", custom=" + customName
					+ ", visible=" + customNameVisible;
		}
	}
}
