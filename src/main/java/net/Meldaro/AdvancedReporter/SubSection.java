package net.Meldaro.AdvancedReporter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * A choice inside a section's sub-sections menu; its item fills one slot of that menu.
 */
public class SubSection{
	private Section section;
	private String name;
	private ItemStack item;
	private String displayName;
	private List<String> lore = new ArrayList<String>();
	
	public SubSection(Section section, String name, ItemStack item) {
		this.section = section;
		this.name = name;
		this.item = item;
	}

	public String getName() {
		return name;
	}

	public ItemStack getItem() {
		return item;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public List<String> getLore() {
		return lore;
	}

	public void addLore(String string) {
		lore.add(string);
	}
}
