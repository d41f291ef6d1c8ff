// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A source: its generated speed turns everything joined to it, as one network named after it. */
public abstract class GeneratingKineticBlockEntity extends KineticBlockEntity {
    public GeneratingKineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getGeneratedSpeed() {
        return 0;
    }

    @Override
    public void initialize() {
        super.initialize();
        if (!hasSource() && getGeneratedSpeed() != 0) {
            updateGeneratedRotation();
        }
    }

    public void updateGeneratedRotation() {
        if (level == null || level.isClientSide()) {
            return;
        }
        float generated = getGeneratedSpeed();
        if (generated == 0) {
            if (network != null) {
                KineticNetwork old = getOrCreateNetwork();
                old.remove(this);
            }
            propagate(0, null, null);
            return;
        }
        Long id = worldPosition.asLong();
        // Create applies new speed through its rotation propagator, which also handles clashing
        // speeds; this stub just overwrites speed, source and network across shaft-joined blocks.
        propagate(generated, worldPosition, id);
        notifyStressCapacityChange(calculateAddedStressCapacity());
    }

    public void notifyStressCapacityChange(float capacity) {
        if (hasNetwork()) {
            getOrCreateNetwork().updateCapacityFor(this, capacity);
        }
    }
}
