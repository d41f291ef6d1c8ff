package com.melvatra.createsteamturbine.mixin;

import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.steam.source.CreateSteamEngineLocator;
import com.simibubi.create.content.fluids.FluidPropagator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Report steam engines and the top face of the steam generator cap as fluid-capable to FluidPropagator. */
@Mixin(FluidPropagator.class)
public abstract class FluidPropagatorSteamEngineCapabilityMixin {
	@Inject(method = "hasFluidCapability", at = @At("HEAD"), cancellable = true)
	private static void create_steam_turbine$steamEngineAlwaysFluidCap(BlockGetter level, BlockPos pos,
		Direction side, CallbackInfoReturnable<Boolean> cir) {
		BlockState at = level.getBlockState(pos);
		if (CreateSteamEngineLocator.isSteamEngineLike(at)
			&& !CreateSteamEngineLocator.shouldDeferSteamToCreateKinetics(level, pos, at)) {
			cir.setReturnValue(true);
			return;
		}
		if (level.getBlockState(pos)
			.is((Block) ModBlocks.STEAM_GENERATOR_CAP.get()) && side == Direction.UP)
			cir.setReturnValue(true);
	}
}
