package net.Meldaro.AdvancedReporter.commands;

import java.util.ArrayList;
import java.util.List;

import net.Meldaro.AdvancedReporter.PlayerData;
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
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Opens a 27-slot "Manager" inventory for the report the player is currently resolving. Row one
 * holds the report, location, delete and resolve items. Row two holds the reporter's head and
 * actions. Row three holds the reported player's head and actions.
 */
public class ManagerGUI implements CommandExecutor {

	SettingsManager settings = SettingsManager.getInstance();

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;

			// Access needs any one of the managereport permission, operator status or the admin
			// permission.
			if (!p.hasPermission("advancedreporter.managereport")
					&& !p.isOp()
					&& !p.hasPermission("advancedreporter.admin")) {
				p.sendMessage(settings.getMessage("NO_PERMISSION"));
			} else {
				// When the manager GUI is turned off in its config, the command ends here before
				// any report lookup.
				if (!SettingsManager.getInstance().managerGUI.getBoolean("enabled")) {
					p.sendMessage(SettingsManager.getInstance().getMessage("MANAGERGUI_IS_DISABLED".replace("&", "§")));
					return true;
				}

				// find reports he still can work with!
				PlayerData pd = SettingsManager.registeredPlayers.get(p);
				ReportTicket r = null;

				// Picks a report managed by this player (name compared ignoring case) that is
				// still marked resolving. If several match, the last one in iteration order wins.
				for (ReportTicket re : ReportsManager.getReports()) {
					if (re.stafferManager.equalsIgnoreCase(p.getName()))
						if (re.resolving)
							r = re;
				}

				if (r == null) {
					p.sendMessage(settings.getMessage("DONT_HAVE_MANAGE_REPORTS"));
					return false;
				}

				boolean unknownPlayer = false;
				// A reported name of "unknown" (any case) means there is no target player. The
				// reported-side action slots 21 to 24 then stay empty, and the reported head gets
				// a placeholder owner and no lore.
				if(r.getReportedName().equalsIgnoreCase("unknown")) unknownPlayer = true;

				pd.openManageReport = true;
				// 27 slots make three rows of nine, so slot 9 starts row two and slot 18 starts
				// row three.
				Inventory i = Bukkit.getServer()
						.createInventory(null, 27, "Manager");

				String subSection = "undefined";

				if (r.getSubSection() != null) {
					subSection = r.getSubSection().getName();
				}

				// The section's item is cloned so that the name and lore set below go onto a copy,
				// not the shared section item.
				ItemStack item = r.getSection().getItem().clone();
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(settings.messages.getString(
						"REPORTS_GUI_ITEM_NAME").replaceAll("&", "§")
						.replaceAll("%reporter", r.getPlayer())
						.replaceAll("%reported", r.getReportedName()));

				List<String> lore = new ArrayList<String>();

				// Lore lines are separated by "|" in the message. The pipe is escaped because
				// split takes a regex.
				String[] lines = settings.messages.getString(
						"REPORT_DESCRIPTION_LORE").split("\\|");
				for (String s : lines) {
					lore.add(s.replaceAll("&", "§")
							.replaceAll("%player", r.getPlayer())
							.replaceAll("%reportedplayer", r.getReportedName())
							.replace("%reason", r.getReason())
							.replaceAll("%section", r.getSection().getName())
							.replaceAll("%subsection", subSection)
							.replaceAll("%open", r.getOpen() + "")
							.replaceAll("%id", r.getID() + "")
							.replaceAll("%resolving", r.resolving + "")
							.replaceAll("%manager", r.stafferManager)
							.replace("%howResolved", r.howResolved));
				}

				meta.setLore(lore);
				item.setItemMeta(meta);

				i.setItem(0, item);
				
				// The material name from config is upper-cased before the lookup, so lower-case
				// names in the file still match.
				ItemStack item2 = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.resolve.item").toUpperCase()), 1);
				meta = item2.getItemMeta();
				meta.setDisplayName(settings.managerGUI.getString(
						"manager-gui.resolve.name").replaceAll("&", "§"));
				item2.setItemMeta(meta);
				i.setItem(8, item2);

				// GUI ITEMS
				
				// GUI HEAD ITEM (reporter)
				
				int n = 0;
				
				// Counts every report filed by this reporter, the current one included, so n is at
				// least 1. It is used both as the head stack size and as %n. For example, three
				// reports by the same player show a stack of 3.
				for (ReportTicket re : ReportsManager.getReports()) {
					if (r.getPlayer().equalsIgnoreCase(re.getPlayer())) {
						n++;
					}
				}
				
				// Stays 1 for an unknown target so the reported head stack is never built with an
				// amount of 0. Otherwise it counts reports against the same reported name.
				int n2 = 1;
				
				if(!unknownPlayer) {
					n2 = 0;
					for (ReportTicket re : ReportsManager.getReports()) {
						if (r.getReportedName().equalsIgnoreCase(re.getReportedName())) {
							n2++;
						}
					}
				}
				
				ItemStack head = new ItemStack(Material.PLAYER_HEAD, n, (short) 3);
				final SkullMeta headMeta = (SkullMeta) head.getItemMeta();
				
				headMeta.setOwner(r.getPlayer());
				String status = "";
				
				if (Bukkit.getServer().getPlayer(r.getPlayer()) != null) {
					status = "";
				} else
					status = "";
				
				headMeta.setDisplayName(settings.managerGUI.getString("manager-gui.reporter-skull.name").replaceAll("&", "§")
						.replaceAll("%player", r.getPlayer()).replaceAll("%status", status));
				
				List<String> meta1Lore = new ArrayList<String>();

				// Defaults to "None" for online players without a warning level. Offline players
				// show "Not online" instead.
				String warningLevel = "None";
				
				Player pl = Bukkit.getServer().getPlayer(r.getPlayer());
				
				if (pl != null) {
					PlayerData pd2 = SettingsManager.registeredPlayers.get(pl);

					if (pd2.getCurrentWarningLevel() != null)
						warningLevel = pd2.getCurrentWarningLevel().getDisplayName();
				} else {
					warningLevel = "Not online";
				}
				
				meta1Lore.add(settings.managerGUI.getString("manager-gui.reporter-skull.lore")
						.replaceAll("&", "§").replaceAll("%player", r.getPlayer())
						.replaceAll("%n", n + "").replace("%warninglevel", warningLevel));
				
				headMeta.setLore(meta1Lore);
				
				head.setItemMeta(headMeta);

				i.setItem(9, head);
				
				// QUICK MESSAGES
				
				ItemStack item35 = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.quick-messages.item").toUpperCase()), 1);
				
				meta = item35.getItemMeta();
				
				meta.setDisplayName(settings.managerGUI.getString(
						"manager-gui.quick-messages.name").replaceAll("&", "§").replaceAll("%player", r.getPlayer()));
				
				List<String> loreKick = new ArrayList<String>();
				
				loreKick.add("Soon");
				
				meta.setLore(loreKick);
				item35.setItemMeta(meta);
				i.setItem(12, item35);
				
				if(!unknownPlayer) {
					ItemStack item35reported = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
							"manager-gui.quick-messages.item").toUpperCase()), 1);
					
					// Starts from the reporter's quick-message meta. Its name and lore are then
					// overwritten with the reported player's values.
					meta = item35.getItemMeta();
					
					meta.setDisplayName(settings.managerGUI.getString(
							"manager-gui.quick-messages.name").replaceAll("&", "§").replaceAll("%player", r.getReportedName()));
					
					List<String> loreKickReported = new ArrayList<String>();
					
					loreKickReported.add("Soon");
					
					meta.setLore(loreKickReported);
					item35reported.setItemMeta(meta);
					i.setItem(21, item35reported);
				}
				
				
				// GUI KILL ITEM (reporter)
				
				ItemStack item3 = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.kill.item").toUpperCase()), 1);
				
				meta = item3.getItemMeta();
				
				meta.setDisplayName(settings.managerGUI.getString(
						"manager-gui.kill.name").replaceAll(
						"%player", r.getPlayer()).replaceAll("&", "§"));
				
				item3.setItemMeta(meta);
				i.setItem(14, item3);
				
				if(!unknownPlayer) {
					ItemStack item3reported = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
							"manager-gui.kill.item").toUpperCase()), 1);
					
					meta = item3reported.getItemMeta();
					
					meta.setDisplayName(settings.managerGUI.getString(
							"manager-gui.kill.name").replaceAll(
							"%player", r.getReportedName()).replaceAll("&", "§"));
					
					item3reported.setItemMeta(meta);
					i.setItem(23, item3reported);
				}
				
				// GUI SEE INV (reporter)
				
				ItemStack item5 = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.see-inv.item").toUpperCase().replaceAll("&", "§")));
				meta = item5.getItemMeta();
				meta.setDisplayName(settings.managerGUI.getString(
						"manager-gui.see-inv.name").replaceAll("&", "§"));
				item5.setItemMeta(meta);
				i.setItem(13, item5);
				
				if(!unknownPlayer) {
					ItemStack item5reported = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
							"manager-gui.see-inv.item").toUpperCase()));
					meta = item5reported.getItemMeta();
					meta.setDisplayName(settings.managerGUI.getString(
							"manager-gui.see-inv.name").replaceAll("&", "§"));
					item5reported.setItemMeta(meta);
					i.setItem(22, item5reported);
				}
				
				// GUI KICK ITEM (reporter)
				
				ItemStack item4 = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.kick.item").toUpperCase()), 1);
				
				meta = item4.getItemMeta();
				
				meta.setDisplayName(settings.managerGUI.getString(
						"manager-gui.kick.name").replaceAll("%player", r.getPlayer())
						.replaceAll("&", "§"));
				
				item4.setItemMeta(meta);
				i.setItem(15, item4);
				
				if(!unknownPlayer) {
					ItemStack item4reported = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
							"manager-gui.kick.item").toUpperCase()), 1);
					
					meta = item4reported.getItemMeta();
					
					meta.setDisplayName(settings.managerGUI.getString(
							"manager-gui.kick.name").replaceAll("%player", r.getReportedName())
							.replaceAll("&", "§"));
					
					item4reported.setItemMeta(meta);
					i.setItem(24, item4reported);
				}
				
				// GUI HEAD ITEM (reported)
				
				ItemStack reportedHead = new ItemStack(Material.PLAYER_HEAD, n2, (short) 3);
				
				// An unknown target gets the configured placeholder head owner instead of a player
				// name.
				String headName = SettingsManager.unknownHeadName;

				if(!unknownPlayer) headName = r.getReportedName();
				
				String status2 = "";
				
				if (Bukkit.getServer().getPlayer(r.getReportedName()) != null) {
					status2 = "";
				} else
					status2 = "";
				
				final SkullMeta reportedHeadMeta = (SkullMeta) reportedHead.getItemMeta();
				
				reportedHeadMeta.setDisplayName(settings.managerGUI.getString("manager-gui.reported-skull.name")
						.replaceAll("%player", r.getReportedName())
						.replaceAll("%status", status2).replaceAll("&", "§"));
				
				reportedHeadMeta.setOwner(headName);
				
				List<String> meta2Lore = new ArrayList<String>();
				
				String warningLevel2 = "None";
				
				Player pl2 = Bukkit.getServer().getPlayer(r.getReportedName());
				
				if (pl2 != null) {
					PlayerData pd2 = SettingsManager.registeredPlayers.get(pl2);
					
					if (pd2.getCurrentWarningLevel() != null)
						warningLevel2 = pd2.getCurrentWarningLevel().getDisplayName();
				} else {
					warningLevel2 = "Not online";
				}
				
				// The lore line is added only for a known target, so an unknown target's head
				// shows only its name.
				if(!unknownPlayer) meta2Lore.add(settings.managerGUI.getString("manager-gui.reported-skull.lore")
						.replaceAll("%n", n2 + "").replaceAll("%player", r.getReportedName())
						.replace("&", "§").replace("%warninglevel", warningLevel2));
				
				reportedHeadMeta.setLore(meta2Lore);
				
				reportedHead.setItemMeta(reportedHeadMeta);
				
				i.setItem(18, reportedHead);

				// GUI DELETE ITEM
				
				ItemStack item7 = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.delete.item").toUpperCase()), 1);
				
				meta = item7.getItemMeta();
				
				meta.setDisplayName(settings.managerGUI.getString(
						"manager-gui.delete.name").replaceAll("&", "§"));
				
				item7.setItemMeta(meta);
				i.setItem(7, item7);

				// GUI LOCATION ITEM
				
				ItemStack item9 = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.location.item").toUpperCase()), 1);
				
				meta = item9.getItemMeta();
				
				meta.setDisplayName(settings.managerGUI.getString("manager-gui.location.name").replaceAll("&", "§"));
				
				item9.setItemMeta(meta);
				i.setItem(2, item9);

				// Both flags on the caller's PlayerData are set before the inventory opens:
				// openManageReport earlier, managerGUIOpen here.
				pd.managerGUIOpen = true;
				
				p.openInventory(i);
			}
		} else
			sender.sendMessage("Only players can perform this command.");
		return false;
	}
}
