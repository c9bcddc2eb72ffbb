/*
 * Lists in chat the reports that a staff player manages and that are not yet resolved. After a
 * permission check it scans every ticket from ReportsManager. It keeps those whose manager name
 * matches the sender and whose howResolved is 'none', and sends each one as a REPORTS_LIST_2
 * message with its placeholders filled. A fallback message follows when nothing matched.
 */
package net.Meldaro.AdvancedReporter.commands;

import net.Meldaro.AdvancedReporter.ReportTicket;
import net.Meldaro.AdvancedReporter.ReportsManager;
import net.Meldaro.AdvancedReporter.SettingsManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MyManageReport implements CommandExecutor {

	SettingsManager settings = SettingsManager.getInstance();

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// The command only acts under the mymanagereport name; any other name falls straight
		// through to the return.
		if (cmd.getName().equalsIgnoreCase("mymanagereport")) {
			if (sender instanceof Player) {
				// setup() runs on every call, before the permission check and before the ticket
				// list is read.
				ReportsManager.getInstance().setup();
				Player p = (Player) sender;

				if (!p.hasPermission("advancedreporter.mymanagereport")
						&& !p.hasPermission("advancedreporter.admin")
						&& !p.isOp()) {
					p.sendMessage(settings.getMessage("NO_PERMISSION"));
				} else {
					boolean found = false;
					for (ReportTicket r : ReportsManager.getReports()) {
						if (r.stafferManager.equalsIgnoreCase(p.getName())) {
							// A howResolved of 'none', in any letter case, marks a ticket as still
							// unresolved; the resolving flag is not consulted here.
							if (r.howResolved.equalsIgnoreCase("none")) {
								found = true;

								// The two branches differ only in %subsection: 'undefined' when
								// the ticket has no subsection, otherwise the subsection's name.
								if (r.getSubSection() == null) {
									p.sendMessage(settings.getMessage("REPORTS_LIST_2").replaceAll("%id", r.getID() + "")
											.replaceAll("%player", r.getPlayer())
											.replaceAll("%reportedplayer", r.getReportedName())
											.replaceAll("%section", r.getSection().getName())
											.replace("%reason", r.getReason())
											.replaceAll("%open", r.getOpen() + "")
											.replaceAll("%resolving", r.resolving + "")
											.replace("%howResolved",	r.howResolved)
											.replaceAll("%manager", r.stafferManager)
											.replaceAll("%subsection", "undefined")
											.replace("%server", r.getServerName()));
								} else {
									p.sendMessage(settings.getMessage("REPORTS_LIST_2")
											.replaceAll("%id", r.getID() + "")
											.replaceAll("%player", r.getPlayer())
											.replaceAll("%reportedplayer", r.getReportedName())
											.replaceAll("%section", r.getSection().getName())
											.replace("%reason", r.getReason())
											.replaceAll("%open", r.getOpen() + "")
											.replaceAll("%resolving", r.resolving + "")
											.replace("%howResolved",	r.howResolved)
											.replaceAll("%manager", r.stafferManager)
											.replaceAll("%subsection", r.getSubSection().getName())
											.replace("%server", r.getServerName()));
								}
							}
						}
					}

					// found is set only inside the match, so any staffer with no unresolved
					// managed tickets gets this single message instead of a list.
					if (!found) {
						p.sendMessage(settings.getMessage("NO_UNRESOLVED_MANAGE_REPORTS"));
					}
				}
			} else
				sender.sendMessage("Console can't perform this command.");
		}
		return false;
	}
}
