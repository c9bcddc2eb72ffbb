// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

public class InventoryCloseEvent extends Event {
	private final HumanEntity player;

	public InventoryCloseEvent(HumanEntity player) {
		this.player = player;
	}

	public final HumanEntity getPlayer() {
		return player;
	}
}
