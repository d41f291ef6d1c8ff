// Stand-in for Registrate (see README): only what the mod reaches.
package com.tterrag.registrate.util.entry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredHolder;

public class BlockEntry<T extends Block> extends DeferredHolder<Block, T> {
    public BlockEntry(ResourceKey<Block> key) {
        super(key);
    }

    public boolean has(BlockState state) {
        return state.is(get());
    }

    public BlockState getDefaultState() {
        return get().defaultBlockState();
    }
}
