// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
	public abstract void save(File file) throws IOException;
}
