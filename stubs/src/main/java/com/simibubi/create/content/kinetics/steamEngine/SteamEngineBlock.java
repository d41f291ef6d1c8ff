// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.kinetics.steamEngine;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** Sits on a tank's face (FACING points at the tank); its shaft is the block on the other side. */
public class SteamEngineBlock extends Block implements IBE<SteamEngineBlockEntity>, IWrenchable {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public SteamEngineBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    public static Direction getFacing(BlockState state) {
        return state.getValue(FACING);
    }

    public static BlockPos getShaftPos(BlockState state, BlockPos pos) {
        return pos.relative(getFacing(state).getOpposite());
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getClickedFace().getOpposite());
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Create's engine also turns a plain shaft at its shaft position into a powered one; this
        // stub never does, so only an already powered shaft gets driven.
        reevaluateBoiler(level, pos.relative(getFacing(state)));
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        super.onRemove(state, level, pos, newState, isMoving);
        if (!state.is(newState.getBlock())) {
            reevaluateBoiler(level, pos.relative(getFacing(state)));
        }
    }

    private static void reevaluateBoiler(Level level, BlockPos tankPos) {
        if (level.getBlockEntity(tankPos) instanceof FluidTankBlockEntity tank && tank.getControllerBE() != null) {
            FluidTankBlockEntity controller = tank.getControllerBE();
            controller.boiler.evaluate(controller);
            controller.notifyUpdate();
        }
    }

    @Override
    public Class<SteamEngineBlockEntity> getBlockEntityClass() {
        return SteamEngineBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SteamEngineBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.STEAM_ENGINE.get();
    }
}
