package com.quavelia.da404lewzer.PlethPack.RedZone;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import stubs.Host;

/**
 * RedZone loaded from its plugin.yml into the stand-in host, fed the host's lines.
 */
public class HostRun {
	/** Region "room" from 10,64,10 to 20,70,20, with a lever behind its first sign. */
	public static final String ROOM = "join alice\nop alice\nset 10 64 10 STONE\nset 11 64 10 LEVER\nsign alice 9 64 10 4 [RZ]room||\n"
			+ "set 20 70 20 STONE\nsign alice 19 70 20 4 [RZ]room||\n";

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	public final Host host;

	public HostRun(String script) throws Exception {
		delete(new File("plugins"));
		host = new Host(new PrintStream(bytes, true));
		host.load(getClass().getClassLoader());
		host.start();
		run(script + "tick 2");
	}

	public String output() {
		return bytes.toString();
	}

	/** Runs the lines and returns what they printed. */
	public String run(String script) {
		int from = bytes.toString().length();
		for (String line : script.split("\n")) {
			host.run(line);
		}
		return bytes.toString().substring(from);
	}

	/** A trigger sign at x-1,64,x on a stone block, with a lever behind it at x+1,64,x. */
	public static String trigger(int x, String config) {
		return String.format("set %1$d 64 %1$d STONE\nset %2$d 64 %1$d LEVER\nsign alice %3$d 64 %1$d 4 [RT]%4$s\n", x, x + 1, x - 1, config);
	}

	/** Whether the lever of trigger(x, ...) is switched on. */
	public boolean lever(int x) {
		return run("look " + (x + 1) + " 64 " + x).contains("LEVER data 8");
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}
}
