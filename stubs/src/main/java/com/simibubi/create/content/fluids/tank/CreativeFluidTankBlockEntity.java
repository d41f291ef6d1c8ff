// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.fluids.tank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A tank whose contents never run out. */
public class CreativeFluidTankBlockEntity extends FluidTankBlockEntity {
    public CreativeFluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
