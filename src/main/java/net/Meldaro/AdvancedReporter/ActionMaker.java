package net.Meldaro.AdvancedReporter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ActionMaker {
	public static void kickPlayer(Player staffer, String player){
		
		if(Bukkit.getServer().getPlayer(player) == null){
			staffer.sendMessage(SettingsManager.getInstance().getMessage("NOT_ONLINE").replace("%player", player));
			return;
		}else{
			// Runs kick as the staffer, so the staffer's own permission decides it.
			staffer.performCommand("kick " + player);
		}
	}
}
