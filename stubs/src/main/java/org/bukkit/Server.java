// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Holds the worlds and the online players; every message it prints goes to one stream.
 */
public class Server {
	private final PrintStream out;
	private final List<World> worlds = new ArrayList<World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();

	public Server(PrintStream out) {
		this.out = out;
	}

	public void print(String line) {
		out.println(ChatColor.stripColor(line));
		out.flush();
	}

	public void broadcastMessage(String message) {
		print("[broadcast] " + message);
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public void addPlayer(Player player) {
		players.put(player.getName(), player);
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
