// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Messages to a player are printed as "[to NAME] text".
 */
public class Player extends Entity implements CommandSender {
	private final Server server;
	private final String name;
	private boolean op = false;
	private int health = 20;
	private int remainingAir = 300;
	private int fireTicks = 0;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		server.print("[to " + name + "] " + message);
	}

	public void setOp(boolean value) {
		op = value;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public World getWorld() {
		return getLocation().getWorld();
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public int getRemainingAir() {
		return remainingAir;
	}

	public void setRemainingAir(int ticks) {
		remainingAir = ticks;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}
}
