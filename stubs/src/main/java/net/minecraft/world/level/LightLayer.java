// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
