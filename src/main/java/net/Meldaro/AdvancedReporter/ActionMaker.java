package net.Meldaro.AdvancedReporter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ActionMaker {
	public static void kickPlayer(Player staffer, String player, String reason){
		
		if(Bukkit.getServer().getPlayer(player) == null){
			staffer.sendMessage(SettingsManager.getInstance().getMessage("NOT_ONLINE").replace("%player", player));
			return;
		}else{
			// Runs kick as the staffer, so the staffer's own permission decides it; the reason is
			// the line the staffer typed.
			staffer.performCommand("kick " + player + " " + reason);
		}
	}
}
