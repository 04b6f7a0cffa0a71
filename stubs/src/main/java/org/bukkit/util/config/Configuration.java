// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.util.config;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML file: load() reads it (a missing file is empty), save() writes it and makes its folders.
 */
public class Configuration extends org.bukkit.configuration.Configuration {
	private final File file;
	private String header = null;

	public Configuration(File file) {
		this.file = file;
	}

	@SuppressWarnings("unchecked")
	public void load() {
		root = new LinkedHashMap<String, Object>();
		if (!file.exists()) {
			return;
		}
		try (Reader reader = new FileReader(file)) {
			Object data = new Yaml().load(reader);
			if (data instanceof Map) {
				root = (Map<String, Object>) data;
			}
		} catch (IOException e) {
			// A read error throws here, whereas Bukkit's old Configuration catches it and goes on
			// with an empty root.
			throw new RuntimeException(e);
		}
	}

	public boolean save() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			if (header != null) {
				writer.write(header + System.lineSeparator());
			}
			new Yaml(options).dump(root, writer);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public List<String> getKeys(String path) {
		Object node = getProperty(path);
		if (!(node instanceof Map)) {
			return null;
		}
		List<String> keys = new ArrayList<String>();
		for (Object key : ((Map<?, ?>) node).keySet()) {
			keys.add(String.valueOf(key));
		}
		return keys;
	}

	@SuppressWarnings("unchecked")
	public void setProperty(String path, Object value) {
		String[] parts = path.split("\\.");
		Map<String, Object> node = root;
		for (int i = 0; i < parts.length - 1; i++) {
			Object child = node.get(parts[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				node.put(parts[i], child);
			}
			node = (Map<String, Object>) child;
		}
		node.put(parts[parts.length - 1], value);
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
