// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;
import com.simibubi.create.foundation.block.connected.HorizontalCTBehaviour;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** The tank's casing: the inner shift for a top or bottom face drawn with the inner sprite. */
public class FluidTankCTBehaviour extends HorizontalCTBehaviour {
    private final CTSpriteShiftEntry innerShift;

    public FluidTankCTBehaviour(CTSpriteShiftEntry layerShift, CTSpriteShiftEntry topShift, CTSpriteShiftEntry innerShift) {
        super(layerShift, topShift);
        this.innerShift = innerShift;
    }

    @Override
    public CTSpriteShiftEntry getShift(BlockState state, Direction direction, TextureAtlasSprite sprite) {
        if (direction.getAxis() == Direction.Axis.Y && innerShift.getOriginal() == sprite) {
            return innerShift;
        }
        return super.getShift(state, direction, sprite);
    }
}
