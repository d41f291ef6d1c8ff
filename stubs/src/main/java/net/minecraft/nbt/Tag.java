// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
