package com.melvatra.createsteamturbine.mixin;

import com.melvatra.createsteamturbine.registry.ModBlocks;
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

/**
 * Lets fluid pipes connect to steam engines, and to the steam generator cap from below.
 */
@Mixin(FluidPipeBlock.class)
public abstract class FluidPipeSteamEngineConnectMixin {
    /**
     * Runs before Create's own check. Steam engines connect on every side unless their steam is left
     * to Create's kinetics, the cap is decided by direction, and all other blocks fall through to
     * Create.
     */
    @Inject(method = "canConnectTo", at = @At("HEAD"), cancellable = true)
    private static void create_steam_turbine$connectToSteamEngine(
            BlockAndTintGetter level,
            BlockPos pos,
            BlockState state,
            Direction direction,
            CallbackInfoReturnable<Boolean> cir
    ) {
        if (CreateSteamEngineLocator.isSteamEngineLike(state)
                && !CreateSteamEngineLocator.shouldDeferSteamToCreateKinetics(level, pos, state)) {
            cir.setReturnValue(true);
            return;
        }

        if (state.is(ModBlocks.STEAM_GENERATOR_CAP.get())) {
            // Only DOWN returns true for the cap. Every other direction returns false instead of
            // Create's result.
            cir.setReturnValue(direction == Direction.DOWN);
        }
    }
}
