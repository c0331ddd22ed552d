/*
 * Drives the plug-in end to end through Bukkit.console lines and Bukkit.tick, then checks the
 * printed text, the saved keys and the login-phase list. start wipes the three YAML files and
 * enables the plug-in once for the whole class, so every test shares one plug-in and one data.yml.
 * After each test the config is reread from disk, so values a test set only in memory do not carry
 * over. loggedin is the usual setup: join, wait a second, then register with pw.
 */
package me.ZennoVan.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The plug-in as the stand-in server loads it; each test has its own players.
class loginauthTest {
	/**
	 * Appended to a join line, so it starts with a space; each word becomes one permission of the
	 * joining player.
	 */
	static final String admin = " loginauth.reload loginauth.changepw loginauth.changepwo loginauth.delete";

	@BeforeAll
	static void start() throws Exception {
		// Deleted before loading, so the plug-in writes fresh default files, which
		// start_writesTheFilesAndDefaults checks; delete simply returns false when a file is
		// absent.
		new File("plugins/LoginAuthentication/data.yml").delete();
		new File("plugins/LoginAuthentication/config.yml").delete();
		new File("plugins/LoginAuthentication/messages.yml").delete();
		// Reads plugin.yml from the test class path and enables main once for all tests.
		Bukkit.load(main.class.getClassLoader());
	}

	@AfterEach
	void defaults() {
		// Undoes any value a test set with getConfig().set, because the next getConfig reads
		// config.yml again.
		main.plugin.reloadConfig();
	}

	/** Console lines in, a number advances that many ticks; what was printed comes back. */
	static String run(Object... steps) {
		// Output is captured per call by swapping Bukkit.out, which player messages, kicks and the
		// allowed or cancelled lines print to.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		Bukkit.out = new PrintStream(b, true, StandardCharsets.UTF_8);
		for (Object s : steps) {
			// An Integer step advances the scheduler and a String step is one console line; for
			// example, run("join J1", 19) joins J1 and then runs 19 ticks.
			if (s instanceof Integer t) Bukkit.tick(t);
			else Bukkit.console((String) s);
		}
		return b.toString(StandardCharsets.UTF_8);
	}

	static String key(String name) {
		// Reads the stored password under Data.<uuid>.Key. The UUID comes from the name alone, so
		// this works whether or not the player is online.
		return configs.datafile.getString("Data." + Bukkit.getOfflinePlayer(name).getUniqueId() + ".Key");
	}

	static boolean inloginphase(String name) {
		// Matches by name, since the list holds Player objects and a rejoin creates a new one.
		return main.plugin.loginphase.stream().anyMatch(p -> p.getName().equals(name));
	}

	/** Joins and registers with pw, which ends the login phase. */
	static void loggedin(String name, String perms) {
		// The 20 ticks let the message due one second after joining go out before /register is
		// typed.
		run("join " + name + perms, 20, "chat " + name + " /register pw pw");
	}

	@Test
	void start_writesTheFilesAndDefaults() {
		for (String f : new String[] {"config.yml", "messages.yml", "data.yml"}) assertTrue(new File("plugins/LoginAuthentication", f).exists(), f);
		assertEquals(30, main.plugin.getConfig().getInt("KickDelay"));
		assertEquals("&cYou dont have Permissions to do that!", messages.messagesfile.getString("NoPerms"));
	}

	@Test
	void join_notRegistered_aSecondLater() {
		// After 19 ticks nothing has been sent yet, but the player is already restricted, because
		// the move is cancelled; the 20th tick sends the message.
		assertFalse(run("join J1", 19).contains("not registered"));
		assertTrue(run("move J1 5 0 0").contains("cancelled"), "in the login phase from the join");
		assertTrue(run(1).contains("[J1] §7[§6LoginAuth§7] §cYou are not registered!"));
		assertTrue(inloginphase("J1"));
	}

	@Test
	void register() {
		run("join R1", 20);
		// Two different passwords are refused; one or three arguments get the usage line instead.
		assertTrue(run("chat R1 /register a b").contains("please enter the password two times"));
		assertTrue(run("chat R1 /register a").contains("§cWrong Usage! /register <Password> <Password>"));
		assertTrue(run("chat R1 /register a b c").contains("Wrong Usage!"));
		assertTrue(run("chat R1 /register pw pw").contains("Successfully registered! Your Password is: §6§l§opw"));
		assertEquals("pw", key("R1"));
		assertFalse(inloginphase("R1"));
		assertTrue(run("chat R1 /register pw pw").contains("You are already logged in!"));
		// Rejoining puts a registered player back into the login phase, where /register is
		// answered with "already registered".
		assertTrue(run("quit R1", "join R1", 20, "chat R1 /register x x").contains("You are already registered!"));
	}

	@Test
	void login() {
		loggedin("L1", "");
		// A registered player who rejoins is asked to log in rather than to register.
		assertTrue(run("quit L1", "join L1", 20).contains("[L1] §7[§6LoginAuth§7] §6Please Loggin!"));
		assertTrue(run("chat L1 /login").contains("§cWrong Usage! /login <Password>"));
		assertTrue(run("chat L1 /login nope").contains("Wrong Password!"));
		assertTrue(run("chat L1 /login pw").contains("Successfully logged in!"));
		assertFalse(inloginphase("L1"));
		assertTrue(run("chat L1 /login pw").contains("You are already logged in!"));
		// /login from a player with no stored key gets the not-registered reply.
		assertTrue(run("join L2", 20, "chat L2 /login pw").contains("[L2] §7[§6LoginAuth§7] §cYou are not registered!"));
	}

	@Test
	void randomStartPassword() {
		// This value is set only in memory; defaults() rereads the file afterwards.
		main.plugin.getConfig().set("FirstPassIsRandom", true);
		String out = run("join P1", 20);
		String pw = key("P1");
		// The start password is six of the 62 letters and digits in main.chars, and it is saved
		// before the player types anything.
		assertTrue(pw.matches("[a-zA-Z0-9]{6}"), pw);
		assertTrue(out.contains("Your start Password is §c§l§o" + pw + "!"));
		assertTrue(run("chat P1 /login " + pw).contains("Successfully logged in!"));
	}

	@Test
	void timeOut_kicksOnlyWhoIsInTheLoginPhase() {
		// With KickDelay 2, T1 is kicked 60 ticks after joining: 20 + 39 = 59 ticks pass with no
		// kick, and the next tick kicks. That is 40 ticks, or 2 seconds, after the one-second join
		// message.
		main.plugin.getConfig().set("KickDelay", 2);
		loggedin("T2", "");
		String out = run("join T1", 20, 39);
		assertFalse(out.contains("T1 was kicked"));
		assertTrue(run(1).contains("T1 was kicked: §cYou have taken too long!"));
		// kickPlayer ends in quit, which removes T1 from the players map; T2, logged in, stays
		// online.
		assertFalse(Bukkit.players.containsKey("T1"));
		assertTrue(Bukkit.players.containsKey("T2"));
	}

	@Test
	void quit_leavesTheLoginPhase() {
		run("join Q1", 20);
		run("quit Q1");
		assertFalse(inloginphase("Q1"));
	}

	@Test
	void restrictions_eachLiftedByItsKeyAndByLoggingIn() {
		// Each action is paired with the WhileLoggin key that allows it; both kinds of pickup
		// share CanPickUpItem.
		String[][] actions = {{"move W1 5 0 0", "EnableMove"}, {"place W1", "EnablePlace"}, {"break W1", "EnableBreak"},
				{"interact W1", "EnableInteract"}, {"attack W1 W2", "CanAttack"}, {"damage W1", "GetDamage"},
				{"drop W1", "CanDropItem"}, {"pickup W1", "CanPickUpItem"}, {"pickuparrow W1", "CanPickUpItem"}};
		loggedin("W2", "");
		run("join W1", 20);
		// The player starts at (0,0,0), and 0.5 0.9 0.5 floors to that same block, so this move is
		// allowed even during the login phase.
		assertTrue(run("move W1 0.5 0.9 0.5").contains("allowed"), "within the block");
		for (String[] a : actions) {
			assertTrue(run(a[0]).contains("cancelled"), a[0]);
			// Each key is set alone and then reset, so one action's allowance cannot hide a
			// failure in another's check.
			main.plugin.getConfig().set("WhileLoggin." + a[1], true);
			assertTrue(run(a[0]).contains("allowed"), a[1]);
			main.plugin.reloadConfig();
		}
		// Plain chat and commands, the plug-in's own included, are refused until CanChat or
		// CanUseCommands is set.
		assertTrue(run("chat W1 hi").contains("[W1] §7[§6LoginAuth§7] §cYou are not allowed"));
		assertTrue(run("chat W1 /loginauth help").contains("not allowed"));
		main.plugin.getConfig().set("WhileLoggin.CanChat", true);
		main.plugin.getConfig().set("WhileLoggin.CanUseCommands", true);
		assertTrue(run("chat W1 hi").contains("<W1> hi"));
		assertTrue(run("chat W1 /loginauth help").contains("/LoginAuth changepw"));
		main.plugin.reloadConfig();
		// Registering with every key back at its default must lift every restriction.
		run("chat W1 /register pw pw");
		for (String[] a : actions) assertTrue(run(a[0]).contains("allowed"), a[0]);
		assertTrue(run("chat W1 hi").contains("<W1> hi"));
	}

	@Test
	void reload() throws Exception {
		loggedin("A1", admin);
		loggedin("N1", "");
		assertTrue(run("chat A1 /loginauth reload").contains("[A1] §aSuccessfully reloaded the Plugin!"));
		assertTrue(run("chat N1 /loginauth reload").contains("[N1] §cYou dont have Permissions to do that!"));
		Path config = Path.of("plugins/LoginAuthentication/config.yml"), msgs = Path.of("plugins/LoginAuthentication/messages.yml");
		// The originals are kept so that both files are restored, and reloaded, before any assert
		// can fail and leave edited files for the tests that follow.
		String before = Files.readString(config), msgsbefore = Files.readString(msgs);
		Files.writeString(config, before.replace("KickDelay: 30", "KickDelay: 7"));
		Files.writeString(msgs, msgsbefore.replace("Successfully reloaded", "Reloaded").replace("dont have Permissions to", "may not"));
		String out = run("chat A1 /loginauth reload", "chat N1 /loginauth reload");
		// This is read before the restoring reload below replaces the config.
		int delay = main.plugin.getConfig().getInt("KickDelay");
		Files.writeString(config, before);
		Files.writeString(msgs, msgsbefore);
		run("chat A1 /loginauth reload");
		assertTrue(out.contains("[A1] §aReloaded the Plugin!"), "edited messages are read");
		assertTrue(out.contains("[N1] §cYou may not do that!"));
		assertEquals(7, delay, "edited config is read");
	}

	@Test
	void changepw() {
		loggedin("C1", admin);
		assertTrue(run("chat C1 /loginauth changepw pw new").contains("Successfully changed your password to §6§l§onew"));
		assertEquals("new", key("C1"));
		// The password is now new, so pw no longer matches.
		assertTrue(run("chat C1 /loginauth changepw pw x").contains("Wrong Password!"));
		loggedin("C2", "");
		// C2 lacks loginauth.changepw.
		assertTrue(run("chat C2 /loginauth changepw pw x").contains("You dont have Permissions"));
	}

	@Test
	void changepwo() {
		loggedin("O1", admin);
		loggedin("O2", "");
		// O2 quits first, so changepwo is shown working on an offline player by name.
		run("quit O2");
		assertTrue(run("chat O1 /loginauth changepwo O2 other").contains("Successfully changed the password from §6O2 §ato §6§l§oother"));
		assertEquals("other", key("O2"));
		assertTrue(run("chat O1 /loginauth changepwo Nobody x").contains("This Player is not registered!"));
	}

	@Test
	void delete() {
		loggedin("D1", admin);
		loggedin("D2", "");
		run("quit D2", "join D2", 20);
		// The deletion is refused while D2 waits in the login phase; once D2 logs in, the same
		// command succeeds.
		assertTrue(run("chat D1 /loginauth delete D2").contains("You cant delete this!"));
		run("chat D2 /login pw");
		assertTrue(run("chat D1 /loginauth delete D2").contains("Successfully deleted data of §6D2"));
		// The whole Data.<uuid> section is removed, not only its Key.
		assertNull(configs.datafile.get("Data." + Bukkit.getOfflinePlayer("D2").getUniqueId()));
		assertTrue(run("chat D1 /loginauth delete D2").contains("This Player is not registered!"));
	}

	@Test
	void helpAndUsage() {
		loggedin("H1", "");
		// The player lowercases this single permission; the test shows it alone makes help list
		// the admin commands.
		loggedin("H2", " LoginAuth.Admin");
		String help = run("chat H1 /loginauth");
		assertTrue(help.contains("§e§l§o/login <PASSWORD>"));
		assertFalse(help.contains("/LoginAuth delete"));
		assertTrue(run("chat H2 /loginauth help").contains("§e§l§o/LoginAuth delete <PLAYER>"));
		// Too few arguments give the usage line even to H1, who has no permissions.
		assertTrue(run("chat H1 /loginauth delete").contains("§cWrong Usage! /LoginAuth Delete <PLAYER>"));
		assertTrue(run("chat H1 /loginauth changepw a").contains("§cWrong Usage! /LoginAuth ChangePW"));
		assertTrue(run("chat H1 /loginauth changepwo a").contains("§cWrong Usage! /LoginAuth ChangePWO"));
		// A line that starts with no player action runs as a console command, and the plug-in
		// refuses the console.
		assertTrue(run("loginauth help").contains("[console] §cPlease use this as an Player!"));
	}
}
