// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.command;

/**
 * Named as in plugin.yml, also when typed by an alias.
 */
public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
