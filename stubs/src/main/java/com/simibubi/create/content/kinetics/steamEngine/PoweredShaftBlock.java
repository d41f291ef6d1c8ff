// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.kinetics.steamEngine;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;

public class PoweredShaftBlock extends RotatedPillarKineticBlock implements IBE<PoweredShaftBlockEntity> {
    public PoweredShaftBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<PoweredShaftBlockEntity> getBlockEntityClass() {
        return PoweredShaftBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends PoweredShaftBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.POWERED_SHAFT.get();
    }
}
