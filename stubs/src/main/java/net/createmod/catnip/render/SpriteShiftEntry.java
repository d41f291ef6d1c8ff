// Stand-in for Catnip (see README): only what the mod reaches.
package net.createmod.catnip.render;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

/** A texture and the texture drawn in its place. */
public class SpriteShiftEntry {
    protected ResourceLocation originalTextureLocation;
    protected ResourceLocation targetTextureLocation;

    public void set(ResourceLocation originalTextureLocation, ResourceLocation targetTextureLocation) {
        this.originalTextureLocation = originalTextureLocation;
        this.targetTextureLocation = targetTextureLocation;
    }

    public TextureAtlasSprite getOriginal() {
        return TextureAtlasSprite.of(originalTextureLocation);
    }

    public TextureAtlasSprite getTarget() {
        return TextureAtlasSprite.of(targetTextureLocation);
    }
}
