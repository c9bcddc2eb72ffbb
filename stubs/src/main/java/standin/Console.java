// Stand-in (stubs/): the console of the stand-in server. It loads the plug-in jar named on the
// command line, enables it with its data in plugins/NAME under the current folder, and reads lines:
//   join <name> [op] [permission...]    quit <name>    stop
//   <name> /<command line>    /<command line> (as the console)
//   <name> click <slot>    <name> close    <name> say <text>    <name> move <x> <y> <z>
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryClickEvent;

public class Console {
	private final StandInServer server;
	private final PrintStream out;

	public Console(File folder, File pluginFile, PrintStream out) throws Exception {
		this.out = out;
		server = new StandInServer(folder, out);
		server.load(pluginFile);
	}

	/** Runs one console line; false once the server has stopped. */
	public boolean execute(String line) throws Exception {
		out.println("> " + line);
		String[] words = line.trim().split(" +");
		if (words[0].equals("stop")) {
			server.stop();
			return false;
		} else if (words[0].equals("join") && words.length > 1 && server.getPlayer(words[1]) != null) {
			out.println(words[1] + " is already online");
		} else if (words[0].equals("join") && words.length > 1) {
			boolean op = words.length > 2 && words[2].equals("op");
			server.join(words[1], op, Arrays.copyOfRange(words, op ? 3 : 2, words.length));
		} else if (words[0].startsWith("/")) {
			server.dispatch(server.getConsoleSender(), line.trim().substring(1));
		} else if (words[0].length() > 0 && words.length > 1) {
			StandInPlayer player = (StandInPlayer) server.getPlayer(words[words[0].equals("quit") ? 1 : 0]);
			if (player == null) {
				out.println("No such player online");
			} else if (words[0].equals("quit")) {
				server.quit(player);
			} else if (words[1].startsWith("/")) {
				player.performCommand(line.trim().split(" +", 2)[1].substring(1));
			} else if (words[1].equals("click") && words.length > 2 && player.openInventory != null) {
				server.callEvent(new InventoryClickEvent(player, player.openInventory, Integer.parseInt(words[2])));
			} else if (words[1].equals("close")) {
				player.closeInventory();
			} else if (words[1].equals("say") && words.length > 2) {
				server.chat(player, line.trim().split(" +", 3)[2]);
			} else if (words[1].equals("move") && words.length > 4) {
				player.moveTo(new Location(Bukkit.getServer().getWorld("world"), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			} else {
				out.println("Unknown console line");
			}
		} else if (words[0].length() > 0) {
			out.println("Unknown console line");
		}
		server.tick();
		return true;
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.out.println("Usage: java -jar standin-server.jar <plug-in jar>");
			return;
		}
		Console console = new Console(new File("."), new File(args[0]), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (!console.execute(line)) {
				return;
			}
		}
		console.execute("stop");
	}
}
