// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.kinetics.waterwheel;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Turns with the water flowing through it; the stand-in world has no flowing water, so by itself it stands still. */
public class WaterWheelBlockEntity extends GeneratingKineticBlockEntity {
    public WaterWheelBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public float getGeneratedSpeed() {
        return 0;
    }

    /** Every ten ticks the wheel looks at its speed again. */
    @Override
    public void tick() {
        super.tick();
        if (!level.isClientSide() && level.getGameTime() % 10 == 0 && getGeneratedSpeed() != getSpeed()) {
            updateGeneratedRotation();
        }
    }
}
