// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;

public final class FluidPropagator {
    private FluidPropagator() {
    }

    /** Whether the block offers a fluid handler on that side. */
    public static boolean hasFluidCapability(BlockGetter world, BlockPos pos, Direction side) {
        return world instanceof Level level && level.getCapability(Capabilities.FluidHandler.BLOCK, pos, side) != null;
    }
}
