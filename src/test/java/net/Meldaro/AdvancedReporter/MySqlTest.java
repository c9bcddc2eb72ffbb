/*
 * Runs the plug-in with MySQL storage and checks the table directly over JDBC after console steps.
 * Each test starts from a dropped table, so IDs begin at 1 and row() sees only rows that test
 * caused. The tests cover a report's full life, an update the database refuses, a failed login,
 * and rows inserted by hand before the plug-in loads them.
 */
package net.Meldaro.AdvancedReporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Against the local MariaDB that test.sh starts, with its database and user. */
class MySqlTest {
	private static final String TABLE = "test_reports";
	@TempDir
	File folder;
	Host host;
	Connection database;

	@BeforeEach
	void start() throws Exception {
		database = DriverManager.getConnection("jdbc:mysql://localhost:3306/advancedreporter", "reporter", "reporter");
		// Dropped before the Host starts, so the plug-in starts on an empty table; the insert
		// tests rely on the table existing right after start().
		database.createStatement().executeUpdate("DROP TABLE IF EXISTS " + TABLE);
		host = new Host(folder, "mysqlEnabled: true\nmysql:\n  host: localhost\n  port: 3306\n  database: advancedreporter\n"
				+ "  user: reporter\n  password: reporter\n  tableName: " + TABLE + "\n");
	}

	@AfterEach
	void stop() throws Exception {
		// Stops the server before the test's own connection is closed.
		host.run("stop");
		database.close();
	}

	/** The columns of the first row, joined by |, or "" with no row. */
	private String row(String columns) throws Exception {
		// Reads only the first row; every test that calls this has at most one row in the table.
		try (Statement statement = database.createStatement(); ResultSet result = statement.executeQuery("SELECT " + columns + " FROM " + TABLE)) {
			if (!result.next()) {
				return "";
			}
			StringBuilder row = new StringBuilder(result.getString(1));
			for (int i = 2; i <= result.getMetaData().getColumnCount(); i++) {
				row.append("|").append(result.getString(i));
			}
			return row.toString();
		}
	}

	@Test
	void reportsAreFiledClaimedResolvedAndDeletedInTheTable() throws Exception {
		assertEquals("", row("*"));
		// Slot 0 is a section without sub-sections, so one click files with subSection "none". The
		// booleans read back as 0 and 1.
		host.run("join Alice", "join Bob op", "join Carol", "Alice /report Carol spam", "Alice click 0");
		assertEquals("1|Carol|Alice|spam|world|offensivelanguage|none|0|1|none|none|lobby",
				row("ID, reported, reporter, reason, world, section, subSection, resolving, open, ticketManager, howResolved, serverName"));
		// Claiming a report clears open, sets resolving, and records the manager.
		host.run("Bob /managereport 1");
		assertEquals("1|0|Bob", row("resolving, open, ticketManager"));
		host.run("Bob /resolvereport 1 warned");
		assertEquals("0|warned", row("resolving, howResolved"));
		assertTrue(host.run("Bob /delreport 1").contains("The report was successfully deleted."));
		assertEquals("", row("*"));
	}

	@Test
	void aFailedUpdateIsNotShownAsResolved() throws Exception {
		host.run("join Alice", "join Bob op", "join Carol", "Alice /report Carol spam", "Alice click 0", "Bob /managereport 1");
		// The trigger makes every UPDATE fail, so the resolve must print the database error and
		// announce no success to either player.
		database.createStatement().executeUpdate("CREATE TRIGGER " + TABLE + "_locked BEFORE UPDATE ON " + TABLE
				+ " FOR EACH ROW SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'locked'");
		String resolved = host.run("Bob /resolvereport 1 warned");
		assertTrue(resolved.contains("[Bob] AdvancedReporter > Error while saving the report on MySQL database: nothing was changed."));
		assertFalse(resolved.contains("resolved successfully") || resolved.contains("resolved your report"));
	}

	@Test
	void aFailedConnectionDisablesThePlugIn() throws Exception {
		host.run("stop");
		// A new folder with a wrong password: the plug-in is disabled at start, so its commands
		// are refused.
		host = new Host(new File(folder, "other"), "mysqlEnabled: true\nmysql:\n  host: localhost\n  port: 3306\n  database: advancedreporter\n"
				+ "  user: reporter\n  password: wrong\n  tableName: " + TABLE + "\n");
		assertTrue(host.run("join Bob op", "Bob /reportslist").contains("[Bob] Cannot execute command 'reportslist' in plugin AdvancedReporter - plugin is disabled."));
	}

	@Test
	void aRowWhoseSectionWasRemovedLeavesTheOthersLoading() throws Exception {
		// Row 7 names a section that isn't configured; loading must skip that row and still load
		// row 8, which this test then claims.
		database.createStatement().executeUpdate("INSERT INTO " + TABLE + " VALUES (7, 'Carol', 'Alice', 'lag', 'world', 1, 2, 3, 'removed', 'give', FALSE, TRUE, 'none', 'none', 'lobby'),"
				+ " (8, 'Carol', 'Alice', 'spam', 'world', 1, 2, 3, 'bugs', 'give', FALSE, TRUE, 'none', 'none', 'lobby')");
		host.run("join Alice", "join Bob op");
		assertTrue(host.run("Bob /managereport 8").contains("[Bob] AdvancedReporter > You successfully selected a report to manage."));
	}

	@Test
	void rowsOfAnotherServerAndSubSectionsLoadBack() throws Exception {
		// A row stored with a different serverName must still be listed, showing that server name
		// in both the staff and the reporter's lists.
		database.createStatement().executeUpdate("INSERT INTO " + TABLE + " VALUES (7, 'Carol', 'Alice', 'lag', 'world', 1, 2, 3, 'bugs', 'give', FALSE, TRUE, 'none', 'none', 'survival')");
		host.run("join Alice", "join Bob op");
		String list = host.run("Bob /reportslist");
		assertTrue(list.contains("- ID: 7 | From Alice to Carol | Reason lag | Section: bugs | SubSection: give |"), list);
		assertTrue(list.contains("| Server: survival"));
		assertTrue(host.run("Alice /myreports").contains("| Server: survival"));
	}
}
