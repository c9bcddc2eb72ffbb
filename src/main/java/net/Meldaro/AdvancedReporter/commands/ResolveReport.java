/*
 * Records how a report was resolved, using the report ID and then free text typed by the sender.
 * Only the report's stafferManager may do this, ignoring case, and only while howResolved is still
 * "none". The text is written either to the YAML reports file or to the MySQL table, chosen by
 * SettingsManager.mySqlON. After that, the sender is told, the reporter may be notified, the
 * loaded report gets the text, and WarningLevelManager checks the reported player. The manager's
 * setup runs again at the end unless an early return ends the command first.
 */
package net.Meldaro.AdvancedReporter.commands;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.Meldaro.AdvancedReporter.Main;
import net.Meldaro.AdvancedReporter.ReportTicket;
import net.Meldaro.AdvancedReporter.ReportsManager;
import net.Meldaro.AdvancedReporter.SettingsManager;
import net.Meldaro.AdvancedReporter.WarningLevelManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ResolveReport implements CommandExecutor {
	SettingsManager settings = SettingsManager.getInstance();

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("resolvereport")) {
			if (sender instanceof Player) {
				ReportsManager.getInstance().setup();
				Player p = (Player) sender;
				if (p.hasPermission("advancedreporter.resolvereport") || p.hasPermission("advancedreporter.admin") || p.isOp()) {
					if (args.length < 1) {
						p.sendMessage(settings.getMessage("INSERT_REPORT_ID"));
						return false;
					}
					int reportID = 0;
					try {
						reportID = Integer.parseInt(args[0]);
					} catch (Exception e) {
						p.sendMessage(settings.getMessage("NO_VALID_NUMBER"));
						return false;
					}
					boolean found = false;
					for (ReportTicket report : ReportsManager.getReports()) {
						if (report.getID() == reportID) {
							found = true;
							// Only the staffer named as the report's manager may resolve it,
							// compared ignoring case.
							if (report.stafferManager.equalsIgnoreCase(p.getName())) {
								// Any value other than "none" means the report already has a
								// resolution, and the command stops.
								if(!report.howResolved.equalsIgnoreCase("none")) {
									p.sendMessage(settings.getMessage("REPORT_ALREADY_RESOLVED"));
									return false;
								} else {
									if (args.length < 2) {
										p.sendMessage(settings.getMessage("INSERT_HOW_RESOLVED"));
										// With no text, the player is prompted and the loop moves
										// on. found is already true, so no not-found message
										// follows.
										continue;
									}
									StringBuilder howResolvedBuilder = new StringBuilder();
									// Joins the arguments after the ID with single spaces. For
									// args "12 used fly hack", the text is "used fly hack".
									for (int i = 1;i < args.length;i++) {
										if (i > 1) {
											howResolvedBuilder.append(" ");
										}
										howResolvedBuilder.append(args[i]);
									}
									String howResolved = howResolvedBuilder.toString();
									// In file mode, both keys are set under reports-list.<id>, for
									// example reports-list.12.how-resolved, and the file is then
									// saved.
									if (!SettingsManager.mySqlON) {
										settings.getReports().set("reports-list." + report.getID() + ".how-resolved", howResolved);
										settings.getReports().set("reports-list." + report.getID() + ".resolving", false);
										settings.save();
									} else {
										try {
											// bind the text as a parameter of the SQL statement
											PreparedStatement ps = Main.statement.getConnection().prepareStatement("UPDATE "+Main.tableName+"  SET howResolved=?,resolving=FALSE WHERE ID=?");
											// The statement is closed in finally even if
											// executeUpdate throws. On an SQL error the staffer is
											// told, and nothing below runs.
											try {
												ps.setString(1, howResolved);
												ps.setInt(2, reportID);
												ps.executeUpdate();
											} finally {
												ps.close();
											}
										} catch (SQLException e) {
											e.printStackTrace();
											p.sendMessage(settings.getMessage("ERR_SAVING_REPORT_ON_MYSQL"));
											return false;
										}
									}
									p.sendMessage(settings.getMessage("REPORT_RESOLVED_SUCCESSFULLY"));
									// Looks up the reporter by name. The result is null when that
									// player is not online, and then no notice is sent.
									Player reportingPlayer = Bukkit.getServer().getPlayer(report.getPlayer());
									// The reporter is told when the global playerUpdateInfo
									// setting is on, or when the resolving staffer has the admin
									// or updateinfo permission.
									if (reportingPlayer != null && (SettingsManager.playerUpdateInfo||p.hasPermission("advancedreporter.admin")||p.hasPermission("advancedreporter.updateinfo"))) {
										reportingPlayer.sendMessage(settings.getMessage("STAFFER_RESOLVED_YOUR_REPORT").replaceAll("%staffer", p.getName()));
									}
									// The warning check on the reported player runs after the
									// storage update, on the loaded report updated alike.
									report.howResolved = howResolved;
									WarningLevelManager.checkPlayer(report.getReportedName(), true);
								}
							} else {
								p.sendMessage(settings.getMessage("NOT_REPORTS_MANAGER"));
							}
						}
					}
					if (!found) {
						p.sendMessage(settings.getMessage("ERR_REPORT_NOT_FOUND"));
					}
					// Runs after the loop on the paths that reach it, including the not-found and
					// not-manager cases.
					ReportsManager.getInstance().setup();
				} else {
					p.sendMessage(settings.getMessage("NO_PERMISSION"));
				}
			} else {
				// Only players can run the command.
				sender.sendMessage("Console can't perform this command.");
			}
		}
		return false;
	}
}
