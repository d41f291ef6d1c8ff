// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.kinetics.steamEngine;

import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Each tick it puts its boiler's power on its powered shaft, or takes it off when the boiler gives none. */
public class SteamEngineBlockEntity extends SmartBlockEntity {
    public SteamEngineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public FluidTankBlockEntity getTank() {
        return level != null && level.getBlockEntity(worldPosition.relative(SteamEngineBlock.getFacing(getBlockState()))) instanceof FluidTankBlockEntity tank ? tank : null;
    }

    public PoweredShaftBlockEntity getShaft() {
        return level != null && level.getBlockEntity(SteamEngineBlock.getShaftPos(getBlockState(), worldPosition)) instanceof PoweredShaftBlockEntity shaft ? shaft : null;
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide()) {
            return;
        }
        PoweredShaftBlockEntity shaft = getShaft();
        if (shaft == null || !shaft.canBePoweredBy(worldPosition)) {
            return;
        }
        FluidTankBlockEntity tank = getTank();
        FluidTankBlockEntity controller = tank == null ? null : tank.getControllerBE();
        float efficiency = controller == null ? 0 : controller.boiler.getEngineEfficiency(controller.getTotalTankSize());
        if (efficiency <= 0) {
            shaft.remove(worldPosition);
        } else {
            // Create takes the turning direction from the engine's facing and a player-set scroll
            // option; this stub always passes 1.
            shaft.update(worldPosition, 1, efficiency);
        }
    }
}
