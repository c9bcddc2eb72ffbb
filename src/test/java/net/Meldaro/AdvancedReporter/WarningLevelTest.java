/*
 * Tests warning levels: Alice files each report on Carol through reportCarol, and level changes
 * are read from the text that Host prints for Carol and for the operator Bob. Resolving reports
 * with /managereport and then /resolvereport lowers the level again.
 */
package net.Meldaro.AdvancedReporter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With the default levels: low at 1 unresolved report, medium at 4. */
class WarningLevelTest {
	@TempDir
	File folder;
	Host host;

	/**
	 * Returns the output of all rounds joined, so one check covers every report in the batch.
	 */
	private String reportCarol(int times) throws Exception {
		StringBuilder printed = new StringBuilder();
		for (int i = 0; i < times; i++) {
			printed.append(host.run("Alice /report Carol spam", "Alice click 0"));
		}
		return printed.toString();
	}

	@Test
	void levelRisesAtOneAndFourReportsAndFallsAsTheyAreResolved() throws Exception {
		// Raising max-reports above the default of 2 lets Alice file all of the reports below.
		host = new Host(folder, "max-reports: 10\n");
		host.run("join Alice", "join Bob op", "join Carol");
		String first = reportCarol(1);
		assertTrue(first.contains("[Carol] Your warning level increased to low"));
		assertTrue(first.contains("[Bob] AdvancedReporter > Carol's warning level increased to Low."));
		// Reports two and three leave Carol at Low, since Medium needs four.
		assertFalse(reportCarol(2).contains("warning level"));
		String fourth = reportCarol(1);
		assertTrue(fourth.contains("[Carol] Warning! Your warning level increased to medium"));
		assertTrue(fourth.contains("[Bob] AdvancedReporter > Carol's warning level increased to Medium."));

		// Resolving report 1 leaves three unresolved, under Medium's four, so the level drops to
		// Low.
		String resolved = host.run("Bob /managereport 1", "Bob /resolvereport 1 done");
		assertTrue(resolved.contains("[Carol] Your warning level decreased to low."));
		assertTrue(resolved.contains("[Bob] AdvancedReporter > Carol's warning level decreased to Low."));
		assertFalse(host.run("Bob /managereport 2", "Bob /resolvereport 2 done", "Bob /managereport 3", "Bob /resolvereport 3 done")
				.contains("warning level"));
		// Report 4 was the last unresolved one, and zero is under Low's one, so the level is
		// removed.
		assertTrue(host.run("Bob /managereport 4", "Bob /resolvereport 4 done").contains("[Carol] AdvancedReporter > You don't have any warning levels."));
		host.run("stop");
	}

	@Test
	void levelIsClearedWhenFewerReportsThanTheFirstLevelNeedsRemain() throws Exception {
		File levels = new File(folder, "plugins/AdvancedReporter/reportedPlayers.yml");
		levels.getParentFile().mkdirs();
		// This is written before Host starts, so the file, with Low alone at two reports, is used
		// instead of the defaults.
		Files.write(levels.toPath(), "warning-levels:\n  low:\n    display-name: Low\n    increase-message: up\n    decrease-message: down\n    reports-count: 2\n".getBytes());
		host = new Host(folder, "max-reports: 10\n");
		host.run("join Alice", "join Bob op", "join Carol");
		assertTrue(reportCarol(2).contains("[Carol] up"));
		assertTrue(host.run("Bob /managereport 1", "Bob /resolvereport 1 done").contains("[Carol] AdvancedReporter > You don't have any warning levels."));
		// Reported times stays at 2 after a resolve, so it also counts resolved reports, unlike
		// the level.
		assertTrue(host.run("Bob /reportedplayers").contains("Warning Level: None | Reported times: 2"));
		host.run("stop");
	}

	@Test
	void rejoiningWithFiveReportsSetsMediumWithoutAMessage() throws Exception {
		host = new Host(folder, "max-reports: 10\n");
		host.run("join Alice", "join Bob op", "join Carol");
		reportCarol(5);
		// Five unresolved reports put Carol at Medium on rejoin, yet no change message is printed.
		assertFalse(host.run("quit Carol", "join Carol").contains("warning level"));
		assertTrue(host.run("Bob /reportedplayers").contains("Warning Level: Medium | Reported times: 5"));
		host.run("stop");
	}

	@Test
	void disabledLevelsChangeNothing() throws Exception {
		host = new Host(folder, "warning-levels-enabled: false\n");
		host.run("join Alice", "join Bob op", "join Carol");
		assertFalse(reportCarol(1).contains("warning level"));
		assertTrue(host.run("Bob /reportedplayers").contains("Warning Level: None | Reported times: 1"));
		host.run("stop");
	}
}
