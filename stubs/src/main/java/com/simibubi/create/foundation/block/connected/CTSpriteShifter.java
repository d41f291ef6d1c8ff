// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.foundation.block.connected;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class CTSpriteShifter {
    private static final Map<String, CTSpriteShiftEntry> ENTRIES = new HashMap<>();

    private CTSpriteShifter() {
    }

    public static CTSpriteShiftEntry getCT(CTType type, ResourceLocation blockTexture, ResourceLocation connectedTexture) {
        return ENTRIES.computeIfAbsent(type + ":" + blockTexture + "->" + connectedTexture, k -> {
            CTSpriteShiftEntry entry = new CTSpriteShiftEntry(type);
            entry.set(blockTexture, connectedTexture);
            return entry;
        });
    }
}
