/*
 * Hooks the return of Create's FluidTankCTBehaviour.getShift and, while PressurizedTextureContext
 * reports pressurized, replaces Create's result with PressurizedTankSprites.remap of it. With the
 * flag off, Create's shift passes through unchanged.
 */
package com.melvatra.createsteamturbine.mixin;

import com.melvatra.createsteamturbine.client.PressurizedTankSprites;
import com.melvatra.createsteamturbine.client.PressurizedTextureContext;
import com.simibubi.create.content.fluids.tank.FluidTankCTBehaviour;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While a pressurized tank's quads are built, its casing shifts are swapped for the pressurized ones.
 */
@Mixin(FluidTankCTBehaviour.class)
public abstract class FluidTankCTBehaviourPressurizedMixin {
    /**
     * Injecting at RETURN lets Create choose the shift for the state and face first, so remap only
     * translates that choice.
     */
    @Inject(method = "getShift", at = @At("RETURN"), cancellable = true)
    private void create_steam_turbine$pressurizedShift(BlockState state, Direction direction, TextureAtlasSprite sprite,
            CallbackInfoReturnable<CTSpriteShiftEntry> cir) {
        if (PressurizedTextureContext.isPressurized()) {
            cir.setReturnValue(PressurizedTankSprites.remap(cir.getReturnValue()));
        }
    }
}
