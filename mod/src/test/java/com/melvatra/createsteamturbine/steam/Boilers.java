package com.melvatra.createsteamturbine.steam;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import standin.Game;

/** Builds boilers in a test game. */
public final class Boilers {
    private Boilers() {
    }

    /** A formed width x width x height tank with its lowest corner at the origin. */
    public static FluidTankBlockEntity tank(Game game, BlockPos origin, int width, int height) {
        for (BlockPos pos : BlockPos.betweenClosed(origin, origin.offset(width - 1, height - 1, width - 1))) {
            game.set(pos, AllBlocks.FLUID_TANK.getDefaultState());
        }
        game.tick(1);
        return (FluidTankBlockEntity) game.server.getBlockEntity(origin);
    }

    /** A steam engine on the tank part's side, facing it. */
    public static BlockPos engine(Game game, BlockPos tankPart, Direction side) {
        BlockPos pos = tankPart.relative(side);
        game.set(pos, AllBlocks.STEAM_ENGINE.getDefaultState().setValue(SteamEngineBlock.FACING, side.getOpposite()));
        return pos;
    }

    public static void fill(Game game, BlockPos pos, FluidStack stack) {
        game.server.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP).fill(stack, IFluidHandler.FluidAction.EXECUTE);
    }

    /**
     * A 2x2x2 boiler at the origin with an engine on its north side, a seething burner under it and
     * 2000 mB of water: level 2.
     */
    public static FluidTankBlockEntity levelTwo(Game game, BlockPos origin) {
        FluidTankBlockEntity controller = tank(game, origin, 2, 2);
        engine(game, origin, Direction.NORTH);
        game.set(origin.below(), AllBlocks.BLAZE_BURNER.getDefaultState().setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.SEETHING));
        fill(game, origin, new FluidStack(Fluids.WATER, 2000));
        game.tick(1);
        return controller;
    }

    /** The player wrenches the block. */
    public static void wrench(Game game, BlockPos pos, boolean sneaking) {
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllItems.WRENCH.get()));
        game.player.setShiftKeyDown(sneaking);
        game.use(pos, Direction.UP);
        game.player.setShiftKeyDown(false);
    }
}
