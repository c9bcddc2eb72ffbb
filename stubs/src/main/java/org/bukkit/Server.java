// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	World getWorld(String name);

	Logger getLogger();

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	Inventory createInventory(InventoryHolder owner, int size, String title);
}
