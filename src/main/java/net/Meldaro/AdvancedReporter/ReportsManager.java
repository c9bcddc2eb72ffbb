/*
 * Keeps the reports in a static list behind a singleton and fills it in setup. The source is
 * either the reports configuration under reports-list.<ID> or, when MySQL is on, every row of
 * Main.tableName read through the shared Main.statement. Each stored section and sub-section name
 * is matched against SectionsManager without regard to case, so sections must be loaded first, and
 * a name that matches nothing leaves null on the ticket. createMySQLReport writes a new row but
 * doesn't touch the list. stafferOnline tells staff about a new report and tells the reporter how
 * many were told.
 */
package net.Meldaro.AdvancedReporter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ReportsManager {
	SettingsManager settings = SettingsManager.getInstance();
	private static ReportsManager instance = new ReportsManager();
	private static ArrayList<ReportTicket> reports = new ArrayList<ReportTicket>();

	public static ReportsManager getInstance() {
		return instance;
	}
	public void setup() {
		// Clearing first means a repeated setup replaces the list instead of adding every report a
		// second time.
		getReports().clear();
		
		if(!SettingsManager.mySqlON){//if mySQL is not enabled
			// Each direct key under reports-list is a report ID and must parse as an int, and
			// every other field is read from that key's subtree.
			for (String key : settings.getReports().getConfigurationSection("reports-list").getKeys(false)) {
				int ID = Integer.parseInt(key);
				String playerName = settings.getReports().getString("reports-list." + ID + ".from-player");
				String reportedPlayerName = settings.getReports().getString("reports-list." + ID + ".reported-player");
				String reason = settings.getReports().getString("reports-list." + ID + ".reason");
				String sectionName = settings.getReports().getString("reports-list." + ID + ".section");
				String subSectionName = settings.getReports().getString("reports-list." + ID + ".sub-section");
				String serverName = SettingsManager.getServer();
				
				// If the stored world isn't loaded, getWorld returns null and the Location carries
				// no world.
				Location reportedLocation = new Location(Bukkit.getServer().getWorld(settings.getReports().getString("reports-list." + ID + ".location.world")),
						settings.getReports().getDouble("reports-list." + ID + ".location.x"), settings.getReports().getDouble("reports-list." + ID + ".location.y"),
						settings.getReports().getDouble("reports-list." + ID + ".location.z"),(float)settings.getReports().getDouble("reports-list." + ID + ".location.yaw"), (float)settings.getReports().getDouble("reports-list." + ID + ".location.pitch"));
				Section sec = null;
				SubSection sub = null;
				
				// The loop doesn't stop on a match, so with duplicate names the last matching
				// section wins. A sub-section is looked for only when that section has
				// sub-sections enabled.
				for (Section secx : SectionsManager.getSections()) {
					if (secx.getName().equalsIgnoreCase(sectionName)) {
						sec = secx;
						if (sec.getSubSectionsEnable()) {
							for (SubSection subx : sec.getSubSections()) {
								if (subx.getName().equalsIgnoreCase(subSectionName)) {
									sub = subx;
									
								}
							}
						}
						
					}
				}
				ReportTicket rt = new ReportTicket(ID, playerName, reportedPlayerName, reportedLocation, sec, sub, reason, serverName);
				rt.stafferManager = settings.getReports().getString("reports-list." + ID + ".staffer-manager");
				rt.howResolved = settings.getReports().getString("reports-list." + ID + ".how-resolved");
				rt.resolving = settings.getReports().getBoolean("reports-list." + ID + ".resolving");
				rt.setOpen(settings.getReports().getBoolean("reports-list." + rt.getID() + ".open"));		
				rt.serverName = SettingsManager.getServer();
				addReportTicket(rt);
				
			}
		}else{ //if mySQL is enabled
			try {
				 // Reads every row of the table and builds one ticket per row.
				 ResultSet result = Main.statement.executeQuery("SELECT * FROM `" + Main.tableName + "`");
				 while(result.next()){
					 Bukkit.getServer().getLogger().info("AdvancedReporter > Loading MySQL Report, ID: " + result.getInt("ID"));
					 int ID = result.getInt("ID");
					 String reportedPlayerName = result.getString("reported");
					 String playerName = result.getString("reporter");
					 String reason = result.getString("reason");
					 String world = result.getString("world");
					 double x = result.getDouble("x");
					 double y = result.getDouble("y"); 
					 double z = result.getDouble("z");
					 String sectionName = result.getString("section");
					 String subSectionName = result.getString("subSection");
					 boolean resolving = result.getBoolean("resolving");
					 boolean open = result.getBoolean("open");
					 String ticketManager = result.getString("ticketManager");
					 String howResolved = result.getString("howResolved");
					 String serverName = "server"; //overwritten by the database value if the column exists
					 //checking if the column does even exist in older tables
					 ResultSet columns = Main.metadata.getColumns(null, null, Main.tableName, "serverName");
					 if(columns.next()){
						 serverName = result.getString("serverName");
					 }else{
						 Bukkit.getServer().getLogger().warning("AdvancedReporter > YOUR DATABASE ISN'T UPDATED TO LATEST ADVANCEDREPORTER'S VERSION. PLEASE DELETE IT AND IT WILL BE AUTOMATICALLY CREATED.");
					 }
					 columns.close();
					 // The table stores only world and coordinates, so yaw and pitch come out as
					 // 0.
					 Location reportedLocation = new Location(Bukkit.getServer().getWorld(world), x, y, z);
					 Section sec = null;
					 SubSection sub = null;
					 for (Section secx : SectionsManager.getSections()) {
							if (secx.getName().equalsIgnoreCase(sectionName)) {
								sec = secx;
							}
						}
					 // A sub-section other than "none" is searched on sec, when the section resolves.
					 if(sec != null && !subSectionName.equalsIgnoreCase("none")){
						 for (SubSection subx : sec.getSubSections()) {
							 if (subx.getName().equalsIgnoreCase(subSectionName)) {
								 sub = subx;
								
							 }
						 }
					 }
					 ReportTicket mySQLReportTicket = new ReportTicket(ID, playerName, reportedPlayerName, reportedLocation, sec, sub, reason, serverName);
					 mySQLReportTicket.setOpen(open);
					 mySQLReportTicket.stafferManager = ticketManager;
					 mySQLReportTicket.howResolved = howResolved;
					 mySQLReportTicket.resolving = resolving;
					 getReports().add(mySQLReportTicket);
				 }
				 
			} catch (SQLException e) {
				e.printStackTrace();
				Bukkit.getServer().getLogger().warning(SettingsManager.getInstance().getMessage("ERR_LOADING_REPORTS_ON_MYSQL"));
				Bukkit.getServer().getLogger().warning(e.getMessage());
			}
			//checking on startup that player indeed needs a level update
			for (Player oP: Bukkit.getServer().getOnlinePlayers()) {
				 WarningLevelManager.checkPlayer(oP.getName(), false);
			}
		}
	}

	public static ArrayList<ReportTicket> getReports() {
		return reports;
	}

	public static void addReportTicket(ReportTicket report) {
		reports.add(report);
	}
	
	/**
	 * Counts and messages each online player who holds advancedreporter.managereport or
	 * advancedreporter.admin or is op, then tells p the count through %n. With three such staff
	 * online, STAFFERS_ONLINE shows "3", and p is counted too when p is staff.
	 */
	public void stafferOnline(Player p){
		int notified = 0;
		for (Player oP : Bukkit.getServer().getOnlinePlayers()) {
				if(oP.hasPermission("advancedreporter.managereport") || oP.hasPermission("advancedreporter.admin") || oP.isOp()) {
					notified = notified+1;
					oP.sendMessage(settings.getMessage("NEW_REPORT"));
				}
			}
		p.sendMessage(settings.getMessage("STAFFERS_ONLINE").replace("%n", notified + ""));			
}
	
	public void createMySQLReport(int ID, String pName, String pReported, String reason, String section, String subSection, Location loc){
		try {
			// Binds only the ten report fields and the server name. resolving starts as FALSE,
			// open as TRUE, and ticketManager and howResolved as 'none'.
			PreparedStatement insert = Main.connection.prepareStatement("INSERT INTO " + Main.tableName + " (ID,reported, reporter, reason, world, x, y, z, section, subSection, resolving, open, ticketManager, howResolved, serverName) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, FALSE, TRUE, 'none', 'none', ?);");
			insert.setInt(1, ID);
			// String.valueOf turns a null name into the text "null" rather than an SQL NULL, and
			// the same holds for section, sub-section and server.
			insert.setString(2, String.valueOf(pReported));
			insert.setString(3, String.valueOf(pName));
			// Single quotes are removed from the reason, so it's is stored as its.
			insert.setString(4, reason.replace("'", ""));
			// loc must have a world, since its name is read directly.
			insert.setString(5, loc.getWorld().getName());
			insert.setDouble(6, loc.getX());
			insert.setDouble(7, loc.getY());
			insert.setDouble(8, loc.getZ());
			insert.setString(9, String.valueOf(section));
			insert.setString(10, String.valueOf(subSection));
			insert.setString(11, String.valueOf(SettingsManager.getServer()));
			insert.executeUpdate();
			insert.close();
		} catch (SQLException e) {
			// A failed insert is only printed, and the caller gets no sign of it.
			e.printStackTrace();
		}
		
	}

}
