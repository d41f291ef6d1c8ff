package com.melvatra.createsteamturbine.content.block;

import com.melvatra.createsteamturbine.content.blockentity.SteamGeneratorCapBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The upper half of a steam generator: it sits on the node and takes steam in through its top
 * face. The node's renderer draws both halves, so the cap has no model of its own.
 */
public class SteamGeneratorCapBlock extends BaseEntityBlock {
    public static final MapCodec<SteamGeneratorCapBlock> CODEC = simpleCodec(SteamGeneratorCapBlock::new);

    public SteamGeneratorCapBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Matches the node's strength and sound.
     */
    public static BlockBehaviour.Properties defaultProperties() {
        return BlockBehaviour.Properties.of()
                .strength(4.5F, 7.0F)
                .sound(SoundType.COPPER)
                .noOcclusion();
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SteamGeneratorCapBlockEntity(pos, state);
    }
}
