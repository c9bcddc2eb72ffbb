// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		if (type == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(Material type, int amount, short damage) {
		this(type, amount);
	}

	/** A copy, as on the server: changes count once set back with setItemMeta. */
	public ItemMeta getItemMeta() {
		return meta == null ? new StandInItemMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.setItemMeta(meta);
		return copy;
	}

	@Override
	public String toString() {
		return type + " x" + amount + (meta == null ? "" : " " + meta);
	}
}
