package com.melvatra.createsteamturbine.steam.integration;

import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamMode;
import com.melvatra.createsteamturbine.steam.source.CreateSteamEngineLocator;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlockEntity;

import net.minecraft.world.level.Level;

/**
 * Decides whether a Create steam engine's shaft output should be zeroed: true when the engine's
 * connected tank has an active boiler running in pressurized mode.
 */
public final class SteamEngineKineticSuppression {

    private SteamEngineKineticSuppression() {
    }

    public static boolean shouldZeroCreateShaft(SteamEngineBlockEntity engine) {
        Level level = engine.getLevel();
        // An engine outside a level is never suppressed.
        if (level == null) {
            return false;
        }
        // True only when a connected tank controller exists, has a boiler, that boiler is active,
        // and the tank is in pressurized mode. The boiler null check must stay ahead of
        // isActive().
        FluidTankBlockEntity controller = CreateSteamEngineLocator.resolveConnectedTankController(level, engine.getBlockPos());
        return controller != null
                && controller.boiler != null
                && controller.boiler.isActive()
                && BoilerSteamMode.isPressurized(controller);
    }
}
