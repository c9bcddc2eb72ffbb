// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
// The YAML itself is read and written by the served snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (InputStream in = new FileInputStream(file)) {
			// A YAML syntax error escapes this method here; Bukkit logs it and returns the empty
			// configuration.
			Object root = new Yaml().load(in);
			if (root instanceof Map) {
				fill(config, (Map<?, ?>) root);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return config;
	}

	private static void fill(MemorySection section, Map<?, ?> values) {
		for (Map.Entry<?, ?> entry : values.entrySet()) {
			String key = String.valueOf(entry.getKey());
			if (entry.getValue() instanceof Map) {
				fill((MemorySection) section.createSection(key), (Map<?, ?>) entry.getValue());
			} else {
				section.set(key, entry.getValue());
			}
		}
	}

	private static Map<String, Object> tree(MemorySection section) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (String key : section.getKeys(false)) {
			Object value = section.get(key);
			values.put(key, value instanceof MemorySection ? tree((MemorySection) value) : value);
		}
		return values;
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Parent folders are not created here, unlike Bukkit's save, which makes them first.
		try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(tree(this), out);
		}
	}
}
