/*
 * Replaces the generated speed of large water wheels with the RPM that CreateKineticBridge stores
 * for their position.
 */
package com.melvatra.createsteamturbine.mixin;

import com.melvatra.createsteamturbine.steam.sim.CreateKineticBridge;
import com.simibubi.create.content.kinetics.waterwheel.LargeWaterWheelBlockEntity;
import com.simibubi.create.content.kinetics.waterwheel.WaterWheelBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Bridge-mode water wheels spin at turbine-derived RPM instead of Create's default. */
@Mixin(WaterWheelBlockEntity.class)
public abstract class WaterWheelKineticBridgeMixin {
	/**
	 * Unlike the stress hook, this overwrites Create's speed instead of taking a maximum.
	 */
	@Inject(method = "getGeneratedSpeed", at = @At("RETURN"), cancellable = true)
	private void create_steam_turbine$applyBridgeSpeed(CallbackInfoReturnable<Float> cir) {
		if ((Object) this instanceof LargeWaterWheelBlockEntity wheel
			&& wheel.getLevel() != null) {
			float injected = CreateKineticBridge.getInjectedRpm(wheel.getLevel(), wheel.getBlockPos());
			// The absolute-value threshold lets negative (reverse) RPM through while treating
			// near-zero as no injection: -16 is applied, 0.0005 is ignored.
			if (Math.abs(injected) > 0.001f)
				cir.setReturnValue(injected);
		}
	}
}
