package com.melvatra.createsteamturbine.steam.source;

import com.melvatra.createsteamturbine.steam.network.SteamNetworkGraph;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.minecraft.world.level.Level;

/**
 * Tells when a Create boiler feeds the mod's steam pipes.
 */
public final class CreateBoilerActivation {
	private CreateBoilerActivation() {
	}

	/**
	 * True when a pipe touches the boiler multiblock of this tank part, so the boiler is part of a
	 * steam network.
	 */
	public static boolean touchesSteamPipe(Level level, FluidTankBlockEntity tank) {
		FluidTankBlockEntity controller = tank.getControllerBE();
		return controller != null && !SteamNetworkGraph.discoverFromBoilerMultiblock(level, controller).pipes().isEmpty();
	}
}
