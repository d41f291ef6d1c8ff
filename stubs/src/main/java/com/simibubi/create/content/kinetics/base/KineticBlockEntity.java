// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.kinetics.base;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block that turns. It takes its speed and network from the source it is joined to through
 * shafts; its own stress capacity counts in the network's.
 */
public class KineticBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    protected float speed;
    protected BlockPos source;
    protected Long network;
    protected float lastCapacityProvided;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Create's getSpeed gives 0 while the network is overstressed; this stub has no overstress and
     * returns the stored speed.
     */
    public float getSpeed() {
        return speed;
    }

    public float getTheoreticalSpeed() {
        return speed;
    }

    public boolean hasSource() {
        return source != null;
    }

    public boolean hasNetwork() {
        return network != null;
    }

    public KineticNetwork getOrCreateNetwork() {
        return network == null ? null : KineticNetwork.getOrCreate(level, network);
    }

    /** The stress capacity this block adds per rpm; plain blocks add none. */
    public float calculateAddedStressCapacity() {
        // Create reads the block's configured stress capacity here; this stub always gives 0
        // unless a subclass overrides it.
        lastCapacityProvided = 0;
        return 0;
    }

    @Override
    public void initialize() {
        if (hasNetwork() && !level.isClientSide()) {
            getOrCreateNetwork().updateCapacityFor(this, lastCapacityProvided);
        }
    }

    /** Joins this block and everything turning with it to the source's speed and network. */
    protected void propagate(float newSpeed, BlockPos newSource, Long newNetwork) {
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<KineticBlockEntity> queue = new ArrayDeque<>(List.of(this));
        while (!queue.isEmpty()) {
            KineticBlockEntity be = queue.poll();
            if (!seen.add(be.getBlockPos())) {
                continue;
            }
            if (be != this && be instanceof GeneratingKineticBlockEntity && newNetwork == null) {
                continue;
            }
            be.speed = newSpeed;
            be.source = be == this ? null : newSource;
            be.network = newNetwork;
            be.sendData();
            for (KineticBlockEntity next : be.connectedNeighbours()) {
                queue.add(next);
            }
        }
    }

    private List<KineticBlockEntity> connectedNeighbours() {
        if (!(getBlockState().getBlock() instanceof IRotate self)) {
            return List.of();
        }
        java.util.ArrayList<KineticBlockEntity> out = new java.util.ArrayList<>();
        // Create also carries rotation through cogwheels and other contacts, flipping or scaling
        // speed; this stub links only shafts facing each other and copies speed unchanged.
        for (Direction face : Direction.values()) {
            BlockPos next = worldPosition.relative(face);
            if (self.hasShaftTowards(level, worldPosition, getBlockState(), face)
                    && level.getBlockEntity(next) instanceof KineticBlockEntity other
                    && other.getBlockState().getBlock() instanceof IRotate rotate
                    && rotate.hasShaftTowards(level, next, other.getBlockState(), face.getOpposite())) {
                out.add(other);
            }
        }
        return out;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("Speed", speed);
        if (network != null) {
            tag.putLong("Network", network);
        }
        if (source != null) {
            tag.putLong("Source", source.asLong());
        }
        tag.putFloat("Capacity", lastCapacityProvided);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        speed = tag.getFloat("Speed");
        network = tag.contains("Network") ? tag.getLong("Network") : null;
        source = tag.contains("Source") ? BlockPos.of(tag.getLong("Source")) : null;
        lastCapacityProvided = tag.getFloat("Capacity");
    }
}
