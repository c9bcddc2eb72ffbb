/*
 * Teleports a permitted player to the stored location of the report whose numeric ID is the first
 * argument. The teleport is allowed when the report's howResolved is anything other than "none",
 * or when the sender's name matches its stafferManager. In both checks case is ignored.
 */
package net.Meldaro.AdvancedReporter.commands;

import net.Meldaro.AdvancedReporter.ReportTicket;
import net.Meldaro.AdvancedReporter.ReportsManager;
import net.Meldaro.AdvancedReporter.SettingsManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReportLocation implements CommandExecutor {
	SettingsManager settings = SettingsManager.getInstance();
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("reportlocation")) {
			if (sender instanceof Player) {
				ReportsManager.getInstance().setup();
				Player p = (Player) sender;
				if (p.hasPermission("advancedreporter.reportlocation") || p.hasPermission("advancedreporter.admin") || p.isOp()) {
					// With no ID argument the player is prompted and nothing else runs.
					if (args.length < 1) {
						p.sendMessage(settings.getMessage("INSERT_REPORT_ID"));
						return false;
					}
					int reportID = 0;
					try {
						// Any parse failure, for example "abc", ends the command with
						// NO_VALID_NUMBER.
						reportID = Integer.parseInt(args[0]);
					} catch (Exception e) {
						p.sendMessage(settings.getMessage("NO_VALID_NUMBER"));
						return false;
					}
					boolean found = false;
					// The loop has no break, so every report carrying the ID is handled.
					for (ReportTicket report : ReportsManager.getReports()) {
						if (report.getID() == reportID) {
							found = true;
							// A report whose howResolved is not "none" (ignoring case) can be
							// reached by any permitted player. Otherwise only its manager can
							// reach it.
							if(!report.howResolved.equalsIgnoreCase("none")) {
								p.sendMessage(settings.getMessage("SUCCESSFULLY_TP"));
								p.teleport(report.getReportedLocation());
							} else if(report.stafferManager.equalsIgnoreCase(p.getName())) {
								p.sendMessage(settings.getMessage("SUCCESSFULLY_TP"));
								p.teleport(report.getReportedLocation());
							} else {
								p.sendMessage(settings.getMessage("ERR_CANT_TP_NO_MANAGER"));
							}
						}
					}
					// The not-found message is sent only when no report had the ID.
					if (!found) {
						p.sendMessage(settings.getMessage("ERR_REPORT_NOT_FOUND"));
					}
				} else {
					p.sendMessage(settings.getMessage("NO_PERMISSION"));
				}
			} else {
				sender.sendMessage("Console can't perform this command.");
			}
		}
		return false;
	}
}
