// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.foundation.block.connected;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** One shift for the sides, another for the top and bottom. */
public class HorizontalCTBehaviour extends ConnectedTextureBehaviour {
    protected final CTSpriteShiftEntry layerShift;
    protected final CTSpriteShiftEntry topShift;

    public HorizontalCTBehaviour(CTSpriteShiftEntry layerShift, CTSpriteShiftEntry topShift) {
        this.layerShift = layerShift;
        this.topShift = topShift;
    }

    @Override
    public CTSpriteShiftEntry getShift(BlockState state, Direction direction, TextureAtlasSprite sprite) {
        return direction.getAxis() == Direction.Axis.Y ? topShift : layerShift;
    }
}
