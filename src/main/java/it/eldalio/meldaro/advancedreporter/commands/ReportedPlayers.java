/*
 * Handles the reportedplayers command. A player who is op or holds advancedreporter.admin or
 * advancedreporter.reportedplayers gets the reported-players GUI page. Any other player gets the
 * configured NO_PERMISSION message, and the console gets a plain refusal.
 */
package it.eldalio.meldaro.advancedreporter.commands;

import net.Meldaro.AdvancedReporter.SettingsManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReportedPlayers implements CommandExecutor{
	
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(cmd.getName().equalsIgnoreCase("reportedplayers")){
			// Only a player can be shown the GUI page, so any other sender is refused here.
			if(sender instanceof Player){
				Player p = (Player)sender;
				if(p.isOp() || p.hasPermission("advancedreporter.admin") || p.hasPermission("advancedreporter.reportedplayers")){
					net.Meldaro.AdvancedReporter.gui.ReportedPlayers.openPage(p);
				}else{
					p.sendMessage(SettingsManager.getInstance().getMessage("NO_PERMISSION"));
				}
			}else{
				sender.sendMessage("This command can be only performed by a player!");
			}
		}
		return false;
	}

}
