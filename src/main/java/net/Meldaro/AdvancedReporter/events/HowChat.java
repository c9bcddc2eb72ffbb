package net.Meldaro.AdvancedReporter.events;

import net.Meldaro.AdvancedReporter.ActionMaker;
import net.Meldaro.AdvancedReporter.PlayerData;
import net.Meldaro.AdvancedReporter.SettingsManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Consumes the next chat line of a player with a pending report close or kick as that action's
 * input.
 */
public class HowChat implements Listener
{
	SettingsManager settings = SettingsManager.getInstance();
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerChat(final AsyncPlayerChatEvent event)
	{
		Player player = event.getPlayer();
		PlayerData data = SettingsManager.registeredPlayers.get(player);
		
		if(data.closingReport != null)
		{
			// Keeps the typed reason out of public chat.
			event.setCancelled(true);
			
			// "cancel" in any letter case aborts.
			if(event.getMessage().equalsIgnoreCase("cancel"))
			{
				data.closingReport = null;
				player.performCommand("managergui");
				
				player.sendMessage(settings.getMessage("CANCELLED"));
				
				return;
			}
			
			// Reads the ID before the next line clears closingReport.
			player.performCommand("resolvereport " + data.closingReport.getID() + " " + event.getMessage());
			data.closingReport = null;
			
			return;
		}
		else if(data.kickingPlayer != null)
		{
			if(event.getMessage().equalsIgnoreCase("cancel"))
			{
				data.kickingPlayer = null;
				player.performCommand("managergui");
				
				return;
			}
			
			ActionMaker.kickPlayer(player, data.kickingPlayer);
			data.kickingPlayer = null;
			
			return;
		}
	}
}
