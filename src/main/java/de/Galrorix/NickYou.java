/*
 * Bukkit plugin that lets players change the name shown in chat, in the player list and above
 * their head, reset it, look up the real name behind a nick, and stage fake leave and join
 * broadcasts. All work happens in onCommand, which turns away non-player senders and then matches
 * the command name, ignoring case, against each command in turn; every branch checks its own
 * permission node before acting. The plugin keeps no nick state of its own: the display name, list
 * name and custom name on each Player are the only state. A player counts as nicked when the
 * display name or the list name differs from the login name.
 */
package de.Galrorix;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class NickYou extends JavaPlugin {

	private JavaPlugin plugin;
	/**
	 * Prefix put before most player messages; the § codes are Minecraft chat formatting, so the
	 * plugin name is coloured green and the text after it returns to white.
	 */
	public String PluginName = "[§aNickYou§f] ";
	public String PluginNameConsole = "[NickYou]";

	@Override
	public void onEnable() // Was beim aktivieren passiert
	{
		// The banner goes to standard output instead of the plugin logger. The version is read
		// from the plugin description, which Bukkit loads from plugin.yml.
		System.out.println("--------------------------------------");
		System.out.println("     NickYou loaded successfully!");
		System.out.println("     Version: " + getDescription().getVersion());
		System.out.println("     Developer: ExampleDev");
		System.out.println("--------------------------------------");
	}

	@Override
	public void onDisable() // Was beim deaktivieren passiert
	{
		// Only prints a banner; nicks already applied to online players are left as they are when
		// the plugin stops.
		System.out.println("----------------------------------------");
		System.out.println("   NickYou was unfortunately stopped!");
		System.out.println("----------------------------------------");
	}

	@Override
	// Was bei den Comamnds alles passiert
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {

		// Returning true tells Bukkit the command was handled, so the console gets only this line
		// and no usage text.
		if (!(sender instanceof Player)) {
			System.out.println("You can't use the console for this plugin!");
			return true;
		}

		// From here on the sender is used as a Player. Every other sender is turned away above.
		final Player p = (Player) sender;

		// Help page listing every command of the plugin, guarded by the nick.list node.
		if (command.getName().equalsIgnoreCase("nickyou")) // Standard-Befehl von
														// Nickyou
		{
			if (p.hasPermission("nick.list")) {
				// Up to two extra words are accepted and ignored; three or more are rejected
				// before the list is sent.
				if (args.length > 2) {
					p.sendMessage("§4Too many arguments");
					return true;

				}

				p.sendMessage("§3--------------------------§f");
				p.sendMessage("The Plugin §2NickYou§f in the §aVersion "
						+ getDescription().getVersion() + "§f was developed by §6ExampleDev§f!");
				p.sendMessage("§b/nickyou§f --> Shows you a list of commands. (This one)");
				p.sendMessage("§b/nick <Nickname>§f --> Choose your nickname.");
				p.sendMessage("§b/unnick (<Player>)§f --> Removes your nick. Or removes nick from a another player.");
				p.sendMessage("§b/fakejoinnick <Nickname>§f --> Simulates that a player has joined the server and simultaneously change your name.");
				p.sendMessage("§b/nickplayer <Player> <Nickname>§f --> Changes from other players the name. (The player will see it when you have nicked him.)");
				p.sendMessage("§b/nicklist§f --> Shows you a list of nicknames.");
				p.sendMessage("§b/fakeleave§f --> With this command you spend a fake message that you left the game and your name will be reset.");
				p.sendMessage("§b/nickname§f --> Shows you the correct player name.");
				p.sendMessage("§3--------------------------§f");
				return true;
			} else {
				p.sendMessage(PluginName + "§4You do not have permission to perform this command!");
				return true;
			}
		}

		// Sets the sender's nick from one to five words, joined with single spaces, into display
		// name, list name and custom name alike. Example: "/nick Big Red Fox" gives args.length 3,
		// so the third block sets all three names to "Big Red Fox".
		if (command.getName().equalsIgnoreCase("nick")) // Setze neuer Name an
		{
			if (p.hasPermission("nickyou.nick")) {
				// Makes the custom name show above the player, so the nick set below also appears
				// in the world and not only in chat and the tab list.
				p.setCustomNameVisible(true);

				if (args.length == 5) {
					p.setDisplayName(args[0] + " " + args[1] + " " + args[2]
							+ " " + args[3] + " " + args[4]);
					p.setPlayerListName(args[0] + " " + args[1] + " " + args[2]
							+ " " + args[3] + " " + args[4]);
					p.setCustomName(args[0] + " " + args[1] + " " + args[2]
							+ " " + args[3] + " " + args[4]);
					p.sendMessage(PluginName + "Your name has been changed to §4" + args[0] + " "
							+ args[1] + " " + args[2] + " " + args[3] + " "
							+ args[4] + "§f.");
				}
				if (args.length == 4) {
					p.setDisplayName(args[0] + " " + args[1] + " " + args[2]
							+ " " + args[3]);
					p.setPlayerListName(args[0] + " " + args[1] + " " + args[2]
							+ " " + args[3]);
					p.setCustomName(args[0] + " " + args[1] + " " + args[2]
							+ " " + args[3]);
					p.sendMessage(PluginName + "Your name has been changed to §4" + args[0] + " "
							+ args[1] + " " + args[2] + " " + args[3] + "§f.");
				}
				if (args.length == 3) // Wenn genau 3 Argumente eingegeben wurden
				{
					p.setDisplayName(args[0] + " " + args[1] + " " + args[2]);
					p.setPlayerListName(args[0] + " " + args[1] + " " + args[2]);
					p.setCustomName(args[0] + " " + args[1] + " " + args[2]);
					p.sendMessage(PluginName + "Your name has been changed to §4" + args[0] + " "
							+ args[1] + " " + args[2] + "§f.");
				}
				if (args.length == 2) // Wenn genau 2 Argumente eingegeben wurden
				{
					p.setDisplayName(args[0] + " " + args[1]);
					p.setPlayerListName(args[0] + " " + args[1]);
					p.setCustomName(args[0] + " " + args[1]);
					p.sendMessage(PluginName + "Your name has been changed to §4" + args[0] + " "
							+ args[1] + "§f.");
				}
				if (args.length == 1) // Wenn genau 1 Argument eingegeben wurde
				{
					p.setDisplayName(args[0]);
					p.setPlayerListName(args[0]);
					p.setCustomName(args[0]);
					p.sendMessage(PluginName + "Your name has been changed to §4" + args[0] + "§f.");
				}
				// Counts of 0 and above 5 match none of the blocks above, so they reach this point
				// with no name changed and only get an error message.
				if (args.length == 0) // Überprüfe ob min. ein Argument oder
										// nicht
				{
					p.sendMessage(PluginName + "§4Too few arguments!");
					return true;
				} else if (args.length > 5) // Max 5 Wörter
				{
					p.sendMessage(PluginName + "§4Maximum 5 words!");
					return true;
				}
				return true;
			} else {
				p.sendMessage(PluginName + "§4You do not have permission to perform this command!");
				return true;
			}

		}

		// With no argument the sender's own nick is reset; with one argument the named online
		// player's nick is reset.
		if (command.getName().equalsIgnoreCase("unnick")) // Setze Name zurück
		{
			// Überprüfe ib er die Permission hat.
			if (!p.hasPermission("nickyou.nick")) {
				p.sendMessage(PluginName + "§4You do not have permission to perform this command!");
				return true;
			}

			// Setze name zurück
			if (args.length == 0) {
				// Both names already equal the login name, so there is nothing to reset and only a
				// short reply is sent.
				if (p.getName().equals(p.getDisplayName()) && p.getName().equals(p.getPlayerListName())) {
					p.sendMessage(PluginName + "But it was worth a try.");
					return true;
				}
				String Name = p.getName();
				p.setDisplayName(Name);
				p.setPlayerListName(Name);
				p.setCustomName(Name);
				// Hides the name tag again, undoing the visible flag that nick, fakejoinnick and
				// nickplayer switch on.
				p.setCustomNameVisible(false);
				p.sendMessage(PluginName + "Your name has been reset!");
				return true;
			} else if (args.length == 1)
			// Setze Name von einem Spieler zurück
			{
				Player UnnickPlayer = getServer().getPlayer(args[0]);
				// The target must be in the server's online-player collection; otherwise the
				// sender is told that name is offline and nothing changes.
				if (!getServer().getOnlinePlayers().contains(UnnickPlayer)) {
					p.sendMessage(PluginName + "The Player §b" + args[0] + "§f is offline.");
					return true;
				}
				// Same test as for the sender: the target counts as un-nicked when display name
				// and list name both equal the login name.
				if (UnnickPlayer.getName().equals(UnnickPlayer.getDisplayName()) && UnnickPlayer.getPlayerListName().equals(UnnickPlayer.getName())) {
					p.sendMessage(PluginName + "This player has not a nick!");
					return true;
				}
				// The reset and the notices to both players run only when the display name differs
				// from the login name.
				if (!UnnickPlayer.getName().equals(UnnickPlayer.getDisplayName())) {
					String UnnickPlayerName = UnnickPlayer.getName();
					UnnickPlayer.setDisplayName(UnnickPlayerName);
					UnnickPlayer.setCustomName(UnnickPlayerName);
					UnnickPlayer.setPlayerListName(UnnickPlayerName);
					UnnickPlayer.setCustomNameVisible(false);
					p.sendMessage(PluginName + "Rest name from §b" + UnnickPlayerName
							+ "§f.");
					UnnickPlayer.sendMessage(PluginName + "Your name has been reset by §c"
							+ p.getName() + ".");
					return true;
				}
			}
		}

		// Broadcasts a fake leave under the real login name, then applies a nick of one to five
		// words and broadcasts a fake join under it.
		if (command.getName().equalsIgnoreCase("fakejoinnick")) // Fake join
																// (nur für den
																// joinnick)
		{
			// Requires the node literally named nickyou.*, checked through hasPermission like the
			// other nodes.
			if (p.hasPermission("nickyou.*")) {
				if (args.length == 0) {
					p.sendMessage(PluginName + "§4Too few arguments!");
					return true;
				} else if (args.length > 5) // Es werden max. 5 Wörter
												// unterstützt.
				{
					p.sendMessage(PluginName + "§4Maximum 5 words!");
					return true;
				}
				// The leave line uses the login name, not the current display name, so it reads as
				// the real account leaving.
				Bukkit.broadcastMessage("§e" + p.getName() + " left the game.");
				Bukkit.broadcastMessage("Reason: Timeout");
				// The list name stays blank from here until one of the branches below sets the new
				// nick.
				p.setPlayerListName("");
				// Pause of 90 ticks (about 4.5 seconds) between the fake leave broadcast and the
				// fake join broadcast. The server runs on meanwhile; the nick is applied when the
				// pause ends.
				getServer().getScheduler().runTaskLater(this, () -> {
					// Runs later on the server thread; p and args are captured by the lambda, so
					// the nick comes from the words typed with the original command.
					p.setCustomNameVisible(true);

					// Same word joining as /nick, but the final message is a server-wide join
					// broadcast under the new nick instead of a private confirmation.
					if (args.length == 5) {
						p.setDisplayName(args[0] + " " + args[1] + " " + args[2]
								+ " " + args[3] + " " + args[4]);
						p.setPlayerListName(args[0] + " " + args[1] + " " + args[2]
								+ " " + args[3] + " " + args[4]);
						p.setCustomName(args[0] + " " + args[1] + " " + args[2]
								+ " " + args[3] + " " + args[4]);
						Bukkit.broadcastMessage("§e" + args[0] + " " + args[1] + " "
								+ args[2] + " " + args[3] + " " + args[4]
								+ " joined the game");
					}
					if (args.length == 4) // Wenn genau 4 Argumente eingegeben wurden
					{
						p.setDisplayName(args[0] + " " + args[1] + " " + args[2]
								+ " " + args[3]);
						p.setPlayerListName(args[0] + " " + args[1] + " " + args[2]
								+ " " + args[3]);
						p.setCustomName(args[0] + " " + args[1] + " " + args[2]
								+ " " + args[3]);
						Bukkit.broadcastMessage("§e" + args[0] + " " + args[1] + " " + args[2]
								+ " " + args[3] + " joined the game");
					}
					if (args.length == 3) // Wenn genau 3 Argumente eingegeben wurden
					{
						p.setDisplayName(args[0] + " " + args[1] + " " + args[2]);
						p.setPlayerListName(args[0] + " " + args[1] + " " + args[2]);
						p.setCustomName(args[0] + " " + args[1] + " " + args[2]);
						Bukkit.broadcastMessage("§e" + args[0] + " " + args[1] + " " + args[2]
								+ " joined the game");
					}
					if (args.length == 2) // Wenn genau 2 Argumente eingegeben wurden
					{
						p.setDisplayName(args[0] + " " + args[1]);
						p.setPlayerListName(args[0] + " " + args[1]);
						p.setCustomName(args[0] + " " + args[1]);
						Bukkit.broadcastMessage("§e" + args[0] + " " + args[1] + " joined the game");
					}
					if (args.length == 1) {
						p.setDisplayName(args[0]);
						p.setPlayerListName(args[0]);
						p.setCustomName(args[0]);
						Bukkit.broadcastMessage("§e" + args[0] + " joined the game");
					}
				}, 90);
				// Returns at once; the nick and the join broadcast only happen when the scheduled
				// task runs.
				return true;
			} else {
				p.sendMessage(PluginName + "§4You do not have permission to perform this command!");
				return true;
			}
		}

		// args[0] names the target and args[1] to args[4] form the nick, so at most four words
		// reach the name. Example: "/nickplayer Steve Big Red Fox" gives args.length 4, so Steve's
		// names become "Big Red Fox".
		if (command.getName().equalsIgnoreCase("nickplayer")) // Ich nicke dich
		// anstatt mich
		{
			if (p.hasPermission("nickyou.nick")) {
				if (args.length == 0) {
					p.sendMessage(PluginName + "§4Too few arguments!");
					return true;
				}
				String nameSender = p.getName();
				// Looks up the target by the first argument; the online check below stops the
				// command before any name is set if the target is not online.
				Player SpielerNicken = getServer().getPlayer(args[0]);
				if (!getServer().getOnlinePlayers().contains(SpielerNicken)) {
					p.sendMessage(PluginName + "The Player §b" + args[0] + "§f is offline.");
					return true;
				}
				// Switched on before the word count is examined, so the target's name tag is made
				// visible even before any of the blocks below set a name.
				SpielerNicken.setCustomNameVisible(true);
				if (args.length == 5) {
					SpielerNicken.setDisplayName(args[1] + " " + args[2] + " "
							+ args[3] + " " + args[4]);
					SpielerNicken.setPlayerListName(args[1] + " " + args[2]
							+ " " + args[3] + " " + args[4]);
					SpielerNicken.setCustomName(args[1] + " " + args[2] + " " + args[3]
							+ " " + args[4]);
					p.sendMessage(PluginName + "Change name from§b " + args[0] + "§f to §6"
							+ args[1] + " " + args[2] + " " + args[3] + " "
							+ args[4] + "§f.");
					// The notice to the target reads back the display name just set, so it shows
					// exactly what the target now appears as.
					SpielerNicken.sendMessage(PluginName + "The Player §b" + nameSender + " §fhas change your name to§6 "
							+ SpielerNicken.getDisplayName());

				}
				if (args.length == 4) {
					SpielerNicken.setDisplayName(args[1] + " " + args[2] + " "
							+ args[3]);
					SpielerNicken.setPlayerListName(args[1] + " " + args[2] + " "
							+ args[3]);
					SpielerNicken.setCustomName(args[1] + " " + args[2] + " "
							+ args[3]);
					p.sendMessage(PluginName + "Change name from§b " + args[0] + "§f to §6"
							+ args[1] + " " + args[2] + " " + args[3] + "§f.");
					SpielerNicken.sendMessage(PluginName + "The Player §b" + nameSender + " §fhas change your name to§6 "
							+ SpielerNicken.getDisplayName());

				}
				if (args.length == 3) {
					SpielerNicken.setDisplayName(args[1] + " " + args[2]);
					SpielerNicken.setPlayerListName(args[1] + " " + args[2]);
					SpielerNicken.setCustomName(args[1] + " " + args[2]);
					p.sendMessage(PluginName + "Change name from§b " + args[0] + "§f to §6"
							+ args[1] + " " + args[2] + "§f.");
					SpielerNicken.sendMessage(PluginName + "The Player §b" + nameSender + " §fhas change your name to§6 "
							+ SpielerNicken.getDisplayName());

				}
				if (args.length == 2) {
					SpielerNicken.setDisplayName(args[1]);
					SpielerNicken.setPlayerListName(args[1]);
					SpielerNicken.setCustomName(args[1]);
					p.sendMessage(PluginName + "Change name from§b " + args[0] + "§f to §6"
							+ args[1] + "§f.");
					SpielerNicken.sendMessage(PluginName + "The Player §b" + nameSender + " §fhas change your name to§6 "
							+ SpielerNicken.getDisplayName());

				}
				// More than five arguments means more than four nick words after the target name.
				if (args.length > 5) {
					p.sendMessage(PluginName + "§4Maximum 5 words!");
					return true;
				}
				return true;
			} else {
				p.sendMessage(PluginName + "§4You do not have permission to perform this command!");
				return true;
			}
		}

		// Sends a fixed set of ten example nicknames; nothing here depends on which players are
		// online or nicked.
		if (command.getName().equalsIgnoreCase("nicklist")) // Liste mit Namen
		{
			if (p.hasPermission("nickyou.nick")) {
				p.sendMessage(PluginName + "Here are a few nicknames:");
				p.sendMessage("§31.§f MasterHackerLP");
				p.sendMessage("§32.§f xxXLolipopXxx");
				p.sendMessage("§33.§f MasterCat");
				p.sendMessage("§34.§f SmokeWeed");
				p.sendMessage("§35.§f LittleSheep");
				p.sendMessage("§36.§f Drupeaker");
				p.sendMessage("§37.§f DatabaseChase");
				p.sendMessage("§38.§f Phionbret");
				p.sendMessage("§39.§f Jimmy Urin");
				p.sendMessage("§310.§f Kloklotz");
				return true;
			} else {
				p.sendMessage(PluginName + "§4You do not have permission to perform this command!");
				return true;
			}
		}
		if (command.getName().equalsIgnoreCase("fakeleave")) { // Fake Leave
			if (p.hasPermission("nickyou.fake")) {

				// Same nicked test as elsewhere; a player using the login name in both fields
				// cannot fake a leave.
				if (p.getName().equals(p.getDisplayName()) && p.getName().equals(p.getPlayerListName())) {
					p.sendMessage(PluginName + "§4Without a nick it doesn't make sense.");
					return true;
				}

				// The display name is read before the reset below so the leave broadcast can show
				// the nick rather than the real name.
				String nameSender = p.getDisplayName();
				String nameReal = p.getName();

				Bukkit.broadcastMessage("§e" + nameSender + " left the game.");
				// All three names are restored to the login name; the custom-name visibility flag
				// is left unchanged.
				p.setDisplayName(nameReal);
				p.setPlayerListName(nameReal);
				p.setCustomName(nameReal);
				return true;
			} else {
				p.sendMessage(PluginName + "§4You do not have permission to perform this command!");
				return true;
			}
		}
		// Reveals the login name behind another player's nick; exactly one argument naming an
		// online player is expected.
		if (command.getName().equalsIgnoreCase("nickname")) // Zeigt den echten Namen
		{
			if (!p.hasPermission("nickyou.nickname")) {
				p.sendMessage(PluginName + "§4You do not have permission to perform this command!");
				return true;
			}
			if (args.length == 1) // Überprüfe, ob nur 1 Wort geschrieben wurde.
			{
				Player NickedPlayer = getServer().getPlayer(args[0]);
				if (!getServer().getOnlinePlayers().contains(NickedPlayer)) {
					p.sendMessage(PluginName + "The Player §b" + args[0] + "§f is offline.");
					return true;
				}
				if (NickedPlayer.getName().equals(NickedPlayer.getDisplayName()) && NickedPlayer.getName().equals(NickedPlayer.getPlayerListName())) {
					p.sendMessage(PluginName + "This player has not a nick!");
					return true;
				}
				// Shows the target's login name followed by the current display name, i.e. the
				// nick.
				p.sendMessage(PluginName + "§b" + NickedPlayer.getName() + "§f is " + "§c"
						+ NickedPlayer.getDisplayName());
				return true;
			} else if (args.length == 0) // Überprüfe ob mindestes 1 Wort
										// vorhanden ist.
			{
				p.sendMessage(PluginName + "§cPlease provide a player!");
				return true;
			}
		}
		// Reached when no command name matched or a branch left an argument count unhandled; false
		// makes Bukkit reply with the usage text from plugin.yml.
		return false;
	}
}
