// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
	boolean setOwner(String owner);
}
