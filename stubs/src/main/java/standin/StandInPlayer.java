// Stand-in (stubs/): an online player of the stand-in server. What happens to it is printed.
package standin;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final boolean op;
	private final Set<String> permissions;
	private final StandInInventory inventory;
	private Location location;
	Inventory openInventory;

	StandInPlayer(StandInServer server, String name, boolean op, Set<String> permissions, Location location) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.permissions = permissions;
		this.location = location;
		inventory = new StandInInventory(36, name + "'s inventory");
	}

	public void sendMessage(String message) {
		server.print("[" + name + "] " + ChatColor.stripColor(message));
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public boolean isOp() {
		return op;
	}

	public boolean performCommand(String command) {
		return server.dispatch(this, command);
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Unlike the server, no PlayerTeleportEvent fires here, so a listener cannot cancel or
	 * redirect the move.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		server.print("[" + name + "] teleported to " + location);
		return true;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** As the server does, an inventory already open is closed first. */
	public void openInventory(Inventory inventory) {
		// No InventoryOpenEvent fires here, whereas the server fires one that a listener can
		// cancel.
		closeInventory();
		openInventory = inventory;
		StandInInventory shown = (StandInInventory) inventory;
		server.print("[" + name + "] opens inventory \"" + ChatColor.stripColor(shown.title) + "\" (" + shown.getSize() + " slots)");
		for (int slot = 0; slot < shown.getSize(); slot++) {
			ItemStack item = shown.getItem(slot);
			if (item != null) {
				server.print("[" + name + "]   slot " + slot + ": " + item);
			}
		}
	}

	public void closeInventory() {
		if (openInventory != null) {
			openInventory = null;
			server.print("[" + name + "] closes the inventory");
			server.callEvent(new InventoryCloseEvent(this));
		}
	}

	void moveTo(Location location) {
		this.location = location;
	}
}
