package com.melvatra.createsteamturbine.mixin;

import com.melvatra.createsteamturbine.steam.source.CreateSteamEngineLocator;
import com.simibubi.create.content.fluids.pipes.FluidPipeBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Let Create fluid pipes connect to steam engines unless their steam is left to Create's kinetics. */
@Mixin(FluidPipeBlock.class)
public abstract class FluidPipeSteamEngineConnectMixin {
	@Inject(method = "canConnectTo", at = @At("HEAD"), cancellable = true)
	private static void create_steam_turbine$connectToSteamEngine(BlockAndTintGetter level, BlockPos pos,
		BlockState state, Direction direction, CallbackInfoReturnable<Boolean> cir) {
		if (CreateSteamEngineLocator.isSteamEngineLike(state)
			&& !CreateSteamEngineLocator.shouldDeferSteamToCreateKinetics(level, pos, state))
			cir.setReturnValue(true);
	}
}
