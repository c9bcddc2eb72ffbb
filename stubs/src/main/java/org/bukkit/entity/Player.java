// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Player extends HumanEntity {
	boolean performCommand(String command);

	Location getLocation();

	boolean teleport(Location location);
}
