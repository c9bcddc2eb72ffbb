// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta extends Cloneable {
	void setDisplayName(String name);

	void setLore(List<String> lore);

	ItemMeta clone();
}
