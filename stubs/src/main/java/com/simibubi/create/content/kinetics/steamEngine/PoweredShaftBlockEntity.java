// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.kinetics.steamEngine;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A shaft one adjacent engine drives: 16 RPM, and 1024 su per rpm at full efficiency. */
public class PoweredShaftBlockEntity extends GeneratingKineticBlockEntity {
    public BlockPos enginePos;
    public float engineEfficiency;
    public int movementDirection = 1;

    public PoweredShaftBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** An engine next to the shaft can power it unless another engine already does. */
    public boolean canBePoweredBy(BlockPos globalPos) {
        return worldPosition.distSqr(globalPos) == 1 && (enginePos == null || enginePos.equals(globalPos));
    }

    public void update(BlockPos sourcePos, int direction, float efficiency) {
        if (sourcePos.equals(enginePos) && direction == movementDirection && efficiency == engineEfficiency) {
            return;
        }
        enginePos = sourcePos.immutable();
        movementDirection = direction;
        engineEfficiency = efficiency;
        updateGeneratedRotation();
    }

    public void remove(BlockPos sourcePos) {
        if (sourcePos.equals(enginePos)) {
            enginePos = null;
            engineEfficiency = 0;
            updateGeneratedRotation();
        }
    }

    @Override
    public float getGeneratedSpeed() {
        return enginePos == null ? 0 : 16 * movementDirection;
    }

    @Override
    public float calculateAddedStressCapacity() {
        lastCapacityProvided = engineEfficiency * 1024;
        return lastCapacityProvided;
    }
}
