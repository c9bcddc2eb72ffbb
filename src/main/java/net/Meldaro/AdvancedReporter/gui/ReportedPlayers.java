/*
 * Builds a 54-slot chest of player heads, one for each distinct reported name, showing that name's
 * report count and warning level. It then opens the chest and marks this view as open in the
 * viewer's PlayerData. Names are collected first, in the order of their first report, so too many
 * names can be refused with a message before any inventory is made. A second pass over all reports
 * counts each name. Title, item name and lore come from the reportedPlayers config, with & turned
 * into § colour codes.
 */
package net.Meldaro.AdvancedReporter.gui;

import java.util.ArrayList;
import java.util.List;

import net.Meldaro.AdvancedReporter.PlayerData;
import net.Meldaro.AdvancedReporter.ReportTicket;
import net.Meldaro.AdvancedReporter.ReportsManager;
import net.Meldaro.AdvancedReporter.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class ReportedPlayers
{
	public static void openPage(Player player)
	{
		ArrayList<String> plist = new ArrayList<String>();
		
		for(ReportTicket report: ReportsManager.getReports())
		{
			// Reports filed against "unknown" get no head, and names are the same in any letter case.
			boolean listed = false;
			for(String ps: plist)
				listed = listed || ps.equalsIgnoreCase(report.getReportedName());
			if(!report.getReportedName().equalsIgnoreCase("unknown") && !listed)
			{
				plist.add(report.getReportedName());
			}
		}
		
		// More than 54 names cannot fit, and exactly 54 fills slots 0 to 53.
		if(plist.size() > 54)
		{
			player.sendMessage(SettingsManager.getInstance().getMessage("ERR_MAX_PLAYERS_IN_GUI"));
			
			return;
		}
		
		Inventory inventory = Bukkit.createInventory(null, 54, SettingsManager.getInstance().reportedPlayers.getString("gui.title").replace("&", "§"));
		
		int i = 0;
		
		for(String ps: plist)
		{
			int reports = 0;
			
			for(ReportTicket report: ReportsManager.getReports())
			{
				if(report.getReportedName().equalsIgnoreCase(ps))
				{
					reports++;
				}
			}
			
			// The stack size is the report count, so three reports against a name show a stack of
			// 3 heads.
			ItemStack skull = new ItemStack(Material.PLAYER_HEAD, reports, (short) 3);
			SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
			skullMeta.setOwner(ps);
			
			List<String> lore = new ArrayList<String>();
			String warningLevel = "None";
			Player reportedPlayer = Bukkit.getServer().getPlayer(ps);
			
			// An online player with no warning level keeps "None", and an offline one shows "Not
			// online".
			if(reportedPlayer != null)
			{
				PlayerData data = SettingsManager.registeredPlayers.get(reportedPlayer);
				
				if(data.getCurrentWarningLevel() != null)
				{
					warningLevel = data.getCurrentWarningLevel().getDisplayName();
				}
			}
			else
			{
				warningLevel = "Not online";
			}
			
			skullMeta.setDisplayName(SettingsManager.getInstance().reportedPlayers.getString("gui.player-item.name").replace("&", "§").replace("%player", ps));
			
			for(String loreStr: SettingsManager.getInstance().reportedPlayers.getStringList("gui.player-item.lore"))
			{
				lore.add(loreStr.replace("&", "§").replace("%player", ps).replace("%warninglevel", warningLevel).replace("%reported", reports + ""));
			}
			
			skullMeta.setLore(lore);
			
			skull.setItemMeta(skullMeta);
			
			inventory.setItem(i, skull);
			
			i++;
		}
		
		player.openInventory(inventory);
		SettingsManager.registeredPlayers.get(player).reportedPlayersOpen = true;
	}
}
