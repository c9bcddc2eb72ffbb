/*
 * Builds the report menu's sections from the sections configuration, turning each entry under
 * "sections-list" and its optional "sub-sections" into a single-item stack with a colored display
 * name and lore. One eagerly created instance is shared through getInstance, and the loaded
 * sections live in a static list that setup clears and refills. setup must run after the settings
 * are loaded and before getSections is read.
 */
package net.Meldaro.AdvancedReporter;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SectionsManager {
	
	/**
	 * Read once, when the static instance is created as the class loads.
	 */
	SettingsManager settings = SettingsManager.getInstance();
	
	private String menuName;
	private static SectionsManager instance = new SectionsManager();
	/**
	 * Shared by every caller and holds live references, so changes made through getSections affect
	 * the menu directly.
	 */
	private static ArrayList<Section> sections = new ArrayList<Section>();
	
	public static SectionsManager getInstance() {
		return instance;
	}
	
	public void setup() {
		
		setMenuName(ChatColor.translateAlternateColorCodes('&', settings.getSections().getString("menu-name")));
		
		// Clearing first lets setup run again on reload without duplicating sections.
		getSections().clear();
		// getKeys(false) yields only the direct children, so each key is one section name and also
		// the path segment for all its lookups below.
		for (String skey : settings.getSections().getConfigurationSection("sections-list").getKeys(false)) {
			Bukkit.getServer().getLogger().info("AdvancedReporter SETUP > I'm loading section " + skey + "...");
			
			// The item name is upper-cased before matching, so a configured "paper" matches the
			// PAPER material.
			Material smat = Material.matchMaterial(settings.getSections().getString("sections-list." + skey + ".item").toUpperCase());
			if (smat == null) {
				Bukkit.getLogger().warning("Error while loading the following item: " + settings.getSections().getString("sections-list." + skey + ".item"));
				continue;
			}
			
			ItemStack sis = new ItemStack(smat, 1);
			ItemMeta sim = sis.getItemMeta();
			String sdisplayname = ChatColor.translateAlternateColorCodes('&', settings.getSections().getString("sections-list." + skey + ".display-name"));
			sim.setDisplayName(sdisplayname);
			
			sis.setItemMeta(sim);
			
			// Bukkit returns false for a missing boolean path, so a section without this key gets
			// no sub-sections.
			boolean ssubenabled = settings.getSections().getBoolean("sections-list." + skey + ".sub-sections-enabled");
			Section s = new Section(skey, ssubenabled, sis);
			
			s.setDisplayName(sdisplayname);
			
			Bukkit.getServer().getLogger().info("AdvancedReporter SETUP > Trying to load lore...");
			if (settings.getSections().getStringList("sections-list." + s.getName() + ".lore") != null) {
				for (String lore : settings.getSections().getStringList("sections-list." + s.getName() + ".lore")) {
					
					// Every '&' is replaced with '§', unlike translateAlternateColorCodes, so
					// "&cSpam" becomes "§cSpam".
					s.addLore(lore.replaceAll("&", "§"));
				}
				
				// Bukkit's getItemMeta hands back a copy, so the lore only takes effect once the
				// meta is set back on the stack.
				ItemMeta smeta = s.getItem().getItemMeta();
				smeta.setLore(s.getLore());
				s.getItem().setItemMeta(smeta);
			} else {
				Bukkit.getServer().getLogger().info("AdvancedReporter SETUP > This sections has no lore");
			}
			
			// The section is added before its sub-sections load; the list holds the same object,
			// so sub-sections added below still appear in it.
			addSection(s);
			
			if (ssubenabled) {
				Bukkit.getServer().getLogger().info("AdvancedReporter SETUP > I'm loading subsections for " + s.getName() + "...");
				s.setSubSectionTitle(ChatColor.translateAlternateColorCodes('&', settings.getSections().getString("sections-list." + s.getName() + ".sub-sections-title")));
				for (String subskey : settings.getSections().getConfigurationSection("sections-list." + s.getName() + ".sub-sections").getKeys(false)) {
					Bukkit.getServer().getLogger().info("AdvancedReporter SETUP > I'm loading subsection " + subskey + " for section " + s.getName() + "...");
					
					Material subsmat = Material.matchMaterial(settings.getSections().getString("sections-list." + s.getName() + ".sub-sections." + subskey + ".item").toUpperCase());
					// As for sections, a sub-section whose item names no known material is skipped.
					if (subsmat == null) {
						Bukkit.getLogger().warning("Error while loading the following item: " + settings.getSections().getString("sections-list." + s.getName() + ".sub-sections." + subskey + ".item"));
						continue;
					}
					
					ItemStack subsis = new ItemStack(subsmat, 1);
					ItemMeta subsim = subsis.getItemMeta();
					String subsdisplayname = ChatColor.translateAlternateColorCodes('&', settings.getSections().getString("sections-list." + s.getName() + ".sub-sections." + subskey + ".display-name"));
					subsim.setDisplayName(subsdisplayname);
					
					subsis.setItemMeta(subsim);
					// Each sub-section is given its parent section.
					SubSection ss = new SubSection(s, subskey, subsis);
					ss.setDisplayName(subsdisplayname);
					
					if (settings.getSections().getStringList("sections-list." + s.getName() + ".sub-sections." + subskey + ".lore") != null) {
						Bukkit.getServer().getLogger().info("Loading SubSection's lore...");
						
						for (String sslore : settings.getSections().getStringList("sections-list." + s.getName() + ".sub-sections." + subskey + ".lore")) {
							
							ss.addLore(sslore.replaceAll("&", "§"));
						}
						
						ItemMeta ssmeta = ss.getItem().getItemMeta();
						ssmeta.setLore(ss.getLore());
						ss.getItem().setItemMeta(ssmeta);
					}
					
					s.addSubSection(ss);
				}
			}
			Bukkit.getServer().getLogger().info("AdvancedReporter SETUP > Successfully loaded section " + s.getName() + ".");
		}
	}
	
	/**
	 * Returns the shared list itself, not a copy.
	 */
	public static ArrayList<Section> getSections() {
		return sections;
	}
	
	public static void addSection(Section sec) {
		sections.add(sec);
	}
	
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	
	public String getMenuName() {
		return menuName;
	}

}
