// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
	private final HumanEntity whoClicked;
	private final Inventory inventory;
	private final int rawSlot;
	private boolean cancel;

	public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int rawSlot) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.rawSlot = rawSlot;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public ItemStack getCurrentItem() {
		// Raw slots past this inventory give null here; in Bukkit they reach the player's own
		// inventory in the view.
		return rawSlot >= 0 && rawSlot < inventory.getSize() ? inventory.getItem(rawSlot) : null;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
