/*
 * Chooses GeckoLib resources for each node. Turbine-family nodes use the turbine geometry and
 * animation, and all others use axialfan. Every node takes its texture from its tier. The axialfan
 * id given to the constructor is the base the defaulted model builds on.
 */
package com.melvatra.createsteamturbine.client.model;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.melvatra.createsteamturbine.content.blockentity.SteamGeneratorNodeBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedBlockGeoModel;

public class SteamGeneratorGeoModel extends DefaultedBlockGeoModel<SteamGeneratorNodeBlockEntity> {
    public SteamGeneratorGeoModel() {
        super(CreateSteamTurbineMod.rl("axialfan"));
    }

    @Override
    public ResourceLocation getModelResource(SteamGeneratorNodeBlockEntity animatable) {
        // This uses the same test as getAnimationResource, so geometry and animation always come
        // from the same id.
        String id = animatable.isTurbineFamily() ? "turbine" : "axialfan";
        return buildFormattedModelPath(CreateSteamTurbineMod.rl(id));
    }

    @Override
    public ResourceLocation getTextureResource(SteamGeneratorNodeBlockEntity animatable) {
        // The texture ignores the family and depends only on tier, so tier 3 maps to
        // "axialfan_mk3" for turbines and fans alike.
        return buildFormattedTexturePath(CreateSteamTurbineMod.rl("axialfan_mk" + animatable.tier()));
    }

    @Override
    public ResourceLocation getAnimationResource(SteamGeneratorNodeBlockEntity animatable) {
        String id = animatable.isTurbineFamily() ? "turbine" : "axialfan";
        return buildFormattedAnimationPath(CreateSteamTurbineMod.rl(id));
    }
}
