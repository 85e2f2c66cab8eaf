/*
 * Runs the plugin end to end by feeding typed lines to ConsoleServer.run and checking the text
 * written to standard output. Each test calls run, which swaps System.out for a buffer, replays
 * the lines and restores the console. The tests then look for exact message strings, or the order
 * in which they appear, and for the names that "list" prints for each player. Each run builds a
 * fresh server, so nothing carries over between tests.
 */
package de.Galrorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import standin.ConsoleServer;

/** Drives the plugin through the stand-in server with typed lines, as its start command does. */
class NickYouTest {

	/**
	 * The words after the name become Steve's permission nodes, so Steve can use every command.
	 * Alex holds only nickyou.nick, which makes him a target without rights to the other commands.
	 */
	private static final String STEVE = "join Steve nick.list nickyou.nick nickyou.* nickyou.fake nickyou.nickname";
	private static final String ALEX = "join Alex nickyou.nick";
	/**
	 * Messages from the plugin begin with this colour-coded tag, but usage lines and the "Too many
	 * arguments" reply do not.
	 */
	private static final String PREFIX = "[§aNickYou§f] ";

	/** Everything the server, its players and the plugin print for these lines. */
	private static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush and UTF-8 make the § colour codes arrive in the buffer intact, and every line
		// is there before toString reads it.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			ConsoleServer.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			// Restoring in finally keeps later tests and the JUnit output on the real console even
			// if run throws.
			System.setOut(console);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private static int count(String out, String text) {
		// The limit -1 keeps trailing empty parts, so a match at the very end still counts; "x.x."
		// split on "x." gives ["", "", ""], which is 3 parts and so 2 matches. Pattern.quote is
		// needed because "[" in the searched texts is a regex metacharacter.
		return out.split(Pattern.quote(text), -1).length - 1;
	}

	@Test
	void enableShowsBannerWithVersionFromPluginYml() throws Exception {
		String out = run();
		// With no lines, the input ends at once, so the output holds just the enable banner
		// followed by the disable text.
		assertTrue(out.startsWith("--------------------------------------\n     NickYou loaded successfully!\n     Version: 1.0\n"), out);
	}

	@Test
	void stopDisablesThePlugin() throws Exception {
		String out = run("stop", "/nick Bob");
		assertTrue(out.endsWith("   NickYou was unfortunately stopped!\n----------------------------------------\n"), out);
		// Nothing after "stop" is read, so "/nick Bob" never reaches the plugin and no console
		// refusal is printed.
		assertFalse(out.contains("console"), out);
	}

	@Test
	void consoleIsRefused() throws Exception {
		assertTrue(run("/nick Bob").contains("\nYou can't use the console for this plugin!\n"));
	}

	@Test
	void nickyouShowsHelpWithVersion() throws Exception {
		String out = run(STEVE, "Steve /nickyou");
		assertTrue(out.contains("[Steve] The Plugin §2NickYou§f in the §aVersion 1.0§f was developed by §6ExampleDev§f!"), out);
		assertTrue(out.contains("[Steve] §b/nickname§f --> Shows you the correct player name."), out);
	}

	@Test
	void nickJoinsOneToFiveWordsWithSingleSpaces() throws Exception {
		String nick = "";
		for (String word : new String[] { "Big", "Bad", "Bob", "the", "Builder" }) {
			// The trim drops the leading space on the first pass, so the nick grows as "Big", then
			// "Big Bad", and so on up to five words.
			nick = (nick + " " + word).trim();
			String out = run(STEVE, "Steve /nick " + nick, "list");
			assertTrue(out.contains("[Steve] " + PREFIX + "Your name has been changed to §4" + nick + "§f."), out);
			assertTrue(out.contains("Steve: display=" + nick + ", list=" + nick + ", custom=" + nick + ", visible=true"), out);
		}
	}

	@Test
	void unnickResetsOwnNick() throws Exception {
		String out = run(STEVE, "Steve /nick Big Bob", "Steve /unnick", "list");
		assertTrue(out.contains("[Steve] " + PREFIX + "Your name has been reset!"), out);
		assertTrue(out.contains("Steve: display=Steve, list=Steve, custom=Steve, visible=false"), out);
	}

	@Test
	void unnickResetsAnotherPlayersNick() throws Exception {
		String out = run(STEVE, ALEX, "Alex /nick Big Bob", "Steve /unnick Alex", "list");
		assertTrue(out.contains("[Steve] " + PREFIX + "Rest name from §bAlex§f."), out);
		assertTrue(out.contains("[Alex] " + PREFIX + "Your name has been reset by §cSteve."), out);
		assertTrue(out.contains("Alex: display=Alex, list=Alex, custom=Alex, visible=false"), out);
	}

	@Test
	void fakejoinnickFakesLeaveThenJoinUnderTheNick() throws Exception {
		String out = run(STEVE, ALEX, "Steve /fakejoinnick Big Bob", "Alex /nicklist", "wait 4", "list", "wait 1", "list");
		// Alex runs /nicklist right after the fake leave, so its last line must appear after the
		// leave and reason messages. That shows the command returns before the delayed join.
		int leave = out.indexOf("[Alex] §eSteve left the game.\n");
		int reason = out.indexOf("[Alex] Reason: Timeout\n");
		int serverRunsOn = out.indexOf("[Alex] §310.§f Kloklotz\n");
		// The paused state, with an empty list name and no custom name, must show in the list
		// after 4 seconds. The join line and the nicked names must show only after the extra
		// second.
		int paused = out.indexOf("Steve: display=Steve, list=, custom=null, visible=false\n");
		int join = out.indexOf("[Alex] §eBig Bob joined the game\n");
		int nicked = out.indexOf("Steve: display=Big Bob, list=Big Bob, custom=Big Bob, visible=true");
		assertTrue(leave >= 0 && leave < reason && reason < serverRunsOn && serverRunsOn < paused && paused < join
				&& join < nicked, out);
	}

	@Test
	void nickplayerNicksTheTargetWithOneToFourWordsAndTellsBoth() throws Exception {
		String nick = "";
		for (String word : new String[] { "Big", "Bad", "Bob", "Builder" }) {
			nick = (nick + " " + word).trim();
			String out = run(STEVE, ALEX, "Steve /nickplayer Alex " + nick, "list");
			assertTrue(out.contains("[Steve] " + PREFIX + "Change name from§b Alex§f to §6" + nick + "§f."), out);
			assertTrue(out.contains("[Alex] " + PREFIX + "The Player §bSteve §fhas change your name to§6 " + nick), out);
			assertTrue(out.contains("Alex: display=" + nick + ", list=" + nick + ", custom=" + nick + ", visible=true"), out);
			// Steve was never given a custom name, so it stays null and the command changed only
			// the target.
			assertTrue(out.contains("Steve: display=Steve, list=Steve, custom=null, visible=false"), out);
		}
	}

	@Test
	void nicklistSuggestsTenNicknames() throws Exception {
		String out = run(STEVE, "Steve /nicklist");
		assertTrue(out.contains("[Steve] " + PREFIX + "Here are a few nicknames:\n[Steve] §31.§f MasterHackerLP\n"), out);
		assertTrue(out.contains("[Steve] §310.§f Kloklotz\n"), out);
	}

	@Test
	void fakeleaveBroadcastsTheNickAndResetsNames() throws Exception {
		String out = run(STEVE, ALEX, "Steve /nick Big Bob", "Steve /fakeleave", "list");
		assertTrue(out.contains("[Alex] §eBig Bob left the game.\n"), out);
		// A broadcast also reaches the console, which prints the text with no "[name] " in front.
		assertTrue(out.contains("\n§eBig Bob left the game.\n"), out);
		assertTrue(out.contains("Steve: display=Steve, list=Steve, custom=Steve, visible=true"), out);
	}

	@Test
	void nicknameShowsTheAccountBehindTheNick() throws Exception {
		String out = run(STEVE, ALEX, "Alex /nick Big Bob", "Steve /nickname Alex");
		assertTrue(out.contains("[Steve] " + PREFIX + "§bAlex§f is §cBig Bob"), out);
	}

	@Test
	void usageIsSentWhenTheCommandIsNotUsedRight() throws Exception {
		String out = run(STEVE, ALEX, "Steve /unnick Alex Bob", "Steve /nickname Alex Bob");
		assertTrue(out.contains("[Steve] /unnick (<Player>)\n[Steve] /nickname <Player>\n"), out);
	}

	@Test
	void everyCommandChecksItsPermission() throws Exception {
		String out = run("join Alex", "Alex /nickyou", "Alex /nick Bob", "Alex /unnick", "Alex /fakejoinnick Bob",
				"Alex /nickplayer Alex Bob", "Alex /nicklist", "Alex /fakeleave", "Alex /nickname Alex", "list");
		// Eight commands are expected to be refused, because Alex holds no permission nodes at
		// all.
		assertEquals(8, count(out, "[Alex] " + PREFIX + "§4You do not have permission to perform this command!\n"), out);
		assertTrue(out.contains("Alex: display=Alex, list=Alex, custom=null"), out);
	}

	@Test
	void wordCountsOutsideTheLimitsChangeNothing() throws Exception {
		String out = run(STEVE, ALEX, "Steve /nick", "Steve /nick a b c d e f", "Steve /fakejoinnick",
				"Steve /fakejoinnick a b c d e f", "Steve /nickplayer", "Steve /nickplayer Alex a b c d e",
				"Steve /nickyou a b c", "list");
		// Each of the three commands is run once with no words and once with too many. For
		// /nickplayer, "Alex a b c d e" counts as five nick words after the target, one more than
		// allowed.
		assertEquals(3, count(out, "[Steve] " + PREFIX + "§4Too few arguments!\n"), out);
		assertEquals(3, count(out, "[Steve] " + PREFIX + "§4Maximum 5 words!\n"), out);
		// /nickyou takes no arguments, so three extra words give this reply without the prefix.
		assertTrue(out.contains("[Steve] §4Too many arguments\n"), out);
		// Numbered suggestion lines start with §3, so none may reach Steve.
		assertFalse(out.contains("[Steve] §3"), out);
		assertFalse(out.contains("left the game"), out);
		assertTrue(out.contains("Steve: display=Steve, list=Steve, custom=null"), out);
		assertTrue(out.contains("Alex: display=Alex, list=Alex, custom=null"), out);
	}

	@Test
	void offlineOrMissingPlayersAreReported() throws Exception {
		String out = run(STEVE, "Steve /unnick Bob", "Steve /nickplayer Bob Big", "Steve /nickname Bob", "Steve /nickname");
		// /unnick, /nickplayer and /nickname each name Bob, who never joined. The /nickname with
		// no argument instead asks for a player.
		assertEquals(3, count(out, "[Steve] " + PREFIX + "The Player §bBob§f is offline.\n"), out);
		assertTrue(out.contains("[Steve] " + PREFIX + "§cPlease provide a player!\n"), out);
	}

	@Test
	void playersWithoutANickAreTurnedAway() throws Exception {
		String out = run(STEVE, ALEX, "Steve /unnick", "Steve /unnick Alex", "Steve /fakeleave", "Steve /nickname Alex");
		assertTrue(out.contains("[Steve] " + PREFIX + "But it was worth a try.\n"), out);
		// Both /unnick Alex and /nickname Alex are expected here, because Alex has no nick.
		assertEquals(2, count(out, "[Steve] " + PREFIX + "This player has not a nick!\n"), out);
		assertTrue(out.contains("[Steve] " + PREFIX + "§4Without a nick it doesn't make sense.\n"), out);
		assertFalse(out.contains("left the game"), out);
	}
}
