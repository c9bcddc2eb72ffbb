/*
 * Registers a new PlayerData for the joining player, replacing any earlier entry under that
 * Player, which the menu listeners read. Staff, meaning ops or holders of either permission, are
 * told how many reports are open, counted over ReportsManager.getReports(). The player's warning
 * level is then rechecked with false, whereas filing a report passes true.
 */
package net.Meldaro.AdvancedReporter.events;

import net.Meldaro.AdvancedReporter.PlayerData;
import net.Meldaro.AdvancedReporter.ReportTicket;
import net.Meldaro.AdvancedReporter.ReportsManager;
import net.Meldaro.AdvancedReporter.SettingsManager;
import net.Meldaro.AdvancedReporter.WarningLevelManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Registers the joining player, tells staff how many reports are open and rechecks the player's
 * warning level.
 */
public class PlayerJoin implements Listener
{
	@EventHandler
	public void onPlayerJoin(final PlayerJoinEvent event)
	{
		Player player = event.getPlayer();
		SettingsManager.registeredPlayers.put(player, new PlayerData(player));
		
		if(player.isOp() || player.hasPermission("advancedreporter.admin") || player.hasPermission("advancedreporter.managereport"))
		{
			int openReports = 0;
			
			for(ReportTicket report : ReportsManager.getReports())
			{
				if(report.getOpen())
					openReports++;
			}
			
			player.sendMessage(SettingsManager.getInstance().getMessage("STAFFER_JOIN_NOTIFICATION").replace("%n", openReports + ""));
		}
		
		WarningLevelManager.checkPlayer(player.getName(), false);
	}
}
