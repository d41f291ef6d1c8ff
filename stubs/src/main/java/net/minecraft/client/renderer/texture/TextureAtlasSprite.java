// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** A texture on the block atlas; one sprite per texture. */
public final class TextureAtlasSprite {
    private static final Map<ResourceLocation, TextureAtlasSprite> ATLAS = new ConcurrentHashMap<>();
    private final ResourceLocation name;

    private TextureAtlasSprite(ResourceLocation name) {
        this.name = name;
    }

    /** Host: the atlas's sprite for the texture. */
    public static TextureAtlasSprite of(ResourceLocation name) {
        return ATLAS.computeIfAbsent(name, TextureAtlasSprite::new);
    }

    public ResourceLocation contents() {
        return name;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
