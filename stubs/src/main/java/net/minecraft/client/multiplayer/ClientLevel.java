// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /** The renderer redraws the block. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Minecraft.getInstance().levelRenderer.blockChanged(this, pos, oldState, newState, flags);
    }

    /** A block update from the server: the state, then the entity's synced attachments and client data. */
    public void receiveBlockUpdate(BlockPos pos, BlockState state, BlockEntity source) {
        setBlock(pos, state, 0);
        BlockEntity be = getBlockEntity(pos);
        if (source != null && be != null) {
            be.syncAttachmentsFrom(source);
            be.handleUpdateTag(source.getUpdateTag(registryAccess()), registryAccess());
        }
    }
}
