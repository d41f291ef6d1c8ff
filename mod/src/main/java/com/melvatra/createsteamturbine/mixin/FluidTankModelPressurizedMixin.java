/*
 * While a fluid tank's model data is gathered, records whether BoilerSteamMode counts its block
 * entity as pressurized, as a private model property. When quads are built, the HEAD hook of
 * getQuads copies that property into PressurizedTextureContext and the RETURN hook clears it, so
 * the getShift mixin on FluidTankCTBehaviour sees the flag only while that tank's quads are made.
 * gatherModelData must run before getQuads, otherwise the property is absent and the tank renders
 * as not pressurized.
 */
package com.melvatra.createsteamturbine.mixin;

import com.melvatra.createsteamturbine.client.PressurizedTextureContext;
import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamMode;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankModel;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Marks a pressurized tank in its model data, and holds that mark in {@link PressurizedTextureContext}
 * while the tank's quads are built, so its casing takes the pressurized sprite shifts.
 */
@Mixin(FluidTankModel.class)
public abstract class FluidTankModelPressurizedMixin {
    @Unique
    private static final ModelProperty<Boolean> create_steam_turbine$PRESSURIZED = new ModelProperty<>();

    @Inject(method = "gatherModelData", at = @At("RETURN"))
    private void create_steam_turbine$markPressurized(ModelData.Builder builder, BlockAndTintGetter world, BlockPos pos, BlockState state,
            ModelData blockEntityData, CallbackInfoReturnable<ModelData.Builder> cir) {
        // A position with no FluidTankBlockEntity gives false, and that false is still written, so
        // every gathered builder carries the property.
        boolean pressurized = world.getBlockEntity(pos) instanceof FluidTankBlockEntity tank && BoilerSteamMode.isPressurized(tank);
        // The mark is added to the builder Create returns, so it rides in the same ModelData later
        // handed to getQuads as extraData.
        cir.getReturnValue().with(create_steam_turbine$PRESSURIZED, pressurized);
    }

    @Inject(method = "getQuads(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/Direction;Lnet/minecraft/util/RandomSource;Lnet/neoforged/neoforge/client/model/data/ModelData;Lnet/minecraft/client/renderer/RenderType;)Ljava/util/List;",
            at = @At("HEAD"))
    private void create_steam_turbine$beginQuads(BlockState state, Direction side, RandomSource rand, ModelData extraData, RenderType renderType,
            CallbackInfoReturnable<List<BakedQuad>> cir) {
        // Boolean.TRUE.equals reads a missing property, which comes back null, as false instead of
        // failing on unboxing.
        PressurizedTextureContext.set(Boolean.TRUE.equals(extraData.get(create_steam_turbine$PRESSURIZED)));
    }

    @Inject(method = "getQuads(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/Direction;Lnet/minecraft/util/RandomSource;Lnet/neoforged/neoforge/client/model/data/ModelData;Lnet/minecraft/client/renderer/RenderType;)Ljava/util/List;",
            at = @At("RETURN"))
    private void create_steam_turbine$endQuads(BlockState state, Direction side, RandomSource rand, ModelData extraData, RenderType renderType,
            CallbackInfoReturnable<List<BakedQuad>> cir) {
        // Clearing after each call keeps one tank's flag from carrying over into quads built
        // afterward for other models.
        PressurizedTextureContext.clear();
    }
}
