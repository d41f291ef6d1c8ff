// Stand-in for Catnip (see README): only what the mod reaches.
package net.createmod.catnip.render;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** One entry per pair of textures. */
public final class SpriteShifter {
    private static final Map<String, SpriteShiftEntry> ENTRIES = new HashMap<>();

    private SpriteShifter() {
    }

    public static SpriteShiftEntry get(ResourceLocation originalLocation, ResourceLocation targetLocation) {
        return ENTRIES.computeIfAbsent(originalLocation + "->" + targetLocation, k -> {
            SpriteShiftEntry entry = new SpriteShiftEntry();
            entry.set(originalLocation, targetLocation);
            return entry;
        });
    }
}
