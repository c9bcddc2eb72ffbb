/*
 * Handles the openedreports command for a player who has the command permission, the admin
 * permission or op status. When fewer than 54 reports exist, it opens a chest view with one item
 * for each open ticket. Each item is a copy of the ticket's section item, named and described from
 * message templates. The item is recorded in the player's PlayerData inventory map against the
 * ticket ID, and reportsMenuOpen is set. In every case it then sends a chat list of open tickets
 * that are not about the sender. Every path returns false.
 */
package net.Meldaro.AdvancedReporter.commands;

import java.util.ArrayList;
import java.util.List;

import net.Meldaro.AdvancedReporter.PlayerData;
import net.Meldaro.AdvancedReporter.ReportTicket;
import net.Meldaro.AdvancedReporter.ReportsManager;
import net.Meldaro.AdvancedReporter.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class OpenedReports implements CommandExecutor {
	SettingsManager settings = SettingsManager.getInstance();
	static String reportID;
	static String reporter;
	static String reason;

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("openedreports")) {
			if (sender instanceof Player) {
				// Runs the manager's setup before any read of getReports() in this command.
				ReportsManager.getInstance().setup();
				Player p = (Player) sender;
				if (p.hasPermission("advancedreporter.openedreports") || p.hasPermission("advancedreporter.admin") || p.isOp()) {
					// The chest view is built only when the total count, open and closed, is below
					// 54, the largest chest size of six rows of nine. Otherwise the player gets
					// just the chat list.
					if(ReportsManager.getReports().size() < 54) {
						PlayerData data = SettingsManager.registeredPlayers.get(p);
						int size;
						// Rounds the count up to a whole number of rows. For 18 reports the size
						// is 18; for 10 it is (10/9+1)*9 = 18.
						if(ReportsManager.getReports().size() % 9 == 0) {
							size = ReportsManager.getReports().size();
						} else {
							size = ((ReportsManager.getReports().size()/9)+1)*9;
						}
						// The title takes the raw message text with "&" turned into "§" colour
						// codes.
						Inventory inv = Bukkit.getServer().createInventory(null, size, settings.messages.getString("OPENED_REPORTS_LIST_1").replaceAll("&", "§"));
						int slot = 0;
						for (ReportTicket ticket : ReportsManager.getReports()) {
							// Only open tickets take a slot, and slot advances only for them, so
							// the items fill the chest from slot 0 with no gaps.
							if (ticket.getOpen()) {
								String subSectionName = "undefined";
								if(ticket.getSubSection() != null) {
									subSectionName = ticket.getSubSection().getName();
								}
								// The section's item is cloned, so the name and lore set below
								// stay on this copy.
								ItemStack item = ticket.getSection().getItem().clone();
								ItemMeta meta = item.getItemMeta();
								meta.setDisplayName(settings.messages.getString("REPORTS_GUI_ITEM_NAME").replaceAll("&", "§").replaceAll("%reporter", ticket.getPlayer()).replaceAll("%reported", ticket.getReportedName()));
								List<String> lore = new ArrayList<String>();
								// The template is split on "|" into one lore line per piece. The
								// pipe is escaped because split takes a regular expression.
								for(String s : settings.messages.getString("REPORT_DESCRIPTION_LORE").split("\\|")) {
									// replaceAll reads each value as a replacement string, so the
									// typed reason and resolution, where '$' or '\' would have a
									// special meaning, go in literally with replace.
									lore.add(s.replaceAll("&", "§").replaceAll("%player",ticket.getPlayer()).replaceAll("%reportedplayer", ticket.getReportedName()).replace("%reason", ticket.getReason()).replaceAll("%section", ticket.getSection().getName()).replaceAll("%subsection", subSectionName).replaceAll("%open", ticket.getOpen() + "").replaceAll("%id", ticket.getID() + "").replaceAll("%resolving", ticket.resolving+ "").replaceAll("%manager", ticket.stafferManager).replace("%howResolved", ticket.howResolved));
								}
								meta.setLore(lore);
								item.setItemMeta(meta);
								inv.setItem(slot, item);
								// This map lets a shown item be matched back to its ticket ID.
								data.inventory.put(item,ticket.getID());
								data.reportsMenuOpen = true;
								slot++;
							}
						}
						p.openInventory(inv);	
					}
					
					// The chat list is sent whether or not the chest view was opened.
					p.sendMessage(settings.getMessage("OPENED_REPORTS_LIST_1"));
					for (ReportTicket ticket : ReportsManager.getReports()) {
						// The chat list leaves out tickets whose reported name matches the
						// sender's name, ignoring case. This filter is applied only here.
						if (ticket.getOpen() && !ticket.getReportedName().equalsIgnoreCase(p.getName())) {
							// The two branches differ only in %subsection, which becomes
							// "undefined" when the ticket has no subsection.
							if(ticket.getSubSection() == null) {
							p.sendMessage(settings.getMessage("OPENED_REPORTS_LIST_2")
									.replaceAll("%id", ticket.getID() + "").replaceAll("%player", ticket.getPlayer()).replaceAll("%reportedplayer", ticket.getReportedName()).replaceAll("%section", ticket.getSection().getName()).replace("%reason", ticket.getReason()).replaceAll("%open", ticket.getOpen() + "").replaceAll("%resolving", ticket.resolving + "").replace("%howResolved", ticket.howResolved).replaceAll("%manager", ticket.stafferManager).replaceAll("%subsection", "undefined").replace("%server", ticket.getServerName()));
							} else {
								p.sendMessage(settings.getMessage("OPENED_REPORTS_LIST_2")
										.replaceAll("%id", ticket.getID() + "").replaceAll("%player", ticket.getPlayer()).replaceAll("%reportedplayer", ticket.getReportedName()).replaceAll("%section", ticket.getSection().getName()).replace("%reason", ticket.getReason()).replaceAll("%open", ticket.getOpen() + "").replaceAll("%resolving", ticket.resolving + "").replace("%howResolved", ticket.howResolved).replaceAll("%manager", ticket.stafferManager).replaceAll("%subsection", ticket.getSubSection().getName()).replace("%server", ticket.getServerName()));	
							}
						}
					}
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
