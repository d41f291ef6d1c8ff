/*
 * Puts a condition on the shaft update that Create's steam engine makes each tick. When the
 * suppression check says this engine's steam goes to this mod's generators, the engine's entry is
 * taken off its shaft. Otherwise the original update runs unchanged.
 */
package com.melvatra.createsteamturbine.mixin;

import com.melvatra.createsteamturbine.steam.integration.SteamEngineKineticSuppression;
import com.simibubi.create.content.kinetics.steamEngine.PoweredShaftBlockEntity;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlockEntity;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Takes a steam engine's output off its shaft while its steam goes to this mod's generators. */
@Mixin(SteamEngineBlockEntity.class)
public abstract class SteamEngineShaftSuppressionMixin {
	@Redirect(method = "tick", at = @At(value = "INVOKE",
		target = "Lcom/simibubi/create/content/kinetics/steamEngine/PoweredShaftBlockEntity;update(Lnet/minecraft/core/BlockPos;IF)V"))
	private void create_steam_turbine$zeroSuppressedShaft(PoweredShaftBlockEntity shaft, BlockPos sourcePos, int direction, float efficiency) {
		// The cast through Object is needed because the mixin class is not a subtype of the engine
		// at compile time. At run time, this is the engine.
		if (SteamEngineKineticSuppression.shouldZeroCreateShaft((SteamEngineBlockEntity) (Object) this)) {
			// The check runs every tick, so the engine's entry, keyed by its position, is removed
			// on each tick that it stays suppressed.
			shaft.remove(sourcePos);
		} else {
			// The arguments are passed through as they are, so an unsuppressed engine behaves as
			// in Create.
			shaft.update(sourcePos, direction, efficiency);
		}
	}
}
