// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values by dotted path, in the order they were set; child sections are MemorySections. */
public class MemorySection implements ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

	/** The keys of this section itself, in order; deep keys are not used here. */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(map.keySet());
	}

	public Object get(String path) {
		// The separator is always '.' here; Bukkit takes it from the configuration options.
		int dot = path.indexOf('.');
		if (dot < 0) {
			return map.get(path);
		}
		Object child = map.get(path.substring(0, dot));
		return child instanceof MemorySection ? ((MemorySection) child).get(path.substring(dot + 1)) : null;
	}

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null) {
				map.remove(path);
			} else {
				map.put(path, value);
			}
			return;
		}
		String key = path.substring(0, dot);
		if (!(map.get(key) instanceof MemorySection)) {
			if (value == null) {
				return;
			}
			map.put(key, new MemorySection());
		}
		((MemorySection) map.get(key)).set(path.substring(dot + 1), value);
	}

	public ConfigurationSection createSection(String path) {
		MemorySection section = new MemorySection();
		set(path, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null || value instanceof MemorySection ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : false;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				// Every item is added through String.valueOf, a null as "null"; Bukkit keeps only
				// strings and primitive wrappers.
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
}
