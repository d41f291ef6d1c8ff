package com.melvatra.createsteamturbine.content.blockentity;

import com.melvatra.createsteamturbine.registry.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The cap's block entity. Steam piped into the cap goes to the node directly below it.
 */
public class SteamGeneratorCapBlockEntity extends BlockEntity {
    public SteamGeneratorCapBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntityTypes.STEAM_GENERATOR_CAP.get(), pos, blockState);
    }

    /**
     * The node block entity directly below, or null when there is none.
     */
    public SteamGeneratorNodeBlockEntity node() {
        if (level != null && level.getBlockEntity(worldPosition.below()) instanceof SteamGeneratorNodeBlockEntity node) {
            return node;
        }
        return null;
    }
}
