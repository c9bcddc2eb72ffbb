/*
 * Turns a chat line into input for a pending staff action: while the player's PlayerData holds a
 * report being closed or a player being kicked, the message is hidden from chat and used as the
 * resolution text or kick reason. Typing "cancel" drops the action and reopens the manager menu.
 * Commands and the kick are handed to the scheduler, and the pending field is cleared here right
 * after.
 */
package net.Meldaro.AdvancedReporter.events;

import net.Meldaro.AdvancedReporter.ActionMaker;
import net.Meldaro.AdvancedReporter.PlayerData;
import net.Meldaro.AdvancedReporter.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class HowChat implements Listener
{
	SettingsManager settings = SettingsManager.getInstance();
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerChat(final AsyncPlayerChatEvent event)
	{
		final Player player = event.getPlayer();
		PlayerData data = SettingsManager.registeredPlayers.get(player);
		
		// Closing a report is checked first, so if both fields are set, a pending kick waits for a
		// later message.
		if(data.closingReport != null)
		{
			event.setCancelled(true);
			
			if(event.getMessage().equalsIgnoreCase("cancel"))
			{
				data.closingReport = null;
				performOnMainThread(player, "managergui");
				
				player.sendMessage(settings.getMessage("CANCELLED"));
				
				return;
			}
			
			// The whole message, spaces included, follows the report ID as the resolution text.
			performOnMainThread(player, "resolvereport " + data.closingReport.getID() + " " + event.getMessage());
			data.closingReport = null;
			
			return;
		}
		else if(data.kickingPlayer != null)
		{
			event.setCancelled(true);
			
			if(event.getMessage().equalsIgnoreCase("cancel"))
			{
				data.kickingPlayer = null;
				performOnMainThread(player, "managergui");
				
				return;
			}
			
			// Copied to a final local because the runnable runs later, after the field below is
			// already null.
			final String kickedPlayer = data.kickingPlayer;
			runOnMainThread(new Runnable() {
				public void run() {
					ActionMaker.kickPlayer(player, kickedPlayer, event.getMessage());
				}
			});
			data.kickingPlayer = null;
			
			return;
		}
	}
	
	// Chat events fire off the main thread, and commands and menus belong on it.
	private void runOnMainThread(Runnable task)
	{
		Bukkit.getServer().getScheduler().runTask(Bukkit.getServer().getPluginManager().getPlugin("AdvancedReporter"), task);
	}
	
	private void performOnMainThread(final Player player, final String command)
	{
		runOnMainThread(new Runnable() {
			public void run() {
				player.performCommand(command);
			}
		});
	}
}
