// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType COPPER = new SoundType("copper");
    public static final SoundType METAL = new SoundType("metal");
}
