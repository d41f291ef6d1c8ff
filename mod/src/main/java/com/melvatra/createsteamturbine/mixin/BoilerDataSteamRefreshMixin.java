package com.melvatra.createsteamturbine.mixin;

import com.melvatra.createsteamturbine.steam.network.SteamNetworkManager;
import com.melvatra.createsteamturbine.steam.source.CreateBoilerActivation;
import com.simibubi.create.content.fluids.tank.BoilerData;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks {@code BoilerData.tick}: before it runs, inactive boilers touching a steam pipe get their
 * temperature refreshed; after it runs, the steam network is ticked from the boiler on the server.
 */
@Mixin(BoilerData.class)
public abstract class BoilerDataSteamRefreshMixin {
	@Inject(method = "tick", at = @At("HEAD"))
	private void create_steam_turbine$refreshForSteamPipes(FluidTankBlockEntity be, CallbackInfo ci) {
		BoilerData self = (BoilerData) (Object) this;
		if (be.getLevel() == null || self.isActive()) {
			return;
		}
		if (!CreateBoilerActivation.touchesSteamPipe(be.getLevel(), be)) {
			return;
		}
		self.updateTemperature(be);
	}

	@Inject(method = "tick", at = @At("TAIL"))
	private void create_steam_turbine$tickNetworkFromBoiler(FluidTankBlockEntity be, CallbackInfo ci) {
		if (be.getLevel() != null && !be.getLevel().isClientSide())
			SteamNetworkManager.tickFromBoiler(be.getLevel(), be);
	}
}
