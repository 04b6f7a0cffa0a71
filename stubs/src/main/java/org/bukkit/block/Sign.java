// Stand-in for the server API: written from the plugins' calls, not the real server.
package org.bukkit.block;

/**
 * Works on a copy of the lines; update() writes them to the block if it is still a sign.
 */
public class Sign extends BlockState {
	private final String[] lines;

	public Sign(Block block) {
		super(block);
		lines = block.signLines().clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public boolean update() {
		if (!(block.getState() instanceof Sign)) {
			return false;
		}
		System.arraycopy(lines, 0, block.signLines(), 0, lines.length);
		return true;
	}
}
