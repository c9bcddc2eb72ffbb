/*
 * Checks the plug-in's start through Host on a JUnit temporary folder. The first test reads the
 * six YAML files that a fresh start writes, then has a plain player try every command. The second
 * test files a report, stops, and starts a new Host on the same folder, so the report must be read
 * back from disk.
 */
package net.Meldaro.AdvancedReporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
	@TempDir
	File folder;

	@Test
	void startWritesTheSixFilesWithDefaultsAndEveryCommandAnswers() throws Exception {
		Host host = new Host(folder, null);
		assertFalse(host.file("config.yml").getBoolean("mysqlEnabled"));
		assertEquals(2, host.file("config.yml").getInt("max-reports"));
		assertEquals("lobby", host.file("config.yml").getString("server-name"));
		// The stub's getKeys keeps insertion order, so this also checks the order of the default
		// sections.
		assertEquals(Arrays.asList("offensivelanguage", "bugs", "stafferreport", "cheats"),
				Arrays.asList(host.file("sections.yml").getConfigurationSection("sections-list").getKeys(false).toArray()));
		assertEquals("&cReport not found.", host.file("messages.yml").getString("ERR_REPORT_NOT_FOUND"));
		assertNotNull(host.file("reports.yml").getConfigurationSection("reports-list"));
		assertTrue(host.file("managerGUI.yml").getBoolean("enabled"));
		assertEquals(4, host.file("reportedPlayers.yml").getInt("warning-levels.medium.reports-count"));

		host.run("join Dave");
		for (String command : new String[] { "report", "delreport", "reportslist", "openedreports", "managereport", "resolvereport",
				"mymanagereport", "reportlocation", "myreports", "managergui", "reportedplayers" }) {
			// Only the prefix is checked, so a refusal counts as an answer; the command name
			// labels any failure.
			assertTrue(host.run("Dave /" + command).contains("[Dave] AdvancedReporter > "), command);
		}
		assertTrue(host.run("Dave /delreport 1").contains("You don't have any permissions"));
		host.run("stop");
	}

	@Test
	void staffJoiningIsToldHowManyReportsAreOpenAfterARestart() throws Exception {
		Host host = new Host(folder, null);
		// The click on slot 0 completes Alice's report, which gives the one open report counted
		// below.
		host.run("join Alice", "join Carol", "Alice /report Carol spam", "Alice click 0", "stop");

		host = new Host(folder, null);
		assertTrue(host.run("join Bob op").contains("[Bob] AdvancedReporter > There are 1 opened reports."));
		assertTrue(host.run("join Erin advancedreporter.managereport").contains("[Erin] AdvancedReporter > There are 1 opened reports."));
		assertFalse(host.run("join Dave").contains("opened reports"));
		host.run("stop");
	}
}
