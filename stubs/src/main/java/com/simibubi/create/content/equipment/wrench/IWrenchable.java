// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

public interface IWrenchable {
    default InteractionResult onWrenched(BlockState state, UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Sneak-wrenching picks the block up. */
    default InteractionResult onSneakWrenched(BlockState state, UseOnContext context) {
        if (!context.getLevel().isClientSide()) {
            context.getLevel().destroyBlock(context.getClickedPos(), false);
        }
        return InteractionResult.SUCCESS;
    }
}
