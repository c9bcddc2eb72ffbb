/*
 * Builds and opens a 27-slot management inventory for a staff player who is currently handling a
 * report. The command checks permissions and the 'enabled' key of the manager GUI config. It then
 * scans ReportsManager's ticket list for a ticket that the sender manages and that is marked as
 * resolving. From that ticket it fills three rows, using names and materials from the manager GUI
 * config: the top row holds the report item and general actions, the middle row the reporter's
 * head and actions, and the bottom row the reported player's head and the same actions. It marks
 * the staffer's PlayerData as having the GUI open just before showing it.
 */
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

public class ManagerGUI implements CommandExecutor {

	/**
	 * Held once per executor instance; the messages and managerGUI sections are read from it on
	 * every command.
	 */
	SettingsManager settings = SettingsManager.getInstance();

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;

			// Either permission node or operator status is enough; the no-permission message is
			// sent only when all three fail.
			if (!p.hasPermission("advancedreporter.managereport")
					&& !p.isOp()
					&& !p.hasPermission("advancedreporter.admin")) {
				p.sendMessage(settings.getMessage("NO_PERMISSION"));
			} else {
				// A false 'enabled' key stops the command before any ticket lookup, and true is
				// returned in that case.
				if (!SettingsManager.getInstance().managerGUI.getBoolean("enabled")) {
					p.sendMessage(SettingsManager.getInstance().getMessage("MANAGERGUI_IS_DISABLED"));
					return true;
				}

				// find reports he still can work with!
				PlayerData pd = SettingsManager.registeredPlayers.get(p);
				ReportTicket r = null;

				// Every ticket is scanned and later matches overwrite earlier ones, so if the
				// staffer manages several resolving tickets, the last one in list order is used.
				// Manager names are compared ignoring case.
				for (ReportTicket re : ReportsManager.getReports()) {
					if (re.stafferManager.equalsIgnoreCase(p.getName()))
						if (re.resolving)
							r = re;
				}

				// Without a resolving ticket managed by this staffer nothing is built or opened.
				if (r == null) {
					p.sendMessage(settings.getMessage("DONT_HAVE_MANAGE_REPORTS"));
					return false;
				}

				// A reported name of 'unknown', in any letter case, marks a report without a known
				// target. The bottom-row action slots are then left empty, and only the reported
				// head is placed.
				boolean unknownPlayer = false;
				if(r.getReportedName().equalsIgnoreCase("unknown")) unknownPlayer = true;

				pd.openManageReport = true;
				// Three rows of nine slots: slots 0-8 hold the report and general actions, 9-17
				// the reporter, and 18-26 the reported player. Each reported action sits nine
				// slots below its reporter twin (12→21, 13→22, 14→23, 15→24).
				Inventory inv = Bukkit.getServer()
						.createInventory(null, 27, "Manager");

				// This value is shown in the lore when the ticket has no subsection.
				String subSection = "undefined";

				if (r.getSubSection() != null) {
					subSection = r.getSubSection().getName();
				}

				// The section's item is cloned before its meta is changed, so the name and lore
				// edits go to the copy.
				ItemStack item = r.getSection().getItem().clone();
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(settings.messages.getString(
						"REPORTS_GUI_ITEM_NAME").replaceAll("&", "§")
						.replaceAll("%reporter", r.getPlayer())
						.replaceAll("%reported", r.getReportedName()));

				List<String> lore = new ArrayList<String>();

				// The pipe is escaped because split takes a regular expression. Each '|'-separated
				// part of the template becomes one lore line, in order.
				String[] lines = settings.messages.getString(
						"REPORT_DESCRIPTION_LORE").split("\\|");
				for (String s : lines) {
					// %reason and %howResolved use literal replace, so characters such as '$' or
					// '\' in that free text are inserted as written instead of being read as group
					// syntax by replaceAll.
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

				inv.setItem(0, item);
				
				// The configured material name is upper-cased before Material.matchMaterial looks
				// it up. Resolve takes the last slot of the top row.
				ItemStack resolveItem = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.resolve.item").toUpperCase()), 1);
				meta = resolveItem.getItemMeta();
				meta.setDisplayName(settings.managerGUI.getString(
						"manager-gui.resolve.name").replaceAll("&", "§"));
				resolveItem.setItemMeta(meta);
				inv.setItem(8, resolveItem);

				// GUI ITEMS
				
				// GUI HEAD ITEM (reporter)
				
				int n = 0;
				
				// n counts every ticket filed by this reporter, ignoring case, including the
				// current one, so it is at least 1. It becomes both the head's stack size and the
				// %n in its lore; for example, a reporter with three tickets gets a stack of 3.
				for (ReportTicket re : ReportsManager.getReports()) {
					if (r.getPlayer().equalsIgnoreCase(re.getPlayer())) {
						n++;
					}
				}
				
				// For an unknown target n2 stays at 1, so the reported head still has a stack size
				// of one. Otherwise it is recounted from zero over tickets naming the same
				// reported player, again including this ticket.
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
				
				// The reporter's name is set as skull owner, which decides the skin shown on the
				// head.
				headMeta.setOwner(r.getPlayer());
				String status = "";
				
				if (Bukkit.getServer().getPlayer(r.getPlayer()) != null) {
					status = "";
				} else
					status = "";
				
				headMeta.setDisplayName(settings.managerGUI.getString("manager-gui.reporter-skull.name").replaceAll("&", "§")
						.replaceAll("%player", r.getPlayer()).replaceAll("%status", status));
				
				List<String> reporterHeadLore = new ArrayList<String>();

				String warningLevel = "None";
				
				// The warning level comes from the reporter's registered PlayerData only while
				// they are online. An online player without a current level keeps 'None', and an
				// offline one shows 'Not online'.
				Player pl = Bukkit.getServer().getPlayer(r.getPlayer());
				
				if (pl != null) {
					PlayerData pd2 = SettingsManager.registeredPlayers.get(pl);

					if (pd2.getCurrentWarningLevel() != null)
						warningLevel = pd2.getCurrentWarningLevel().getDisplayName();
				} else {
					warningLevel = "Not online";
				}
				
				// Unlike the report lore, this template is not split on '|', so the head always
				// gets a single lore line.
				reporterHeadLore.add(settings.managerGUI.getString("manager-gui.reporter-skull.lore")
						.replaceAll("&", "§").replaceAll("%player", r.getPlayer())
						.replaceAll("%n", n + "").replace("%warninglevel", warningLevel));
				
				headMeta.setLore(reporterHeadLore);
				
				head.setItemMeta(headMeta);

				inv.setItem(9, head);
				
				// QUICK MESSAGES
				
				ItemStack quickMessagesItem = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.quick-messages.item").toUpperCase()), 1);
				
				meta = quickMessagesItem.getItemMeta();
				
				meta.setDisplayName(settings.managerGUI.getString(
						"manager-gui.quick-messages.name").replaceAll("&", "§").replaceAll("%player", r.getPlayer()));
				
				List<String> quickMessagesLore = new ArrayList<String>();
				
				quickMessagesLore.add("Soon");
				
				meta.setLore(quickMessagesLore);
				quickMessagesItem.setItemMeta(meta);
				inv.setItem(12, quickMessagesItem);
				
				// The reported-side quick-messages item goes directly under the reporter's one and
				// is built only when the target is known.
				if(!unknownPlayer) {
					ItemStack reportedQuickMessagesItem = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
							"manager-gui.quick-messages.item").toUpperCase()), 1);
					
					meta = quickMessagesItem.getItemMeta();
					
					meta.setDisplayName(settings.managerGUI.getString(
							"manager-gui.quick-messages.name").replaceAll("&", "§").replaceAll("%player", r.getReportedName()));
					
					List<String> reportedQuickMessagesLore = new ArrayList<String>();
					
					reportedQuickMessagesLore.add("Soon");
					
					meta.setLore(reportedQuickMessagesLore);
					reportedQuickMessagesItem.setItemMeta(meta);
					inv.setItem(21, reportedQuickMessagesItem);
				}
				
				
				// GUI KILL ITEM (reporter)
				
				ItemStack killItem = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.kill.item").toUpperCase()), 1);
				
				meta = killItem.getItemMeta();
				
				// %player is replaced before '&' here, so an '&' inside a player name is also
				// turned into a colour prefix; the same order is used for kick.
				meta.setDisplayName(settings.managerGUI.getString(
						"manager-gui.kill.name").replaceAll(
						"%player", r.getPlayer()).replaceAll("&", "§"));
				
				killItem.setItemMeta(meta);
				inv.setItem(14, killItem);
				
				if(!unknownPlayer) {
					ItemStack reportedKillItem = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
							"manager-gui.kill.item").toUpperCase()), 1);
					
					meta = reportedKillItem.getItemMeta();
					
					meta.setDisplayName(settings.managerGUI.getString(
							"manager-gui.kill.name").replaceAll(
							"%player", r.getReportedName()).replaceAll("&", "§"));
					
					reportedKillItem.setItemMeta(meta);
					inv.setItem(23, reportedKillItem);
				}
				
				// GUI SEE INV (reporter)
				
				ItemStack seeInvItem = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.see-inv.item").toUpperCase().replaceAll("&", "§")));
				meta = seeInvItem.getItemMeta();
				// The see-inventory name has no %player substitution, so the reporter and reported
				// versions differ only by their slot.
				meta.setDisplayName(settings.managerGUI.getString(
						"manager-gui.see-inv.name").replaceAll("&", "§"));
				seeInvItem.setItemMeta(meta);
				inv.setItem(13, seeInvItem);
				
				if(!unknownPlayer) {
					ItemStack reportedSeeInvItem = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
							"manager-gui.see-inv.item").toUpperCase()));
					meta = reportedSeeInvItem.getItemMeta();
					meta.setDisplayName(settings.managerGUI.getString(
							"manager-gui.see-inv.name").replaceAll("&", "§"));
					reportedSeeInvItem.setItemMeta(meta);
					inv.setItem(22, reportedSeeInvItem);
				}
				
				// GUI KICK ITEM (reporter)
				
				ItemStack kickItem = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.kick.item").toUpperCase()), 1);
				
				meta = kickItem.getItemMeta();
				
				meta.setDisplayName(settings.managerGUI.getString(
						"manager-gui.kick.name").replaceAll("%player", r.getPlayer())
						.replaceAll("&", "§"));
				
				kickItem.setItemMeta(meta);
				inv.setItem(15, kickItem);
				
				if(!unknownPlayer) {
					ItemStack reportedKickItem = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
							"manager-gui.kick.item").toUpperCase()), 1);
					
					meta = reportedKickItem.getItemMeta();
					
					meta.setDisplayName(settings.managerGUI.getString(
							"manager-gui.kick.name").replaceAll("%player", r.getReportedName())
							.replaceAll("&", "§"));
					
					reportedKickItem.setItemMeta(meta);
					inv.setItem(24, reportedKickItem);
				}
				
				// GUI HEAD ITEM (reported)
				
				ItemStack reportedHead = new ItemStack(Material.PLAYER_HEAD, n2, (short) 3);
				
				// For an unknown target the configured unknown-head name becomes the skull owner,
				// while the display name still uses the raw reported name.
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
				
				List<String> reportedHeadLore = new ArrayList<String>();
				
				String warningLevel2 = "None";
				
				// This applies the same online/offline warning-level rule as for the reporter,
				// looked up by the reported name.
				Player pl2 = Bukkit.getServer().getPlayer(r.getReportedName());
				
				if (pl2 != null) {
					PlayerData pd2 = SettingsManager.registeredPlayers.get(pl2);
					
					if (pd2.getCurrentWarningLevel() != null)
						warningLevel2 = pd2.getCurrentWarningLevel().getDisplayName();
				} else {
					warningLevel2 = "Not online";
				}
				
				// For an unknown target this line is skipped and the reported head has an empty
				// lore.
				if(!unknownPlayer) reportedHeadLore.add(settings.managerGUI.getString("manager-gui.reported-skull.lore")
						.replaceAll("%n", n2 + "").replaceAll("%player", r.getReportedName())
						.replace("&", "§").replace("%warninglevel", warningLevel2));
				
				reportedHeadMeta.setLore(reportedHeadLore);
				
				reportedHead.setItemMeta(reportedHeadMeta);
				
				inv.setItem(18, reportedHead);

				// GUI DELETE ITEM
				
				ItemStack deleteItem = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.delete.item").toUpperCase()), 1);
				
				meta = deleteItem.getItemMeta();
				
				meta.setDisplayName(settings.managerGUI.getString(
						"manager-gui.delete.name").replaceAll("&", "§"));
				
				deleteItem.setItemMeta(meta);
				// Delete and location share the top row with the report item and resolve, at slots
				// 7 and 2.
				inv.setItem(7, deleteItem);

				// GUI LOCATION ITEM
				
				ItemStack locationItem = new ItemStack(Material.matchMaterial(settings.managerGUI.getString(
						"manager-gui.location.item").toUpperCase()), 1);
				
				meta = locationItem.getItemMeta();
				
				meta.setDisplayName(settings.managerGUI.getString("manager-gui.location.name").replaceAll("&", "§"));
				
				locationItem.setItemMeta(meta);
				inv.setItem(2, locationItem);

				// This is set on the same PlayerData fetched before the ticket scan, alongside
				// openManageReport, before the inventory is shown.
				pd.managerGUIOpen = true;
				
				p.openInventory(inv);
			}
		} else
			sender.sendMessage("Only players can perform this command.");
		return false;
	}
}
