// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class BlockEntity extends AttachmentHolder {
    private final BlockEntityType<?> type;
    protected Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;
    /** How often a model data refresh was asked for. */
    public int modelDataRequests;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = blockState;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public boolean hasLevel() {
        return level != null;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setBlockState(BlockState blockState) {
        this.blockState = blockState;
    }

    public boolean isRemoved() {
        return remove;
    }

    public void setRemoved() {
        remove = true;
    }

    public void clearRemoved() {
        remove = false;
    }

    /**
     * This stub leaves the body empty, so nothing is marked for saving; in Minecraft, setChanged
     * flags the chunk as changed and updates comparators next to the block.
     */
    public void setChanged() {
    }

    public void onLoad() {
    }

    public void onChunkUnloaded() {
    }

    /**
     * This stub only counts the request; NeoForge asks the client to refresh the block's model
     * data.
     */
    public void requestModelDataUpdate() {
        modelDataRequests++;
    }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        CompoundTag attachments = serializeAttachments(registries);
        if (!attachments.isEmpty()) {
            tag.put(ATTACHMENTS_NBT_KEY, attachments);
        }
        return tag;
    }

    public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
        loadAdditional(tag, registries);
        if (tag.contains(ATTACHMENTS_NBT_KEY)) {
            deserializeAttachments(registries, tag.getCompound(ATTACHMENTS_NBT_KEY));
        }
    }

    /** A new block entity for the state, loaded from saved data. */
    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag, HolderLookup.Provider registries) {
        // This stub picks the entity from the state's block, ignores any id in the tag and throws
        // if the block is not an EntityBlock; Minecraft chooses the type by the saved id instead.
        BlockEntity be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
        if (be != null) {
            be.loadWithComponents(tag, registries);
        }
        return be;
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return new CompoundTag();
    }

    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        loadWithComponents(tag, registries);
    }
}
