/*
 * Exercises the staff commands and the manager GUI with file storage, starting each test from the
 * two reports that the setup files. Assertions read the printed console lines and reports.yml.
 * Several tests claim report 1 or 2 first, since resolving, the location, the manager GUI and its
 * chat prompts all need a report the staffer manages. Each test stops its server afterwards.
 */
package net.Meldaro.AdvancedReporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Alice has reported Carol twice: report 1 under a section, report 2 under a sub-section (bugs, give); Bob is op. */
class StaffTest {
	@TempDir
	File folder;
	Host host;

	@BeforeEach
	void reportCarolTwice() throws Exception {
		host = new Host(folder, null);
		// The reported player is moved first so later teleports can be checked against that point.
		// "click 1" opens the bugs sub-sections and "click 0" files report 2 under "give".
		host.run("join Alice", "join Bob op", "join Carol", "Carol move 10 70 -5", "Alice /report Carol spam", "Alice click 0",
				"Alice /report Carol give bug", "Alice click 1", "Alice click 0");
	}

	@AfterEach
	void stop() throws Exception {
		host.run("stop");
	}

	@Test
	void reportsListShowsClosedReportsFirstAndAViewOnlyGui() throws Exception {
		// Claiming report 2 closes it, so the list shows it ahead of the still-open report 1.
		host.run("Bob /managereport 2");
		String list = host.run("Bob /reportslist");
		assertTrue(list.indexOf("- ID: 2 |") < list.indexOf("- ID: 1 |"));
		assertTrue(list.contains("SubSection: give | Open: false"));
		String item = Host.line(list, "[Bob]   slot 1: ");
		assertTrue(item.startsWith("[Bob]   slot 1: REDSTONE_BLOCK x1 \"-> Carol\" | - ID: 2"));
		assertTrue(item.contains("SubSection: give "), item);
		// Report 1 has no sub-section, and the list item shows it as "undefined".
		assertTrue(Host.line(list, "[Bob]   slot 0: ").contains("SubSection: undefined "));
		// The list GUI is view-only: the click prints nothing but its echo.
		assertEquals("> Bob click 0\n", host.run("Bob click 0"));
	}

	@Test
	void openedReportsListsThemAndAClickClaimsOne() throws Exception {
		String opened = host.run("Bob /openedreports");
		assertTrue(opened.contains("[Bob] AdvancedReporter > - ID: 1 | From Alice to Carol | Reason spam |"));
		assertTrue(opened.contains("[Bob]   slot 1: COMPARATOR x1 \"-> Carol\" | - ID: 2 "));
		// The clicked item maps to ID 2 through data.inventory, so the click claims report 2 just
		// as /managereport 2 would.
		String claimed = host.run("Bob click 1");
		assertTrue(claimed.contains("[Bob] AdvancedReporter > You successfully selected a report to manage."));
		assertTrue(claimed.contains("[Alice] AdvancedReporter > Bob is managing your report."));
		assertEquals("Bob", host.file("reports.yml").getString("reports-list.2.staffer-manager"));
	}

	@Test
	void manageReportClaimsAnOpenReport() throws Exception {
		assertTrue(host.run("Bob /managereport 1").contains("[Alice] AdvancedReporter > Bob is managing your report."));
		// Claiming clears open, sets resolving and records the manager, and the reporter is told.
		assertFalse(host.file("reports.yml").getBoolean("reports-list.1.open"));
		assertTrue(host.file("reports.yml").getBoolean("reports-list.1.resolving"));
		assertEquals("Bob", host.file("reports.yml").getString("reports-list.1.staffer-manager"));
	}

	@Test
	void myManageReportListsTheUnresolvedReportBeingManaged() throws Exception {
		// Nothing is claimed yet; afterwards only report 2 is listed, since report 1 isn't being
		// managed.
		assertTrue(host.run("Bob /mymanagereport").contains("You don't have any resolved reports to manage."));
		host.run("Bob /managereport 2");
		String mine = host.run("Bob /mymanagereport");
		assertTrue(mine.contains("- ID: 2 | From Alice to Carol | Reason give bug | Section: bugs | SubSection: give |"));
		assertTrue(mine.contains("| Server: lobby"));
		assertFalse(mine.contains("- ID: 1 "));
	}

	@Test
	void resolveReportStoresHowAndTellsTheReporter() throws Exception {
		host.run("Bob /managereport 1");
		// The extra spaces are collapsed, as with report reasons.
		String resolved = host.run("Bob /resolvereport 1 warned   twice");
		assertTrue(resolved.contains("[Bob] AdvancedReporter > The Rrport was resolved successfully."));
		assertTrue(resolved.contains("[Alice] AdvancedReporter > Bob resolved your report."));
		assertEquals("warned twice", host.file("reports.yml").getString("reports-list.1.how-resolved"));
		assertFalse(host.file("reports.yml").getBoolean("reports-list.1.resolving"));
	}

	@Test
	void delReportRemovesTheReport() throws Exception {
		// Deleting report 1 leaves report 2 untouched.
		assertTrue(host.run("Bob /delreport 1").contains("The report was successfully deleted."));
		assertNull(host.file("reports.yml").getConfigurationSection("reports-list.1"));
		assertNotNull(host.file("reports.yml").getConfigurationSection("reports-list.2"));
	}

	@Test
	void reportLocationTeleportsTheManager() throws Exception {
		host.run("Bob /managereport 1");
		// Report 1 was filed while the reported player stood at 10 70 -5, so the manager is sent
		// there.
		assertTrue(host.run("Bob /reportlocation 1").contains("[Bob] teleported to world 10.0 70.0 -5.0"));
	}

	@Test
	void myReportsListsTheSendersReports() throws Exception {
		String mine = host.run("Alice /myreports");
		assertTrue(mine.contains("[Alice] AdvancedReporter > Your Reports List:"));
		assertTrue(mine.contains("- ID: 1 |") && mine.contains("- ID: 2 |") && mine.contains("| Server: lobby"));
		// This player never filed a report.
		assertTrue(host.run("Carol /myreports").contains("You don't have any reports."));
	}

	@Test
	void managerGuiResolvesWithATypedLineAndCancelAborts() throws Exception {
		host.run("Bob /managereport 1");
		String gui = host.run("Bob /managergui");
		assertTrue(gui.contains("[Bob] opens inventory \"Manager\" (27 slots)"));
		// The head's stack size, 2, matches the two reports against that player.
		assertTrue(gui.contains("[Bob]   slot 18: PLAYER_HEAD x2 \"Reported: Carol []\" head of Carol | Carol was reported: 2 times Low"));
		assertTrue(host.run("Bob click 8").contains("Type in chat how did you resolve the report."));
		// Typing "cancel" aborts the pending close, reopens the GUI and keeps the line out of
		// public chat.
		String cancelled = host.run("Bob say cancel");
		assertTrue(cancelled.contains("[Bob] AdvancedReporter > Cancelled.") && cancelled.contains("opens inventory \"Manager\""));
		assertFalse(cancelled.contains("<Bob>"));
		host.run("Bob click 8");
		assertTrue(host.run("Bob say warned in chat").contains("[Alice] AdvancedReporter > Bob resolved your report."));
		assertEquals("warned in chat", host.file("reports.yml").getString("reports-list.1.how-resolved"));
	}

	@Test
	void managerGuiTeleportsShowsInventoriesKillsKicksAndDeletes() throws Exception {
		host.run("Bob /managereport 1", "Bob /managergui");
		// Slot 2 teleports, slot 13 (below 18) shows the reporter's inventory, and the GUI is
		// reopened after that inventory view.
		assertTrue(host.run("Bob click 2").contains("[Bob] teleported to world 10.0 70.0 -5.0"));
		assertTrue(host.run("Bob click 13").contains("[Bob] opens inventory \"Alice's inventory\""));
		host.run("Bob close", "Bob /managergui");
		assertTrue(host.run("Bob click 14").contains("[Alice] died"));
		// Slot 14 kills the reporter and slot 23 the reported player; slot 24 starts the kick
		// prompt.
		assertTrue(host.run("Bob click 23").contains("[Carol] died"));
		assertTrue(host.run("Bob click 24").contains("Type in chat the kick reason."));
		String kicked = host.run("Bob say be nice");
		assertTrue(kicked.contains("[Carol] kicked by Bob: be nice"));
		assertFalse(kicked.contains("<Bob> be nice"));
		// The kick used up the pending target, so the next line is ordinary chat again.
		String later = host.run("Bob say hello");
		assertTrue(later.contains("[Alice] <Bob> hello"));
		assertFalse(later.contains("isn't online"));

		host.run("Bob /managergui");
		// The reported player was kicked, so slot 22 reports them offline; slot 7 then deletes the
		// report.
		assertTrue(host.run("Bob click 22").contains("[Bob] AdvancedReporter > Carol isn't online."));
		assertTrue(host.run("Bob click 7").contains("The report was successfully deleted."));
		assertNull(host.file("reports.yml").getConfigurationSection("reports-list.1"));
	}

	@Test
	void typedDollarSignsAndBackslashesAreShownAsTyped() throws Exception {
		// "$" and "\" have meaning in Java replacement strings; every view must still show them
		// exactly as typed.
		String reason = "costs 5$ \\o/";
		// This becomes report 3, filed by the third player against the first.
		host.run("Carol /report Alice " + reason, "Carol click 0");
		assertTrue(host.run("Bob /openedreports").contains("Reason: " + reason));
		assertTrue(host.run("Bob close", "Carol /myreports").contains("Reason " + reason));
		host.run("Bob /managereport 3");
		assertTrue(host.run("Bob /mymanagereport").contains("Reason " + reason));
		assertTrue(host.run("Bob /managergui").contains("Reason: " + reason));
		String list = host.run("Bob close", "Bob /resolvereport 3 paid 10$ back", "Bob /reportslist");
		assertTrue(list.contains("Reason " + reason) && list.contains("How resolved: paid 10$ back"), list);
	}

	@Test
	void reportedPlayersShowsOneHeadPerReportedPlayer() throws Exception {
		String gui = host.run("Bob /reportedplayers");
		// One head per reported player, sized by report count, so two reports against one player
		// fill only slot 0.
		assertTrue(gui.contains("[Bob]   slot 0: PLAYER_HEAD x2 \"Carol\" head of Carol | Warning Level: Low | Reported times: 2"));
		assertEquals("", Host.line(gui, "[Bob]   slot 1:"));
		assertEquals("> Bob click 0\n", host.run("Bob click 0"));
	}

	@Test
	void staffCommandErrorPaths() throws Exception {
		// The console can't run any staff command; each prints a console message.
		for (String command : new String[] { "delreport 1", "openedreports", "managereport 1", "resolvereport 1 x", "mymanagereport",
				"reportlocation 1", "myreports", "managergui", "reportedplayers" }) {
			assertTrue(host.run("/" + command).contains("[console] "), command);
		}
		// Each ID-taking command rejects a missing ID, a non-number, and an ID with no report.
		for (String command : new String[] { "managereport", "resolvereport", "delreport", "reportlocation" }) {
			assertTrue(host.run("Bob /" + command).contains("Please, specificate the report's ID."), command);
			assertTrue(host.run("Bob /" + command + " x").contains("Insert a valid number."), command);
			assertTrue(host.run("Bob /" + command + " 9 done").contains("AdvancedReporter > Report not found."), command);
		}
		assertTrue(host.run("Bob /managergui").contains("You don't have reports to manage."));

		// A second op checks rules that depend on who manages the report.
		host.run("Bob /managereport 1", "join Erin op");
		assertTrue(host.run("Erin /managereport 1").contains("This report isn't open."));
		assertTrue(host.run("Erin /resolvereport 1 done").contains("You are not the manager of this report."));
		assertTrue(host.run("Erin /reportlocation 1").contains("You can't teleport to this report location"));
		// A staffer may manage only one report at a time.
		assertTrue(host.run("Bob /managereport 2").contains("You already have a report to manage."));
		assertTrue(host.run("Bob /resolvereport 1").contains("Please, insert how do you resolved the report."));
		host.run("Bob /resolvereport 1 done");
		assertTrue(host.run("Bob /resolvereport 1 again").contains("This Report was already resolved."));
		// Once report 1 is resolved, another staffer may teleport to its location.
		assertTrue(host.run("Erin /reportlocation 1").contains("[Erin] teleported to world 10.0 70.0 -5.0"));
	}
}
