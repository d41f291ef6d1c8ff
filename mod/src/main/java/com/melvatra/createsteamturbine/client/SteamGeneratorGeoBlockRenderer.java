/*
 * Renders a steam generator node through GeckoLib using SteamGeneratorGeoModel. Before delegating,
 * render replaces the packed light it was given with a value built by brightenBlockEntityLight. It
 * does this only when the block entity has a level, and otherwise passes the original light
 * through unchanged.
 */
package com.melvatra.createsteamturbine.client;

import com.melvatra.createsteamturbine.client.model.SteamGeneratorGeoModel;
import com.melvatra.createsteamturbine.content.blockentity.SteamGeneratorNodeBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Renders the node with light sampled from the surrounding blocks: the brightest block and sky
 * values around the node are used, each raised to at least 9.
 */
public final class SteamGeneratorGeoBlockRenderer extends GeoBlockRenderer<SteamGeneratorNodeBlockEntity> {
    public SteamGeneratorGeoBlockRenderer() {
        super(new SteamGeneratorGeoModel());
    }

    @Override
    public void render(
            SteamGeneratorNodeBlockEntity animatable,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        Level level = animatable.getLevel();
        // The incoming light is the fallback when there is no level to sample.
        int light = packedLight;
        if (level != null) {
            light = brightenBlockEntityLight(level, animatable.getBlockPos());
        }
        super.render(animatable, partialTick, poseStack, bufferSource, light, packedOverlay);
    }

    /**
     * It samples 18 positions, a 3x3 square in the node's own layer and the same square one block
     * up, with the node itself included.
     */
    private static int brightenBlockEntityLight(Level level, BlockPos pos) {
        int maxB = 0;
        int maxS = 0;
        for (int dy = 0; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    int p = LevelRenderer.getLightColor(level, pos.offset(dx, dy, dz));
                    maxB = Math.max(maxB, LightTexture.block(p));
                    // Each sky value is capped at 15 before it is compared.
                    maxS = Math.max(maxS, Math.min(15, LightTexture.sky(p)));
                }
            }
        }
        // The floor of 9 applies to block and sky light separately, so a spot with block light 2
        // and sky light 0 packs as (9, 9).
        maxB = Math.max(maxB, 9);
        maxS = Math.max(maxS, 9);
        // Each channel is capped at 15 so it stays within the 0 to 15 range that LightTexture.pack
        // expects.
        return LightTexture.pack(Math.min(15, maxB), Math.min(15, maxS));
    }
}
