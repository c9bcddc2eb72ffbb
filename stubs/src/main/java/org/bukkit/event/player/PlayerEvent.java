// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
	protected Player player;

	public PlayerEvent(Player who) {
		player = who;
	}

	public final Player getPlayer() {
		return player;
	}
}
