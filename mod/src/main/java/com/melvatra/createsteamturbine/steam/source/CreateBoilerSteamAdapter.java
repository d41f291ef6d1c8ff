/*
 * Turns a Create fluid tank's boiler into a steam source sample. It resolves the tank's controller
 * and derives an effective level, then scales flow by a configured per-level rate and derives
 * quality from that level. An empty sample is returned when there is no controller or boiler, or
 * when the level is zero.
 */
package com.melvatra.createsteamturbine.steam.source;

import com.melvatra.createsteamturbine.config.SteamTurbineConfig;
import com.melvatra.createsteamturbine.steam.model.SteamSourceSample;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.minecraft.util.Mth;

/**
 * Maps Create fluid-tank controller boilers into a coarse steam-source sample.
 */
public final class CreateBoilerSteamAdapter {
    public static final int REFERENCE_LEVEL = 9;
    /**
     * Each effective level needs four tank blocks; this also raises the quality reference for
     * large tanks.
     */
    public static final int TANKS_PER_LEVEL = 4;

    private CreateBoilerSteamAdapter() {}

    /**
     * Creates a source sample by inspecting the controller of the given Create fluid tank part.
     */
    public static SteamSourceSample sample(FluidTankBlockEntity tankPart) {
        FluidTankBlockEntity controller = tankPart.getControllerBE();
        if (controller == null || controller.boiler == null) return SteamSourceSample.empty();

        int effectiveLevel = effectiveBoilerLevel(controller);
        if (effectiveLevel <= 0) return SteamSourceSample.empty();

        double flowBase = SteamTurbineConfig.SERVER.baseSteamMbPerTickPerLevel.get();
        int tankSize = Math.max(1, controller.getTotalTankSize());
        int qualityReferenceLevel = Math.max(REFERENCE_LEVEL, tankSize / TANKS_PER_LEVEL);
        // Quality starts at 0.65. For example, tankSize 16 gives a reference of max(9, 4) = 9, so
        // level 4 yields 0.65 + 4/9 × 0.35 ≈ 0.806.
        double quality = Mth.clamp(0.65 + (effectiveLevel / (double) qualityReferenceLevel) * 0.35, 0.0, 1.0);
        double steamMbPerTick = flowBase * effectiveLevel;

        // Treat the controller boiler volume as the effective capacity
        // of this engine's active steam chain.
        double storedMb = tankSize * 1000.0;
        return new SteamSourceSample(steamMbPerTick, storedMb, quality, effectiveLevel);
    }

    public static int effectiveBoilerLevel(FluidTankBlockEntity controller) {
        if (controller.boiler == null) return 0;
        int theoretical = controller.boiler.getTheoreticalHeatLevel();
        int maxByWater = controller.boiler.getMaxHeatLevelForWaterSupply();
        int maxBySize = controller.boiler.getMaxHeatLevelForBoilerSize(controller.getTotalTankSize());
        // The level is the smallest of theoretical heat, water-supply cap, size cap and tank
        // count; for example, 10 tanks cap it at 10 / 4 = 2.
        int heatCap = Math.min(theoretical, Math.min(maxByWater, maxBySize));
        int tanksCap = controller.getTotalTankSize() / TANKS_PER_LEVEL;
        return Math.max(0, Math.min(heatCap, tanksCap));
    }
}
