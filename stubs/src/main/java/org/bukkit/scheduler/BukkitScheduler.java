// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Runs task on the main thread at the next tick. */
	BukkitTask runTask(Plugin plugin, Runnable task);
}
