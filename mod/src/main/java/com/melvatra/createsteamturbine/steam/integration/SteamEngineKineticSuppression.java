package com.melvatra.createsteamturbine.steam.integration;

import com.melvatra.createsteamturbine.content.blockentity.SteamGeneratorNodeBlockEntity;
import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamMode;
import com.melvatra.createsteamturbine.steam.network.SteamNetworkGraph;
import com.melvatra.createsteamturbine.steam.source.CreateSteamEngineLocator;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class SteamEngineKineticSuppression {
    private SteamEngineKineticSuppression() {
    }

    /**
     * Returns true when the engine's connected tank has an active boiler running in pressurized
     * mode, or when the steam network found from the engine, or the one found from its boiler
     * multiblock, has a pipe next to a steam generator cap or node. A missing level, tank, tank
     * controller or boiler gives false.
     */
    public static boolean shouldZeroCreateShaft(SteamEngineBlockEntity engine) {
        Level level = engine.getLevel();
        if (level == null) {
            return false;
        }

        // True when a connected tank controller exists, has a boiler, that boiler is active, and
        // the tank is in pressurized mode. The boiler null check must stay ahead of isActive().
        FluidTankBlockEntity connected = CreateSteamEngineLocator.resolveConnectedTankController(level, engine.getBlockPos());
        if (connected != null
                && connected.boiler != null
                && connected.boiler.isActive()
                && BoilerSteamMode.isPressurized(connected)) {
            return true;
        }

        FluidTankBlockEntity anchor = engine.getTank();
        if (anchor == null) {
            return false;
        }

        FluidTankBlockEntity controller = anchor.getControllerBE();
        if (controller == null || controller.boiler == null) {
            return false;
        }

        // Both graphs are built and checked. A match in either one is enough.
        SteamNetworkGraph fromEngine = SteamNetworkGraph.discover(level, engine.getBlockPos());
        SteamNetworkGraph fromBoiler = SteamNetworkGraph.discoverFromBoilerMultiblock(level, controller);

        return graphTouchesSteamGenerator(level, fromEngine) || graphTouchesSteamGenerator(level, fromBoiler);
    }

    private static boolean graphTouchesSteamGenerator(Level level, SteamNetworkGraph graph) {
        if (graph == null || graph == SteamNetworkGraph.EMPTY_GRAPH || graph.pipes().isEmpty()) {
            return false;
        }

        for (BlockPos pipe : graph.pipes()) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = pipe.relative(direction);

                // The cap is matched by block state and the node by its block entity, so a cap
                // counts even without a block entity.
                if (level.getBlockState(neighbor).is(ModBlocks.STEAM_GENERATOR_CAP.get())) {
                    return true;
                }

                BlockEntity be = level.getBlockEntity(neighbor);
                if (be instanceof SteamGeneratorNodeBlockEntity) {
                    return true;
                }
            }
        }

        return false;
    }
}
