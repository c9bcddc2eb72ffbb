// Stand-in (stubs/): a chest or player inventory of the stand-in server.
package standin;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
	final String title;
	private final ItemStack[] items;

	public StandInInventory(int size, String title) {
		this.title = title;
		items = new ItemStack[size];
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}
}
