/*
 * Checks a player's report command and opens the sections menu; the report itself is filed later,
 * when a slot in that menu is clicked. The checks run in this order: a target name, a reason when
 * SettingsManager.neededReason is set, not the sender, the target online or the literal "unknown",
 * and then the sender's open reports below settings.maxReports. The target and reason are kept in
 * the sender's PlayerData with the menu flag set, where InventoryClick reads them and
 * InventoryClose clears them.
 */
package net.Meldaro.AdvancedReporter.commands;

import net.Meldaro.AdvancedReporter.PlayerData;
import net.Meldaro.AdvancedReporter.ReportTicket;
import net.Meldaro.AdvancedReporter.ReportsManager;
import net.Meldaro.AdvancedReporter.Section;
import net.Meldaro.AdvancedReporter.SectionsManager;
import net.Meldaro.AdvancedReporter.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Handles /report <player|unknown> <reason...> by opening the sections menu; the click in
 * InventoryClick files the report.
 */
public class Report implements CommandExecutor {
	SettingsManager settings = SettingsManager.getInstance();

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("report")) {
			if (sender instanceof Player) {
				// Runs the ReportsManager setup before the open-report count below reads
				// getReports().
				ReportsManager.getInstance().setup();
				Player p = (Player) sender;
				if (args.length < 1) {
					p.sendMessage(settings.getMessage("NEED_PLAYER_NAME"));
					return false;
				}
				// When a reason isn't required, a missing one is allowed and the reason stays
				// "none".
				if (args.length < 2 && SettingsManager.neededReason) {
					p.sendMessage(settings.getMessage("NEED_REASON"));
					return false;
				}
				String reason = "none";
				if (args.length > 1) {
					StringBuilder reasonBuilder = new StringBuilder();
					// Rejoins words 1 onward with single spaces, so "/report carol spamming   the
					// chat" stores "spamming the chat".
					for (int i = 1; i < args.length; i++) {
						if (i > 1) {
							reasonBuilder.append(" ");
						}
						reasonBuilder.append(args[i]);
					}
					reason = reasonBuilder.toString();
				}
				// Case-insensitive, so a player typing their own name in capitals is still
				// refused.
				if (args[0].equalsIgnoreCase(p.getName())) {
					p.sendMessage(settings.getMessage("ERR_CANT_REPORT_YOURSELF"));
					return false;
				}
				if (!args[0].equalsIgnoreCase("unknown") && Bukkit.getServer().getPlayer(args[0]) == null) {
					p.sendMessage(settings.getMessage("UNKNOW_PLAYER_NAME").replace("%player", args[0]));
					return false;
				}
				// Counts only reports this sender filed that are still open; with maxReports at 2,
				// a sender with two open reports is refused here.
				int openReports = 0;
				for (ReportTicket report : ReportsManager.getReports()) {
					if (report.getPlayer().equalsIgnoreCase(p.getName()) && report.getOpen()) {
						openReports++;
					}
				}
				if (openReports >= settings.maxReports) {
					p.sendMessage(settings.getMessage("ALREADY_HAVE_REPORT"));
					return false;
				}
				// Whole rows of 9, as Section.openSubSectionsMenu sizes its menu.
				int count = SectionsManager.getSections().size();
				// For example, 4 sections give 9 slots, 9 give 9, and 10 give 18.
				int size = count % 9 == 0 ? count : ((count / 9) + 1) * 9;
				// The title keeps the target name as typed, so "carol" stays lowercase.
				Inventory inv = Bukkit.createInventory(null, size, SectionsManager.getInstance().getMenuName().replaceAll("%player", args[0]));
				int slot = 0;
				for (Section section : SectionsManager.getSections()) {
					inv.setItem(slot, section.getItem());
					slot++;
				}
				// Opening closes any open menu, whose close clears the report in progress, so it
				// is stored after.
				p.openInventory(inv);
				// PlayerJoin registers this entry when the player joins.
				PlayerData data = SettingsManager.registeredPlayers.get(p);
				data.setReportingPlayerName(args[0]);
				data.setReportingReason(reason);
				data.setMenuOpen(true);
			} else {
				sender.sendMessage("Console can't perform this command.");
			}
		}
		return false;
	}
}
