// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values under dotted paths, such as "a.b.c".
 */
public class Configuration {
	protected Map<String, Object> root = new LinkedHashMap<String, Object>();

	protected Object getProperty(String path) {
		Object node = root;
		for (String part : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(part);
		}
		return node;
	}

	public int getInt(String path, int def) {
		Object value = getProperty(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = getProperty(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}
}
