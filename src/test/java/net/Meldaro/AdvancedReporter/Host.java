package net.Meldaro.AdvancedReporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.Console;

/**
 * The built plug-in in the stand-in server, driven by console lines as a person would; each server
 * loads the plug-in's classes anew, as a real server does.
 */
class Host {
	final File folder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final Console console;

	/** Starts in folder; config, when given, is written to config.yml first. */
	Host(File folder, String config) throws Exception {
		this.folder = folder;
		if (config != null) {
			File file = new File(folder, "plugins/AdvancedReporter/config.yml");
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		console = new Console(folder, new File("target/classes"), new PrintStream(output, true, "UTF-8"));
	}

	/** Runs the console lines and gives what they printed. */
	String run(String... lines) throws Exception {
		output.reset();
		for (String line : lines) {
			console.execute(line);
		}
		String printed = new String(output.toByteArray(), StandardCharsets.UTF_8);
		if (printed.contains("Could not pass event") || printed.contains("internal error") || printed.contains("generated an exception")) {
			throw new AssertionError(printed);
		}
		return printed;
	}

	/** The last printed line that starts with start, or "" when none does. */
	static String line(String printed, String start) {
		String found = "";
		for (String line : printed.split("\n")) {
			if (line.startsWith(start)) {
				found = line;
			}
		}
		return found;
	}

	YamlConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(new File(folder, "plugins/AdvancedReporter/" + name));
	}
}
