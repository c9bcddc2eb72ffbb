/*
 * Holds one player's state for the report menus and warning levels. Instances are stored in
 * SettingsManager.registeredPlayers keyed by Player and are read and written by menu code such as
 * Section.openSubSectionsMenu. The reporting target, the reason and the open section carry a
 * report in progress through its menus. increaseWarningLevel and decreaseWarningLevel both store
 * the new level before any message is sent, then tell the player and, when enabled, the staff.
 */
package net.Meldaro.AdvancedReporter;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerData {
	
	private Player p;
	private boolean menuOpen;
	private Section sectionOpen;
	public String reportingPlayerName;
	private String reportingReason;
	public HashMap<ItemStack, Integer> inventory = new HashMap<ItemStack, Integer>();
	public boolean reportsMenuOpen;
	public boolean openManageReport;
	public boolean kicking;
	public boolean resolving;
	public boolean managerGUIOpen;
	public ReportTicket closingReport;
	public String kickingPlayer;
	public boolean rListOpen;
	public String note;
	public boolean reportedPlayersOpen;
	private WarningLevel currentWarningLevel;
	
	public PlayerData(Player p){
		this.p = p;
	} 
			
	/**
	 * The player's message is sent only when the level defines one, and %warninglevel becomes the
	 * display name. For example, "Now at %warninglevel" with display name "Level 2" reads "Now at
	 * Level 2".
	 */
	public void increaseWarningLevel(WarningLevel newLevel){
		setCurrentWarningLevel(newLevel);
		//messages
		if(newLevel.getIncreaseMessage() != null){
			p.sendMessage(newLevel.getIncreaseMessage().replace("%warninglevel", newLevel.getDisplayName()));
		}
		
		// Staff are online players who are op or hold advancedreporter.admin or
		// advancedreporter.warninglevelsupdates. Each gets WARNING_LEVEL_INCREASE with %player set
		// to this player's name.
		if(SettingsManager.warnStaffAboutLevelsUpdates){
			for (Player oP : Bukkit.getOnlinePlayers()) {
				if(oP.isOp() ||oP.hasPermission("advancedreporter.admin") ||oP.hasPermission("advancedreporter.warninglevelsupdates")) { 
					oP.sendMessage(SettingsManager.getInstance().getMessage("WARNING_LEVEL_INCREASE").replace("%player", p.getName()).replace("%warninglevel", newLevel.getDisplayName())); 
				}
			}
		}
	}
			
	/**
	 * Mirrors increaseWarningLevel but uses the level's decrease message and
	 * WARNING_LEVEL_DECREASE.
	 */
	public void decreaseWarningLevel(WarningLevel newLevel){
		setCurrentWarningLevel(newLevel);
		//messages
		if(newLevel.getDecreaseMessage() != null){
			p.sendMessage(newLevel.getDecreaseMessage().replace("%warninglevel", newLevel.getDisplayName()));
		}
				
		if(SettingsManager.warnStaffAboutLevelsUpdates){
			for (Player oP : Bukkit.getOnlinePlayers()) {
				if(oP.isOp() ||oP.hasPermission("advancedreporter.admin") ||oP.hasPermission("advancedreporter.warninglevelsupdates")) { 
					oP.sendMessage(SettingsManager.getInstance().getMessage("WARNING_LEVEL_DECREASE").replace("%player", p.getName()).replace("%warninglevel", newLevel.getDisplayName())); 
				}
			}
		}	
	}
	
	//GETTERS AND SETTERS
	public Player getPlayer(){
		return p;
	}
	
	public boolean getMenuOpen(){
		return menuOpen;
	}
	
	public void setMenuOpen(boolean b){
		menuOpen = b;
	}
	
	public Section getSectionOpen(){
		return sectionOpen;
	}
	
	public void setSectionOpen(Section s){
		sectionOpen = s;
	}
	
	public String getReportingPlayerName(){
		return reportingPlayerName;
	}
	
	public void setReportingPlayerName(String name){
		reportingPlayerName = name;
	}
	
	public void setReportingReason(String name){
		reportingReason = name;
	}
	
	public String getReportingReason(){
		return reportingReason;
	}

	public WarningLevel getCurrentWarningLevel() {
		return currentWarningLevel;
	}

	public void setCurrentWarningLevel(WarningLevel currentWarningLevel) {
		this.currentWarningLevel = currentWarningLevel;
	}

	
}
