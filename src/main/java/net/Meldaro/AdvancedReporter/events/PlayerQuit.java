/*
 * Resets the quitting player's menu flags and pending input in PlayerData, so no kick, report
 * close or reporting reason stays pending for HowChat or the menus to act on later.
 */
package net.Meldaro.AdvancedReporter.events;

import net.Meldaro.AdvancedReporter.PlayerData;
import net.Meldaro.AdvancedReporter.SettingsManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener
{
	@EventHandler
	public void onPlayerQuit(final PlayerQuitEvent event)
	{
		Player player = event.getPlayer();
		PlayerData data = SettingsManager.registeredPlayers.get(player);
		
		data.setMenuOpen(false);
		data.setSectionOpen(null);
		data.setReportingReason(null);
		data.openManageReport = false;
		data.managerGUIOpen = false;
		data.kickingPlayer = null;
		data.closingReport = null;
		data.rListOpen = false;
		data.reportedPlayersOpen = false;
	}
}
