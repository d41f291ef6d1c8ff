// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.client.renderer;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.LightLayer;

public class LevelRenderer {
    /** Chunk sections marked dirty, as {x, y, z}. */
    public final Set<java.util.List<Integer>> dirtySections = new LinkedHashSet<>();

    /** Blocks redrawn, oldest first. */
    public final java.util.List<BlockPos> changedBlocks = new java.util.ArrayList<>();

    public void blockChanged(BlockGetter level, BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Only records the position; Minecraft marks the chunk sections around the block for
        // rebuilding instead.
        changedBlocks.add(pos.immutable());
    }

    public void setSectionDirty(int sectionX, int sectionY, int sectionZ) {
        dirtySections.add(java.util.List.of(sectionX, sectionY, sectionZ));
    }

    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        return LightTexture.pack(level.getBrightness(LightLayer.BLOCK, pos), level.getBrightness(LightLayer.SKY, pos));
    }
}
