// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

/**
 * Blocks and block entities by position. Placing runs the old block's onRemove and, on the server,
 * the new one's onPlace; each tick advances the game time and ticks every block entity whose block
 * gives a ticker. Sounds, capability invalidations and light are kept so they can be read.
 */
public abstract class Level implements LevelReader {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, int[]> light = new HashMap<>();
    private long gameTime;
    /** Sounds played, oldest first. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    /** Positions whose capabilities were invalidated, oldest first. */
    public final List<BlockPos> invalidatedCapabilities = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRIES;
    }

    public long getGameTime() {
        return gameTime;
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Positions outside the build height read as plain air, whereas Minecraft returns void air
        // there.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockPos at = pos.immutable();
        BlockState old = getBlockState(at);
        if (old.equals(state)) {
            return false;
        }
        boolean moving = (flags & 64) != 0;
        if (state.isAir()) {
            blocks.remove(at);
        } else {
            blocks.put(at, state);
        }
        if (!isClientSide) {
            old.onRemove(this, at, state, moving);
        } else if (!old.is(state.getBlock())) {
            removeBlockEntity(at);
        }
        if (state.hasBlockEntity()) {
            BlockEntity be = getBlockEntity(at);
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(at, state);
                if (be != null) {
                    setBlockEntity(be);
                }
            } else {
                be.setBlockState(state);
            }
        }
        if (!isClientSide) {
            state.onPlace(this, at, old, moving);
        }
        // Flag 2 is the only update flag acted on; Minecraft also notifies neighbours for flag 1
        // and updates neighbour shapes unless flag 16 is set.
        if ((flags & 2) != 0) {
            sendBlockUpdated(at, old, state, flags);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always sets air, whereas Minecraft leaves the position's fluid in place.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | (isMoving ? 64 : 0));
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // dropBlock is ignored and air is always set, unlike Minecraft, which drops loot when
        // asked, plays the break effect and leaves the fluid's block.
        return !getBlockState(pos).isAir() && setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos().immutable();
        BlockEntity old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) {
            be.setRemoved();
        }
    }

    /** The server sends the block and its entity's client data to the client level. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(pos.immutable(), sound, source, volume, pitch));
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        BlockState state = getBlockState(pos);
        return capability.getCapability(this, pos, state, getBlockEntity(pos), context);
    }

    public void invalidateCapabilities(BlockPos pos) {
        invalidatedCapabilities.add(pos.immutable());
    }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        int[] values = light.get(pos);
        // Unset positions read full sky light and no block light, where Minecraft computes both
        // from its light engine.
        return values == null ? (layer == LightLayer.SKY ? 15 : 0) : values[layer.ordinal()];
    }

    /** Host: sets the sky and block light at a position. */
    public void setLight(BlockPos pos, int sky, int block) {
        light.put(pos.immutable(), new int[] {sky, block});
    }

    /** Host: one game tick. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.isRemoved() || !(be.getBlockState().getBlock() instanceof EntityBlock block)) {
                continue;
            }
            BlockEntityTicker ticker = block.getTicker(this, be.getBlockState(), be.getType());
            if (ticker != null) {
                ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
            }
        }
    }

    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
