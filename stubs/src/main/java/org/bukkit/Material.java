// Stand-in of the Bukkit API (stubs/): only the members that the plug-in and the stand-in console call.
package org.bukkit;

public enum Material {
	BARRIER, CHEST, COMPARATOR, DIAMOND, DIAMOND_SWORD, EMERALD_BLOCK, ENDER_PEARL, GOLDEN_HELMET, MAP, PAPER,
	PLAYER_HEAD, REDSTONE_BLOCK, SKELETON_SKULL, TNT, WRITABLE_BOOK;

	public static Material matchMaterial(String name) {
		String key = name.toUpperCase(java.util.Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("\\s+", "_");
		for (Material material : values()) {
			if (material.name().equals(key)) {
				return material;
			}
		}
		return null;
	}
}
