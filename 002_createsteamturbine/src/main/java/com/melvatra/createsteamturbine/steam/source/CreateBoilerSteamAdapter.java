package com.melvatra.createsteamturbine.steam.source;

import com.melvatra.createsteamturbine.config.SteamTurbineConfig;
import com.melvatra.createsteamturbine.steam.model.SteamSourceSample;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.minecraft.util.Mth;

/**
 * Reads Create boiler state without mixing in steam-engine or PoweredShaftBlockEntity logic.
 */
public final class CreateBoilerSteamAdapter {

	/** Same scale as Create passive boiler levels (0–9). */
	public static final int MAX_LEVEL = 9;

	/** One boiler level per this many tank blocks. */
	public static final int TANKS_PER_LEVEL = 4;

	private CreateBoilerSteamAdapter() {
	}

	/**
	 * Returns an empty sample when there is no controller, no boiler, or the effective level is 0.
	 */
	public static SteamSourceSample sample(FluidTankBlockEntity tankPart) {
		FluidTankBlockEntity controller = tankPart.getControllerBE();
		if (controller == null || controller.boiler == null) {
			return SteamSourceSample.empty();
		}

		int effectiveLevel = effectiveBoilerLevel(controller);
		if (effectiveLevel <= 0) {
			return SteamSourceSample.empty();
		}

		double flowBase = SteamTurbineConfig.SERVER.baseSteamMbPerTickPerLevel.get();
		// Guards against a zero size, so stored steam is at least 1000 mB.
		int tankSize = Math.max(1, controller.getTotalTankSize());
		// Level 1 gives about 0.69, level 9 gives 1.0.
		double quality = Mth.clamp(0.65D + (effectiveLevel / (double) MAX_LEVEL) * 0.35D, 0.0D, 1.0D);

		double steamMbPerTick = flowBase * (double) effectiveLevel;
		// Counts 1000 mB per tank block. Example: 8 blocks give 8000 mB.
		double storedMb = tankSize * 1000.0D;
		return new SteamSourceSample(steamMbPerTick, storedMb, quality, effectiveLevel);
	}

	public static int effectiveBoilerLevel(FluidTankBlockEntity controller) {
		if (controller.boiler == null) {
			return 0;
		}
		int theoretical = controller.boiler.getTheoreticalHeatLevel();
		int maxByWater = controller.boiler.getMaxHeatLevelForWaterSupply();
		int maxBySize = controller.boiler.getMaxHeatLevelForBoilerSize(controller.getTotalTankSize());
		int heatCap = Math.min(theoretical, Math.min(maxByWater, maxBySize));
		// Example: 7 tank blocks cap the level at 1. Fewer than 4 blocks give 0, which makes the
		// sample empty.
		int tanksCap = controller.getTotalTankSize() / TANKS_PER_LEVEL;
		return Mth.clamp(Math.min(heatCap, tanksCap), 0, MAX_LEVEL);
	}
}
