// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
	Server getServer();
}
