// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

/** One face of a block model, drawn with a sprite. */
public record BakedQuad(Direction direction, TextureAtlasSprite sprite) {
    public Direction getDirection() {
        return direction;
    }

    public TextureAtlasSprite getSprite() {
        return sprite;
    }
}
