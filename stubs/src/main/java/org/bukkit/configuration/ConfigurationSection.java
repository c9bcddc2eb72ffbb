// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);

	Object get(String path);

	void set(String path, Object value);

	ConfigurationSection createSection(String path);

	ConfigurationSection getConfigurationSection(String path);

	String getString(String path);

	boolean getBoolean(String path);

	int getInt(String path);

	double getDouble(String path);

	List<String> getStringList(String path);
}
