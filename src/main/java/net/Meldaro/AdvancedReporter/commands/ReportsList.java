/*
 * Handles the reportslist command for a permitted player. After a header, it sends every closed
 * report as a chat line, then every open one, leaving out reports whose reported name matches the
 * sender. It then fills a 54-slot chest with one item for each report. The item is an emerald
 * block when the report is open and a redstone block when it is closed, placed at the report's
 * position in the list. The same REPORTS_LIST_2 template serves both the chat lines and the item
 * lore. Senders that are not players get no reply, and every path returns false.
 */
package net.Meldaro.AdvancedReporter.commands;

import java.util.ArrayList;
import java.util.List;

import net.Meldaro.AdvancedReporter.ReportTicket;
import net.Meldaro.AdvancedReporter.ReportsManager;
import net.Meldaro.AdvancedReporter.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ReportsList implements CommandExecutor {
	SettingsManager settings = SettingsManager.getInstance();

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {
		if (cmd.getName().equals("reportslist")) {
			if (sender instanceof Player) {
				ReportsManager.getInstance().setup();
				Player p = (Player) sender;
				if (p.hasPermission("advancedreporter.admin") || p.hasPermission("advancedreporter.reportslist") || p.isOp()) {
					p.sendMessage(settings.getMessage("REPORTS_LIST_1"));
						// With no reports at all, only the header is sent and no chest is opened.
						if (ReportsManager.getReports().size() > 0) {
							for (ReportTicket report : ReportsManager.getReports()) {
								// The first pass sends only closed reports, so they appear above
								// the open ones in chat.
								if (!report.getOpen() && !report.getReportedName().equalsIgnoreCase(p.getName())) {
									// The two branches differ only in the %subsection value.
									if(report.getSubSection() == null) {
										p.sendMessage(settings.getMessage("REPORTS_LIST_2").replaceAll("%id", report.getID() + "").replaceAll("%player", report.getPlayer()).replaceAll("%reportedplayer", report.getReportedName()).replaceAll("%section", report.getSection().getName()).replace("%reason", report.getReason()).replaceAll("%open", report.getOpen() + "").replaceAll("%resolving", report.resolving + "").replace("%howResolved", report.howResolved).replaceAll("%manager", report.stafferManager).replaceAll("%subsection", "undefined").replace("%server", report.getServerName()));
									} else {
										p.sendMessage(settings.getMessage("REPORTS_LIST_2").replaceAll("%id", report.getID() + "").replaceAll("%player", report.getPlayer()).replaceAll("%reportedplayer", report.getReportedName()).replaceAll("%section", report.getSection().getName()).replace("%reason", report.getReason()).replaceAll("%open", report.getOpen() + "").replaceAll("%resolving", report.resolving + "").replace("%howResolved", report.howResolved).replaceAll("%manager", report.stafferManager).replaceAll("%subsection", report.getSubSection().getName()).replace("%server", report.getServerName()));	
									}
								}
							}
							for (ReportTicket report : ReportsManager.getReports()) {
								// The second pass sends the open reports, with the same filter on
								// the reported name.
								if (report.getOpen() && !report.getReportedName().equalsIgnoreCase(p.getName())) {
									if(report.getSubSection() == null) {
										p.sendMessage(settings.getMessage("REPORTS_LIST_2").replaceAll("%id", report.getID() + "").replaceAll("%player", report.getPlayer()).replaceAll("%reportedplayer", report.getReportedName()).replaceAll("%section", report.getSection().getName()).replace("%reason", report.getReason()).replaceAll("%open", report.getOpen() + "").replaceAll("%resolving", report.resolving + "").replace("%howResolved", report.howResolved).replaceAll("%manager", report.stafferManager).replaceAll("%subsection", "undefined").replaceAll("%server", report.getServerName()));
									} else {
										p.sendMessage(settings.getMessage("REPORTS_LIST_2").replaceAll("%id", report.getID() + "").replaceAll("%player", report.getPlayer()).replaceAll("%reportedplayer", report.getReportedName()).replaceAll("%section", report.getSection().getName()).replace("%reason", report.getReason()).replaceAll("%open", report.getOpen() + "").replaceAll("%resolving", report.resolving + "").replace("%howResolved", report.howResolved).replaceAll("%manager", report.stafferManager).replaceAll("%subsection", report.getSubSection().getName()).replaceAll("%server", report.getServerName()));	
									}
								}
									
							}

							// The chest always has 54 slots, whatever the number of reports.
							Inventory inv = Bukkit.createInventory(null, 54, settings.getMessage("REPORTS_LIST_1"));
							for(ReportTicket report : ReportsManager.getReports()) {
								// indexOf gives the position of the first equal element in the
								// list. Only positions 0 to 53 fit the chest, so with 60 reports
								// those at 54 to 59 get no item.
								if(ReportsManager.getReports().indexOf(report) < 54) {
									ItemStack item;
									// The block type shows the state: emerald for open, redstone
									// for closed.
									if(report.getOpen()) {
										item = new ItemStack(Material.EMERALD_BLOCK,1);
									} else {
										item = new ItemStack(Material.REDSTONE_BLOCK,1);
									}
									ItemMeta meta = item.getItemMeta();
									// The name template here also fills %section, which the
									// opened-reports view does not.
									meta.setDisplayName(settings.messages.getString("REPORTS_GUI_ITEM_NAME").replaceAll("&", "§").replaceAll("%reporter", report.getPlayer()).replaceAll("%reported", report.getReportedName()).replaceAll("%section", report.getSection().getName()));
									List<String> lore = new ArrayList<String>();
									// The lore reuses REPORTS_LIST_2, split on "|" into lines.
									// A report without a subsection shows "undefined".
									String subSectionName = report.getSubSection() == null ? "undefined" : report.getSubSection().getName();
									for(String s : settings.messages.getString("REPORTS_LIST_2").split("\\|")) {
										lore.add(s.replaceAll("&", "§").replaceAll("%id", report.getID() + "").replaceAll("%player", report.getPlayer()).replaceAll("%reportedplayer", report.getReportedName()).replaceAll("%section", report.getSection().getName()).replace("%reason", report.getReason()).replaceAll("%open", report.getOpen() + "").replaceAll("%resolving", report.resolving + "").replace("%howResolved", report.howResolved).replaceAll("%manager", report.stafferManager).replaceAll("%subsection", subSectionName).replaceAll("%server", report.getServerName()));
									}
									meta.setLore(lore);
									item.setItemMeta(meta);
									// The slot is the list index, so the chest keeps list order
									// with open and closed reports mixed. Unlike the chat lines,
									// it includes reports about the sender.
									inv.setItem(ReportsManager.getReports().indexOf(report),item);
									p.openInventory(inv);
									// Marks the player's registered data so that the report-list
									// view is flagged as open.
									SettingsManager.registeredPlayers.get(p).rListOpen = true;
								}
							}
						}
				} else {
					p.sendMessage(settings.getMessage("NO_PERMISSION"));
				}
			}
		}
		return false;
	}
}
