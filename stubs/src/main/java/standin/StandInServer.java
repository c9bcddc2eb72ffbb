// Stand-in (stubs/) of the Minecraft server: one world, online players, the plug-in's commands and
// the host's own kick and kill, events to the registered listeners, tasks run at the next console
// line, everything printed to one stream.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private final PrintStream out;
	private final File folder;
	private final Logger logger = Logger.getAnonymousLogger();
	private final World world = new World() {
		public String getName() {
			return "world";
		}
	};
	private final List<StandInPlayer> online = new ArrayList<StandInPlayer>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final Thread mainThread = Thread.currentThread();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("[console] " + org.bukkit.ChatColor.stripColor(message));
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean isOp() {
			return true;
		}
	};
	private JavaPlugin plugin;
	private String pluginName;
	private boolean disabled;
	private URLClassLoader loader;

	/** The server runs in folder; plug-ins keep their data in folder/plugins/NAME. */
	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	/** Loads the plug-in jar (or classes folder) in a class loader of its own, as a server does, and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File pluginFile) throws Exception {
		loader = new PluginClassLoader(new URL[] { pluginFile.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			Object usage = command.getValue() == null ? null : command.getValue().get("usage");
			commands.put(command.getKey().toLowerCase(), new PluginCommand(command.getKey(), usage == null ? null : usage.toString()));
		}
		pluginName = description.get("name").toString();
		File dataFolder = new File(new File(folder, "plugins"), pluginName);
		dataFolder.getParentFile().mkdirs();
		plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
		plugin.init(dataFolder, commands);
		logger.info("Enabling " + description.get("name"));
		plugin.onEnable();
	}

	public void stop() throws Exception {
		disablePlugin(plugin);
		loader.close();
	}

	/** As the server does: onDisable, once, and the plug-in's listeners and commands no longer run. */
	public void disablePlugin(Plugin plugin) {
		if (!disabled) {
			disabled = true;
			logger.info("Disabling the plug-in");
			// Listeners are removed before onDisable and queued tasks are kept; the server calls
			// onDisable first, then cancels the plug-in's tasks and unregisters its listeners.
			handlers.clear();
			((JavaPlugin) plugin).onDisable();
		}
	}

	public Plugin getPlugin(String name) {
		return name.equals(pluginName) ? plugin : null;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		// Unlike the server, a disabled plug-in may still queue tasks, and the returned task is
		// empty, with no id, owner or cancel.
		synchronized (tasks) {
			tasks.add(task);
		}
		return new BukkitTask() {
		};
	}

	/** The next tick: runs the tasks queued since the last one, on the main thread. */
	public void tick() {
		List<Runnable> due;
		synchronized (tasks) {
			due = new ArrayList<Runnable>(tasks);
			tasks.clear();
		}
		for (Runnable task : due) {
			try {
				task.run();
			} catch (RuntimeException e) {
				logger.severe("A task of the plug-in generated an exception: " + e);
				e.printStackTrace();
			}
		}
	}

	public StandInPlayer join(String name, boolean op, String... permissions) {
		StandInPlayer player = new StandInPlayer(this, name, op, new HashSet<String>(Arrays.asList(permissions)), new Location(world, 0, 64, 0));
		online.add(player);
		print(name + " joined the game");
		callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(StandInPlayer player) {
		player.closeInventory();
		online.remove(player);
		print(player.getName() + " left the game");
		callEvent(new PlayerQuitEvent(player));
	}

	/** As on the server, the chat event fires off the main thread. */
	public void chat(StandInPlayer player, String message) throws InterruptedException {
		final AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		Thread chatThread = new Thread(() -> callEvent(event));
		chatThread.start();
		chatThread.join();
		if (!event.isCancelled()) {
			// Every online player gets the original text; the server uses the event's message,
			// format and recipients as listeners left them.
			for (StandInPlayer other : new ArrayList<StandInPlayer>(online)) {
				other.sendMessage("<" + player.getName() + "> " + message);
			}
		}
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/** Runs a command line (no leading slash) as sender, as the server does: on the main thread only. */
	public boolean dispatch(CommandSender sender, String commandLine) {
		if (Thread.currentThread() != mainThread) {
			throw new IllegalStateException("Asynchronous command dispatch!");
		}
		String[] words = commandLine.trim().split(" +");
		String label = words[0].toLowerCase();
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		PluginCommand command = commands.get(label);
		try {
			if (command != null && disabled) {
				sender.sendMessage("Cannot execute command '" + label + "' in plugin " + pluginName + " - plugin is disabled.");
				return false;
			}
			if (command != null) {
				return command.execute(sender, label, args);
			}
			if ((label.equals("kick") || label.equals("kill")) && args.length > 0) {
				if (!sender.hasPermission("minecraft.command." + label)) {
					sender.sendMessage("You don't have permission to use /" + label + ".");
					return false;
				}
				StandInPlayer target = (StandInPlayer) getPlayer(args[0]);
				if (target == null) {
					sender.sendMessage("No player was found");
				} else if (label.equals("kill")) {
					// Only printed: the server kills the player, which fires a death event.
					print("[" + target.getName() + "] died (killed by " + sender.getName() + ")");
				} else {
					String reason = args.length > 1 ? commandLine.trim().split(" +", 3)[2] : "Kicked by an operator.";
					// The server fires PlayerKickEvent before the player leaves; only the quit
					// event fires here.
					print("[" + target.getName() + "] kicked by " + sender.getName() + ": " + reason);
					quit(target);
				}
				return true;
			}
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			logger.severe("Exception executing command '" + label + "': " + e);
			e.printStackTrace();
		}
		return false;
	}

	public void callEvent(Event event) {
		for (Object[] handler : new ArrayList<Object[]>(handlers)) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					Throwable cause = e.getCause() == null ? e : e.getCause();
					logger.severe("Could not pass event " + event.getClass().getSimpleName() + ": " + cause);
					cause.printStackTrace();
				}
			}
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are scanned and ignoreCancelled has no effect; the server also
		// registers non-public handlers and skips cancelled events for handlers that set it.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterTypes().length == 1) {
				int at = 0;
				while (at < handlers.size() && ((EventHandler) handlers.get(at)[2]).priority().compareTo(annotation.priority()) <= 0) {
					at++;
				}
				handlers.add(at, new Object[] { listener, method, annotation });
			}
		}
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<StandInPlayer>(online);
	}

	public Player getPlayer(String name) {
		for (StandInPlayer player : online) {
			// Exact names only; the server's getPlayer also matches a name prefix.
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// The owner is ignored, whereas on the server the inventory's holder is that owner.
		return new StandInInventory(size, title);
	}

	void print(String line) {
		out.println(line);
	}

	/** Loads the plug-in's own classes first, so that each server has its own copy of them. */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL[] urls, ClassLoader parent) {
			super(urls, parent);
		}

		@Override
		protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null && !name.startsWith("java.") && !name.startsWith("org.bukkit.")) {
				try {
					loaded = findClass(name);
				} catch (ClassNotFoundException e) {
					// not the plug-in's own: the server's
				}
			}
			return loaded != null ? loaded : super.loadClass(name, resolve);
		}
	}
}
