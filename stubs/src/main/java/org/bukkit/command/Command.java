// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit.command;

public abstract class Command {
	private final String name;
	private String usage;

	protected Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}
}
