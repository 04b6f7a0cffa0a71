// Stand-in for the game server: loads plugin jars and plays the server's and the players' part
// from typed lines. Not the real server.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Usage: java -jar server-stub.jar [plugin jars...] &lt; lines.txt. Tests drive the same class:
 * load(classLoader), start(), run(line) for each line, stop().
 */
public class Host {
	private final Server server;
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<Integer, Entity> entities = new HashMap<Integer, Entity>();
	private int nextEntity = 1;
	private World world;

	public Host(PrintStream out) {
		server = new Server(out);
		Bukkit.setServer(server);
		Logger root = Logger.getLogger("");
		for (Handler h : root.getHandlers()) {
			root.removeHandler(h);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				String text = "[" + record.getLevel() + "] " + record.getMessage();
				if (record.getThrown() != null) {
					text += ": " + record.getThrown();
				}
				server.print(text);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Reads plugin.yml through the loader, makes the main class and calls onLoad.
	 */
	public void load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.initialize(server, description);
		plugins.add(plugin);
		plugin.onLoad();
	}

	/**
	 * Creates world "world" with the first generator a plugin hands out, loads the spawn chunk,
	 * then enables every plugin.
	 */
	public void start() {
		// The real server picks a world's generator only from its bukkit.yml setting that names a
		// plugin; here the first plugin that returns a non-null generator wins.
		ChunkGenerator generator = null;
		for (JavaPlugin plugin : plugins) {
			if (generator == null) {
				generator = plugin.getDefaultWorldGenerator("world", null);
			}
		}
		world = new World(server, "world", generator);
		server.getWorlds().add(world);
		world.getSpawnLocation().getBlock().getType();
		for (JavaPlugin plugin : plugins) {
			plugin.onEnable();
		}
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
			server.getScheduler().cancelTasks(plugin);
			server.getPluginManager().unregisterEvents(plugin);
		}
	}

	/**
	 * Runs one line; false when the line is "stop". A line that fails prints "[error] ...".
	 */
	public boolean run(String line) {
		String[] a = line.trim().split("\\s+");
		if (a[0].isEmpty() || a[0].startsWith("#")) {
			return true;
		}
		try {
			return runCommand(a, line.trim());
		} catch (Exception e) {
			server.print("[error] " + line.trim() + ": " + e);
			return true;
		}
	}

	private boolean runCommand(String[] a, String line) throws Exception {
		switch (a[0]) {
		case "join": {
			Player player = new Player(server, a[1]);
			player.teleport(world.getSpawnLocation());
			server.addPlayer(player);
			server.print(a[1] + " joined at " + xyz(player.getLocation()));
			break;
		}
		case "op":
			player(a[1]).setOp(true);
			server.print(a[1] + " is an operator");
			break;
		case "cmd":
			command(player(a[1]), a[2].substring(1), Arrays.copyOfRange(a, 3, a.length));
			break;
		case "move": {
			Player player = player(a[1]);
			Location from = player.getLocation();
			// The player is moved before the event fires, so handlers see the new spot from
			// getLocation(); on the real server it still gives the old spot until the event has
			// passed.
			player.teleport(new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
			PlayerMoveEvent event = new PlayerMoveEvent(player);
			call(event);
			if (event.isCancelled()) {
				player.teleport(from);
			}
			server.print(a[1] + " at " + xyz(player.getLocation()));
			break;
		}
		case "set": {
			Block block = block(a, 1);
			block.setType(Material.valueOf(a[4].toUpperCase()));
			if (a.length > 5) {
				block.setData(Byte.parseByte(a[5]));
			}
			server.print("set " + xyz(block.getLocation()) + " " + block.getType());
			break;
		}
		case "sign": {
			Block block = block(a, 2);
			block.setType(Material.WALL_SIGN);
			block.setData(Byte.parseByte(a[5]));
			// The text is written to the sign whatever the handlers do with this event, while on
			// the real server a cancelled SignChangeEvent keeps the text off the sign.
			call(new SignChangeEvent(block, player(a[1])));
			String text = line.split("\\s+", 7).length > 6 ? line.split("\\s+", 7)[6] : "";
			String[] lines = text.split("\\|", -1);
			Sign sign = (Sign) block.getState();
			for (int i = 0; i < 4; i++) {
				sign.setLine(i, i < lines.length ? lines[i] : "");
			}
			sign.update();
			server.print("sign " + xyz(block.getLocation()));
			break;
		}
		case "break": {
			Block block = block(a, 2);
			BlockBreakEvent event = new BlockBreakEvent(block, player(a[1]));
			call(event);
			if (!event.isCancelled()) {
				block.setType(Material.AIR);
			}
			server.print("break " + xyz(block.getLocation()) + (event.isCancelled() ? " cancelled" : ""));
			break;
		}
		case "power": {
			Block block = block(a, 1);
			block.setCurrent(Integer.parseInt(a[4]));
			// The current is set before the event and the event gets only the block; on the real
			// server the event carries the old and new current, and a handler's setNewCurrent
			// decides the result.
			call(new BlockRedstoneEvent(block));
			server.print("power " + xyz(block.getLocation()) + " " + block.getCurrent());
			break;
		}
		case "put": {
			Inventory inventory = ((Chest) block(a, 1).getState()).getInventory();
			ItemStack[] contents = inventory.getContents();
			int slot = Arrays.asList(contents).indexOf(null);
			inventory.setItem(slot, new ItemStack(Material.valueOf(a[4].toUpperCase()), Integer.parseInt(a[5])));
			server.print("put " + a[4] + " x" + a[5] + " in slot " + slot);
			break;
		}
		case "spawn": {
			Entity entity = (Entity) Class.forName("org.bukkit.entity." + a[1]).getDeclaredConstructor().newInstance();
			entity.teleport(new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
			world.getEntities().add(entity);
			entities.put(nextEntity, entity);
			server.print("[entity] " + nextEntity++ + " " + a[1] + " at " + xyz(entity.getLocation()));
			break;
		}
		case "kill":
		case "explode": {
			Entity entity = entities.remove(Integer.parseInt(a[1]));
			call(a[0].equals("kill") ? new EntityDeathEvent(entity) : new EntityExplodeEvent(entity));
			world.getEntities().remove(entity);
			server.print("[entity] " + a[1] + " removed");
			break;
		}
		case "tick": {
			int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
			for (int i = 0; i < n; i++) {
				server.getScheduler().tick();
			}
			server.print("tick " + n);
			break;
		}
		case "look":
			look(block(a, 1));
			break;
		case "save":
			for (World w : server.getWorlds()) {
				call(new WorldSaveEvent(w));
			}
			server.print("saved");
			break;
		// Reload keeps the same plugin objects and skips onLoad, whereas the real server's reload
		// drops its plugins and loads them from their jars anew.
		case "reload":
			stop();
			for (JavaPlugin plugin : plugins) {
				plugin.onEnable();
			}
			server.print("reloaded");
			break;
		case "stop":
			return false;
		default:
			server.print("[error] unknown line: " + line);
		}
		return true;
	}

	private void command(Player player, String label, String[] args) {
		for (JavaPlugin plugin : plugins) {
			for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
				Map<String, Object> command = entry.getValue() == null ? new HashMap<String, Object>() : entry.getValue();
				Object aliases = command.get("aliases");
				boolean alias = aliases instanceof List ? ((List<?>) aliases).contains(label) : label.equals(aliases);
				if (entry.getKey().equalsIgnoreCase(label) || alias) {
					if (!plugin.onCommand(player, new Command(entry.getKey()), label, args)) {
						player.sendMessage(String.valueOf(command.get("usage")).replace("<command>", label));
					}
					return;
				}
			}
		}
		player.sendMessage("Unknown command. Type \"help\" for help.");
	}

	private void look(Block block) {
		StringBuilder text = new StringBuilder(xyz(block.getLocation()) + " " + block.getType() + " data " + block.getData());
		BlockState state = block.getState();
		if (state instanceof Sign) {
			for (int i = 0; i < 4; i++) {
				text.append(" | ").append(((Sign) state).getLine(i));
			}
		} else if (state instanceof Chest) {
			for (ItemStack item : ((Chest) state).getInventory().getContents()) {
				if (item != null) {
					text.append(" | ").append(item.getType()).append(" x").append(item.getAmount()).append(" durability ").append(item.getDurability());
				}
			}
		}
		server.print(text.toString());
	}

	private void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	private Player player(String name) {
		Player player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " online");
		}
		return player;
	}

	private Block block(String[] a, int from) {
		return world.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
	}

	private static String xyz(Location loc) {
		return loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
	}

	public static void main(String[] args) throws Exception {
		Host host = new Host(System.out);
		for (String jar : args) {
			host.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Host.class.getClassLoader()));
		}
		host.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && host.run(line)) {
		}
		host.stop();
		System.exit(0);
	}
}
