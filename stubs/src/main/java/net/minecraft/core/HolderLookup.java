// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.core;

/** Registry lookups handed to saving and loading; the stand-in's registries are global. */
public interface HolderLookup {
    interface Provider {
    }
}
