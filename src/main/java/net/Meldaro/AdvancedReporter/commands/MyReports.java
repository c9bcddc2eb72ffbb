/*
 * Shows a player every report they filed, as chat lines built from the REPORTS_LIST_2 template.
 * The title is sent first, then one line for each ticket whose reporter name matches the sender,
 * ignoring case. 'undefined' stands in for a missing subsection. If nothing matched,
 * NO_YOUR_REPORTS follows the title. No permission is checked, and console senders are refused.
 */
package net.Meldaro.AdvancedReporter.commands;

import net.Meldaro.AdvancedReporter.ReportTicket;
import net.Meldaro.AdvancedReporter.ReportsManager;
import net.Meldaro.AdvancedReporter.SettingsManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MyReports implements CommandExecutor {

	SettingsManager settings = SettingsManager.getInstance();

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("myreports")) {
			if (sender instanceof Player) {
				// setup() runs on each call, ahead of reading getReports().
				ReportsManager.getInstance().setup();
				Player p = (Player) sender;

				boolean found = false;

				// The title is sent before the scan, so it appears even when the player has no
				// reports.
				p.sendMessage(settings.getMessage("MYREPORTS_TITLE"));

				for (ReportTicket r : ReportsManager.getReports()) {
					// Open, resolving and resolved tickets are all listed; the reporter name is
					// the only filter.
					if (r.getPlayer().equalsIgnoreCase(p.getName())) {
						found = true;

						// The branches differ only in %subsection. %reason and %howResolved use
						// literal replace, so free text containing '$' or '\' is inserted
						// unchanged.
						if (r.getSubSection() == null) {
							p.sendMessage(settings.getMessage("REPORTS_LIST_2")
									.replaceAll("%id", r.getID() + "")
									.replaceAll("%player", r.getPlayer())
									.replaceAll("%reportedplayer",
											r.getReportedName())
									.replaceAll("%section",
											r.getSection().getName())
									.replace("%reason", r.getReason())
									.replaceAll("%open", r.getOpen() + "")
									.replaceAll("%resolving",
											r.resolving + "")
									.replace("%howResolved", r.howResolved)
									.replaceAll("%manager", r.stafferManager)
									.replaceAll("%subsection", "undefined")
									.replace("%server", r.getServerName()));
						} else {
							p.sendMessage(settings.getMessage("REPORTS_LIST_2")
									.replaceAll("%id", r.getID() + "")
									.replaceAll("%player", r.getPlayer())
									.replaceAll("%reportedplayer",
											r.getReportedName())
									.replaceAll("%section",
											r.getSection().getName())
									.replace("%reason", r.getReason())
									.replaceAll("%open", r.getOpen() + "")
									.replaceAll("%resolving",
											r.resolving + "")
									.replace("%howResolved", r.howResolved)
									.replaceAll("%manager", r.stafferManager)
									.replaceAll("%subsection",
											r.getSubSection().getName())
									.replace("%server", r.getServerName()));
						}
					}
				}

				if (!found)
					p.sendMessage(settings.getMessage("NO_YOUR_REPORTS"));
			} else
				sender.sendMessage("Console can't perform this command.");
		}
		return false;
	}
}
