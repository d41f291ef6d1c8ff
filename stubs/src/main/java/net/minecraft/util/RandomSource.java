// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create() {
        return new RandomSource() {
        };
    }
}
