// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
