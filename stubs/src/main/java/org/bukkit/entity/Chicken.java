// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.entity;

public class Chicken extends Entity {
}
