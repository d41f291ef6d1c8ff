package com.melvatra.createsteamturbine.mixin;

import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.steam.source.CreateSteamEngineLocator;
import com.simibubi.create.content.fluids.FluidPropagator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Treats steam engines as fluid-capable in Create fluid networks, and the steam
 * generator cap only on its top side.
 */
@Mixin(FluidPropagator.class)
public abstract class FluidPropagatorSteamEngineCapabilityMixin {
    /**
     * Overrides Create's lookup so fluid networks treat steam engines as capable, regardless of
     * Create's own check, unless their steam is left to Create's kinetics.
     */
    @Inject(method = "hasFluidCapability", at = @At("HEAD"), cancellable = true)
    private static void create_steam_turbine$steamEngineAlwaysFluidCap(
            BlockGetter level,
            BlockPos pos,
            Direction side,
            CallbackInfoReturnable<Boolean> cir
    ) {
        BlockState at = level.getBlockState(pos);
        if (CreateSteamEngineLocator.isSteamEngineLike(at)
                && !CreateSteamEngineLocator.shouldDeferSteamToCreateKinetics(level, pos, at)) {
            cir.setReturnValue(true);
            return;
        }

        if (at.is(ModBlocks.STEAM_GENERATOR_CAP.get())) {
            // The cap reports a capability only on side UP. Other sides are forced to false rather
            // than left to Create.
            cir.setReturnValue(side == Direction.UP);
        }
    }
}
