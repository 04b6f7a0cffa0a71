// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server newServer) {
		server = newServer;
	}
}
