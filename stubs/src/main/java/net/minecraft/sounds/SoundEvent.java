// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
