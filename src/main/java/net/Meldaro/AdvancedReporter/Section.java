/*
 * Describes one report category: its name, menu item, display name, lore, and an optional list of
 * sub-sections with their own menu title. openSubSectionsMenu shows those sub-sections as a chest
 * menu, one per slot from 0 in list order. It also records in the player's PlayerData that this
 * section is open, while keeping the report target and reason already chosen.
 */
package net.Meldaro.AdvancedReporter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Section{
	private String name;
	private boolean subSectionsEnable;
	private ItemStack item;
	private ArrayList<SubSection> subSections = new ArrayList<SubSection>();
	private String subSectionTitle;
	private String displayName;
	private List<String> lore = new ArrayList<String>();
	
	//General settings and variables
	public Section(String name, boolean subSections, ItemStack item) {
		this.name = name;
		this.subSectionsEnable = subSections;
		this.item = item;
	}

	public void openSubSectionsMenu(Player p) {
		//determine how large is the inventory
		int count = getSubSections().size();
		int size;
		// Rounds the sub-section count up to a whole number of rows of 9, so 9 gives 9, 10 gives
		// 18 and 19 gives 27.
		if(count % 9 == 0){ size = count; }else{ size =  (((count / 9) + 1) * 9); }
		//actually invoke the requested inventory
		Inventory inv = Bukkit.createInventory(null, size, getSubSectionTitle().replaceAll("%section", getName()));
		int slot = -1;
		for (SubSection subSection : getSubSections()) {
			slot++;
			inv.setItem(slot, subSection.getItem());
		}
		// p must already have an entry in SettingsManager.registeredPlayers.
		PlayerData pData = SettingsManager.registeredPlayers.get(p);
		pData.setMenuOpen(false);
		pData.setSectionOpen(this);
		// The target name and reason are read before the inventory is swapped and written back
		// afterwards, and the menu flag and open section are set again. This way pData ends the
		// same whatever closing and opening the inventory change in it.
		String pName = pData.getReportingPlayerName();
		String reason = pData.getReportingReason();
		p.closeInventory();
		p.openInventory(inv);
		pData.setReportingPlayerName(pName);
		pData.setMenuOpen(false);
		pData.setSectionOpen(this);
		pData.setReportingReason(reason);
	}

	public ArrayList<SubSection> getSubSections() {
		return subSections;
	}

	public void addSubSection(SubSection subSection) {
		subSections.add(subSection);
	
	}

	public ItemStack getItem() {
		return item;
	}

	public boolean getSubSectionsEnable() {
		return subSectionsEnable;
	}

	public String getName() {
		return name;
	}

	public void setSubSectionTitle(String string) {
		subSectionTitle = string;
		
	}

	public String getSubSectionTitle() {
		return subSectionTitle;
	}

	public void setDisplayName(String name) {
		displayName = name;
		
	}

	public String getDisplayName() {
		return displayName;
	}

	public List<String> getLore() {
		return lore;
	}

	public void addLore(String string) {
		lore.add(string);
	}

	public void clearLore() {
		lore.clear();
		
	}
}
