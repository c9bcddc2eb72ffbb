/*
 * Routes each click by the menu flags in the clicker's PlayerData, tested in a fixed order:
 * sections menu, open sub-section menu, opened-reports menu, manager GUI, and then the two
 * view-only lists. Each matching branch cancels the click, so menu items can't be moved. Filing
 * reads the target and reason that Report stored, takes the next ID above every existing one, and
 * writes either reports.yml or a MySQL row. It then reloads the reports and rechecks the reported
 * player's warning level. The manager GUI finds its report by scanning for one this player manages
 * that is still resolving.
 */
package net.Meldaro.AdvancedReporter.events;

import java.util.ArrayList;

import net.Meldaro.AdvancedReporter.PlayerData;
import net.Meldaro.AdvancedReporter.ReportTicket;
import net.Meldaro.AdvancedReporter.ReportsManager;
import net.Meldaro.AdvancedReporter.Section;
import net.Meldaro.AdvancedReporter.SectionsManager;
import net.Meldaro.AdvancedReporter.SettingsManager;
import net.Meldaro.AdvancedReporter.SubSection;
import net.Meldaro.AdvancedReporter.WarningLevelManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Clicks in the plugin's menus: the sections and sub-sections menus file a report, the opened
 * reports menu claims one, and the manager GUI acts on the report being managed. The menus'
 * items can't be taken.
 */
public class InventoryClick implements Listener
{
	SettingsManager settings = SettingsManager.getInstance();
	
	@EventHandler
	public void onInventoryClick(final InventoryClickEvent event)
	{
		Player player = (Player) event.getWhoClicked();
		PlayerData data = SettingsManager.registeredPlayers.get(player);
		ItemStack item = event.getCurrentItem();
		// A raw slot counts the top menu first, so clicks in the player's own inventory give
		// numbers past the menu, and clicks outside the window give a negative number; the range
		// checks below ignore both.
		int slot = event.getRawSlot();
		
		if(data.getMenuOpen())
		{
			event.setCancelled(true);
			
			// The sections fill the menu from slot 0 in SectionsManager order.
			if(slot < 0 || slot >= SectionsManager.getSections().size())
				return;
			
			Section section = SectionsManager.getSections().get(slot);
			
			// A section with sub-sections only opens their menu here; the next branch files the
			// report when a sub-section is clicked.
			if(section.getSubSectionsEnable())
				section.openSubSectionsMenu(player);
			else
				fileReport(player, data, section, null);
		}
		else if(data.getSectionOpen() != null)
		{
			event.setCancelled(true);
			
			ArrayList<SubSection> subSections = data.getSectionOpen().getSubSections();
			
			// A click past the last sub-section only cancels, and the menu stays open.
			if(slot >= 0 && slot < subSections.size())
				fileReport(player, data, data.getSectionOpen(), subSections.get(slot));
		}
		else if(data.reportsMenuOpen)
		{
			event.setCancelled(true);
			
			// data.inventory maps each shown item to its report ID, so an empty slot or any other
			// item finds nothing.
			Integer id = data.inventory.get(item);
			
			if(id == null)
				return;
			
			// Closing first fires InventoryClose, which clears this menu state before managereport
			// runs.
			player.closeInventory();
			player.performCommand("managereport " + id);
		}
		else if(data.managerGUIOpen)
		{
			event.setCancelled(true);
			
			// The report ManagerGUI shows: managed by this player and still resolving.
			ReportTicket report = null;
			
			// If several reports match, the last one in the list wins.
			for(ReportTicket r : ReportsManager.getReports())
			{
				if(r.stafferManager.equalsIgnoreCase(player.getName()) && r.resolving)
					report = r;
			}
			
			if(item == null || report == null)
				return;
			
			// Slots 9 to 15 act on the reporter, 18 to 24 on the reported player.
			String target = slot < 18 ? report.getPlayer() : report.getReportedName();
			
			// Slot 2 teleports to the report location, 7 deletes the report, 8 waits for the
			// resolution in chat, and the pairs below act on the reporter or the reported player.
			switch(slot)
			{
			case 2:
				player.performCommand("reportlocation " + report.getID());
				break;
			case 7:
				player.performCommand("delreport " + report.getID());
				break;
			case 8:
				// Set before closing because InventoryClose leaves closingReport alone; the next
				// chat line resolves this report.
				data.closingReport = report;
				player.closeInventory();
				player.sendMessage(settings.getMessage("CLOSING_REPORT"));
				break;
			case 13:
			// 13 shows the reporter's inventory and 22 shows the reported player's.
			case 22:
				if(isOnline(player, target))
					player.openInventory(Bukkit.getServer().getPlayer(target).getInventory());
				break;
			case 14:
			case 23:
				if(isOnline(player, target))
					player.performCommand("kill " + target);
				break;
			case 15:
			case 24:
				// Same chat handoff as slot 8: InventoryClose keeps kickingPlayer, and the next
				// line is used as the kick reason.
				data.kickingPlayer = target;
				player.closeInventory();
				player.sendMessage(settings.getMessage("KICK_REASON"));
				break;
			}
		}
		else if(data.rListOpen || data.reportedPlayersOpen)
		{
			// The reports list and reported-players GUIs are view-only, so the click is only
			// cancelled.
			event.setCancelled(true);
		}
	}
	
	private boolean isOnline(Player staffer, String name)
	{
		if(Bukkit.getServer().getPlayer(name) != null)
			return true;
		
		// Only sends a message when the player is offline; callers skip the action on false.
		staffer.sendMessage(settings.getMessage("NOT_ONLINE").replace("%player", name));
		return false;
	}
	
	/**
	 * Stores the report in progress under the next free ID, in the reports file or in MySQL, then
	 * tells the reporter and the staff.
	 */
	private void fileReport(Player player, PlayerData data, Section section, SubSection subSection)
	{
		String reported = data.getReportingPlayerName();
		String reason = data.getReportingReason();
		String subSectionName = subSection == null ? "none" : subSection.getName();
		// The new ID is one above the highest existing ID: IDs 1 and 5 give 6, and no reports give
		// 1. Deleting the highest report frees its ID again.
		int id = 1;
		
		for(ReportTicket report : ReportsManager.getReports())
		{
			if(report.getID() >= id)
				id = report.getID() + 1;
		}
		
		// An unknown or offline reported player leaves the reporter's location.
		Player reportedPlayer = Bukkit.getServer().getPlayer(reported);
		Location location = reportedPlayer == null ? player.getLocation() : reportedPlayer.getLocation();
		
		// mySqlON picks the storage; both paths store the same fields, with staff manager and
		// resolution set to "none", not resolving, and open.
		if(!SettingsManager.mySqlON)
		{
			FileConfiguration reports = settings.getReports();
			String path = "reports-list." + id;
			
			reports.set(path + ".from-player", player.getName());
			reports.set(path + ".reported-player", reported);
			reports.set(path + ".reason", reason);
			reports.set(path + ".section", section.getName());
			reports.set(path + ".sub-section", subSectionName);
			reports.set(path + ".location.world", location.getWorld().getName());
			reports.set(path + ".location.x", location.getX());
			reports.set(path + ".location.y", location.getY());
			reports.set(path + ".location.z", location.getZ());
			reports.set(path + ".location.yaw", location.getYaw());
			reports.set(path + ".location.pitch", location.getPitch());
			reports.set(path + ".staffer-manager", "none");
			reports.set(path + ".how-resolved", "none");
			reports.set(path + ".resolving", false);
			reports.set(path + ".open", true);
			settings.save();
		}
		else
		{
			ReportsManager.getInstance().createMySQLReport(id, player.getName(), reported, reason, section.getName(), subSectionName, location);
		}
		
		// Closing fires InventoryClose, which clears the reporting name and reason; both were
		// already read into locals above.
		player.closeInventory();
		player.sendMessage(settings.getMessage("SUCCESSFULLY_REPORTED").replace("%player", reported));
		ReportsManager.getInstance().stafferOnline(player);
		// Reloads the reports so the new one is counted before the warning level is rechecked with
		// true.
		ReportsManager.getInstance().setup();
		WarningLevelManager.checkPlayer(reported, true);
	}
}
