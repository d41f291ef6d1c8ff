/*
 * Raises the stress capacity of large water wheels to the value CreateKineticBridge stores for
 * their position, but only when that value is positive.
 */
package com.melvatra.createsteamturbine.mixin;

import com.melvatra.createsteamturbine.steam.sim.CreateKineticBridge;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.waterwheel.LargeWaterWheelBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Bridge-mode water wheels apply turbine-derived stress to Create's kinetic network. */
@Mixin(KineticBlockEntity.class)
public abstract class KineticStressBridgeMixin {
	/**
	 * Injected at RETURN, so Create's own capacity is already computed and can be compared.
	 */
	@Inject(method = "calculateAddedStressCapacity", at = @At("RETURN"), cancellable = true)
	private void create_steam_turbine$applyBridgeStress(CallbackInfoReturnable<Float> cir) {
		// The target is KineticBlockEntity, so every kinetic block entity passes through here;
		// only large water wheels go on.
		if ((Object) this instanceof LargeWaterWheelBlockEntity wheel
			&& wheel.getLevel() != null) {
			float injected = CreateKineticBridge.getInjectedStress(wheel.getLevel(), wheel.getBlockPos());
			// Max only raises the value. Vanilla 512 with injected 1024 gives 1024, while injected
			// 200 leaves 512.
			if (injected > 0)
				cir.setReturnValue(Math.max(cir.getReturnValueF(), injected));
		}
	}
}
