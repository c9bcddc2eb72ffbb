package net.Meldaro.AdvancedReporter.events;

import net.Meldaro.AdvancedReporter.PlayerData;
import net.Meldaro.AdvancedReporter.SettingsManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Clears the menu state when a menu closes. closingReport and kickingPlayer stay, since they wait
 * for a chat line after the menu has closed.
 */
public class InventoryClose implements Listener
{
	@EventHandler
	public void onInventoryClose(final InventoryCloseEvent event)
	{
		PlayerData data = SettingsManager.registeredPlayers.get(event.getPlayer());
		
		data.setMenuOpen(false);
		data.setSectionOpen(null);
		data.setReportingPlayerName(null);
		data.setReportingReason(null);
		data.openManageReport = false;
		data.managerGUIOpen = false;
		data.reportsMenuOpen = false;
		data.rListOpen = false;
		data.reportedPlayersOpen = false;
		data.inventory.clear();
	}
}
