/*
 * Files reports through the console as players would, with file storage, and checks the printed
 * menus and messages along with the reports.yml that is written. Each test builds its own Host in
 * a fresh folder, with the default config unless one is given, and stops it at the end. The tests
 * cover both kinds of section, the command's error paths, a sub-section with a bad item, and an
 * omitted optional reason.
 */
package net.Meldaro.AdvancedReporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportTest {
	@TempDir
	File folder;

	@Test
	void reportsAreStoredThroughBothKindsOfSectionAndReporterAndStaffAreTold() throws Exception {
		Host host = new Host(folder, null);
		// The reported player is moved so the stored location can be told apart from the
		// reporter's.
		host.run("join Alice", "join Bob op", "join Carol", "Carol move 10 70 -5");

		// The lowercase target still finds the online player; the title and the stored name keep
		// the typed case.
		String menu = host.run("Alice /report carol spamming   the chat");
		assertTrue(menu.contains("[Alice] opens inventory \"Reporting carol\" (9 slots)"));
		assertTrue(menu.contains("[Alice]   slot 3: DIAMOND_SWORD x1 \"Cheats\""));
		// Slot 0 is a section without sub-sections, so this one click files report 1 and notifies
		// the op as staff.
		String filed = host.run("Alice click 0");
		assertTrue(filed.contains("[Alice] AdvancedReporter > You successfully reported carol, your report is in the queue."));
		assertTrue(filed.contains("[Bob] AdvancedReporter > There is a new report."));
		assertTrue(filed.contains("[Alice] AdvancedReporter > There are 1 staffers online who can resolve your report"));

		ConfigurationSection first = host.file("reports.yml").getConfigurationSection("reports-list.1");
		assertEquals("Alice", first.getString("from-player"));
		assertEquals("carol", first.getString("reported-player"));
		assertEquals("spamming the chat", first.getString("reason"));
		assertEquals("offensivelanguage", first.getString("section"));
		assertEquals("none", first.getString("sub-section"));
		assertEquals("world", first.getString("location.world"));
		assertEquals(10.0, first.getDouble("location.x"));
		assertEquals(-5.0, first.getDouble("location.z"));
		assertEquals("none", first.getString("staffer-manager"));
		assertEquals("none", first.getString("how-resolved"));
		assertFalse(first.getBoolean("resolving"));
		assertTrue(first.getBoolean("open"));

		// An "unknown" target has no position, so the reporter's point (1, 2, 3) is stored. Slot 1
		// is bugs, whose first click opens the sub-section menu; slot 1 in that menu is "map".
		host.run("Alice move 1 2 3", "Alice /report unknown flying");
		assertTrue(host.run("Alice click 1").contains("[Alice] opens inventory \"What type of bugs ?\" (9 slots)"));
		assertTrue(host.run("Alice click 1").contains("[Alice] AdvancedReporter > You successfully reported unknown"));
		ConfigurationSection second = host.file("reports.yml").getConfigurationSection("reports-list.2");
		assertEquals("bugs", second.getString("section"));
		assertEquals("map", second.getString("sub-section"));
		assertEquals(1.0, second.getDouble("location.x"));
		host.run("stop");
	}

	@Test
	void reportErrorPaths() throws Exception {
		Host host = new Host(folder, null);
		host.run("join Alice", "join Carol");
		// A line with no player name is run by the console.
		assertTrue(host.run("/report Carol spam").contains("[console] Console can't perform this command."));
		assertTrue(host.run("Alice /report").contains("Please, insert the player name."));
		assertTrue(host.run("Alice /report Carol").contains("Insert a reason after the player name."));
		assertTrue(host.run("Alice /report ALICE spam").contains("You can't report yourself."));
		assertTrue(host.run("Alice /report Zed spam").contains("Zed doesn't exist or they are not online."));

		// an empty slot only cancels the click: the menu stays and nothing is stored
		host.run("Alice /report Carol spam");
		// Only the echoed command line is printed: slot 8 holds no section, so the click is
		// cancelled and nothing is filed.
		assertEquals("> Alice click 8\n", host.run("Alice click 8"));
		// The first click files the pending report; one more report makes two open ones, so the
		// next attempt hits the limit and no report 3 exists.
		host.run("Alice click 0", "Alice /report Carol spam", "Alice click 0");
		assertTrue(host.run("Alice /report Carol spam").contains("Opened reports have reached the max size"));
		assertNull(host.file("reports.yml").getConfigurationSection("reports-list.3"));
		host.run("stop");
	}

	@Test
	void aSubSectionWithAnUnknownItemIsSkippedAndTheOtherSectionsLoad() throws Exception {
		Host host = new Host(folder, null);
		// The first start writes the default sections.yml, which is then edited with the server
		// stopped and loaded on a restart.
		host.run("stop");
		YamlConfiguration sections = host.file("sections.yml");
		sections.set("sections-list.bugs.sub-sections.give.item", "nosuchitem");
		sections.save(new File(folder, "plugins/AdvancedReporter/sections.yml"));
		host = new Host(folder, null);
		assertTrue(host.run("join Alice", "join Carol", "Alice /report Carol lag").contains("[Alice]   slot 3: DIAMOND_SWORD"));
		String bugs = host.run("Alice click 1");
		// The "give" sub-section is skipped, so "map" moves up to slot 0 and slot 1 is empty.
		assertTrue(bugs.contains("[Alice]   slot 0: MAP") && !bugs.contains("slot 1:"), bugs);
		host.run("stop");
	}

	@Test
	void reasonIsNoneWhenNotNeededAndLeftOut() throws Exception {
		// need-reason is off, so a report without a reason is filed with "none".
		Host host = new Host(folder, "need-reason: false\n");
		host.run("join Alice", "join Carol", "Alice /report Carol", "Alice click 0");
		assertEquals("none", host.file("reports.yml").getString("reports-list.1.reason"));
		host.run("stop");
	}
}
