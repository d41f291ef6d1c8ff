// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Ticked through tick(); initialize() runs on the first tick in a level. Saves with clientPacket = false. */
public abstract class SmartBlockEntity extends SyncedBlockEntity {
    private boolean initialized;

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void initialize() {
    }

    /**
     * Create's tick also runs a lazy tick and ticks every behaviour; this stub only calls
     * initialize() once.
     */
    public void tick() {
        if (!initialized && hasLevel()) {
            initialized = true;
            initialize();
        }
    }

    @Override
    protected final void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        write(tag, registries, false);
    }

    @Override
    protected final void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        read(tag, registries, false);
    }

    @Override
    public CompoundTag writeClient(CompoundTag tag, HolderLookup.Provider registries) {
        write(tag, registries, true);
        return tag;
    }

    @Override
    public void readClient(CompoundTag tag, HolderLookup.Provider registries) {
        read(tag, registries, true);
    }

    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }
}
