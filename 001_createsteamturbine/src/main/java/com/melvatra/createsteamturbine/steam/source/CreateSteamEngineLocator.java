package com.melvatra.createsteamturbine.steam.source;

import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlock;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Identifies Create steam engines and resolves the steam-engine to fluid-tank-controller relationship.
 */
public final class CreateSteamEngineLocator {
    private static final ConcurrentHashMap<Block, Boolean> STEAM_ENGINE_BLOCK_CACHE = new ConcurrentHashMap<>();

    private CreateSteamEngineLocator() {}

    /**
     * Returns whether the given state is a Create steam engine.
     */
    public static boolean isSteamEngineLike(BlockState state) {
        // Results are cached per Block, not per state, so every state of one block shares the
        // answer.
        return STEAM_ENGINE_BLOCK_CACHE.computeIfAbsent(state.getBlock(), CreateSteamEngineLocator::computeSteamEngineLike);
    }

    /**
     * Checks whether the block is a Create steam engine block, including subclasses.
     */
    private static boolean computeSteamEngineLike(Block block) {
        return block instanceof SteamEngineBlock;
    }

    /**
     * Finds an adjacent Create fluid tank block entity and resolves its boiler controller.
     */
    public static FluidTankBlockEntity resolveConnectedTankController(Level level, BlockPos steamEnginePos) {
        // Directions are checked in Direction.values() order. The first adjacent tank whose
        // controller has a boiler wins.
        for (Direction direction : Direction.values()) {
            BlockEntity be = level.getBlockEntity(steamEnginePos.relative(direction));
            // Tanks without a boiler are skipped rather than ending the search, so another face
            // can still match.
            if (!(be instanceof FluidTankBlockEntity tank)) continue;
            FluidTankBlockEntity ctl = tank.getControllerBE();
            if (ctl != null && ctl.boiler != null) {
                return ctl;
            }
        }
        // Null when no adjacent tank has a boiler controller, so callers must check.
        return null;
    }
}
