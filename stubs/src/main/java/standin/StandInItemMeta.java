// Stand-in (stubs/): the item meta of the stand-in server, one class for every item, heads included.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.meta.SkullMeta;

public class StandInItemMeta implements SkullMeta {
	private String displayName;
	private List<String> lore;
	private String owner;

	public void setDisplayName(String name) {
		displayName = name;
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public boolean setOwner(String owner) {
		this.owner = owner;
		// Always true here; the server's head meta returns false for an owner name over 16
		// characters.
		return true;
	}

	@Override
	public StandInItemMeta clone() {
		StandInItemMeta copy = new StandInItemMeta();
		copy.displayName = displayName;
		copy.setLore(lore);
		copy.owner = owner;
		return copy;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("\"" + ChatColor.stripColor(displayName) + "\"");
		if (owner != null) {
			text.append(" head of ").append(owner);
		}
		if (lore != null) {
			for (String line : lore) {
				text.append(" | ").append(ChatColor.stripColor(line));
			}
		}
		return text.toString();
	}
}
