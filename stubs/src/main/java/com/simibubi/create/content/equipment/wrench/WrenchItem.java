// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

/** Calls the block's wrench action; sneaking calls its sneak action. */
public class WrenchItem extends Item {
    public WrenchItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        if (!(state.getBlock() instanceof IWrenchable wrenchable)) {
            return super.useOn(context);
        }
        if (context.getPlayer() != null && context.getPlayer().isShiftKeyDown()) {
            return wrenchable.onSneakWrenched(state, context);
        }
        return wrenchable.onWrenched(state, context);
    }
}
