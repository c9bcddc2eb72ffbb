// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit.command;

public final class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name, usage);
	}

	/** As the server does: runs the executor, and shows the usage when it returns false. */
	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		boolean success = executor.onCommand(sender, this, commandLabel, args);
		if (!success && getUsage() != null && getUsage().length() > 0) {
			for (String line : getUsage().replace("<command>", commandLabel).split("\n")) {
				sender.sendMessage(line);
			}
		}
		return success;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
