// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
