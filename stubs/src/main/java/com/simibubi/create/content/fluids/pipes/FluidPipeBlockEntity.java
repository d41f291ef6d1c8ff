// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.fluids.pipes;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Once a tick, a pipe network moves fluid from the handlers it joins that only give it (they give
 * fluid but take none of it back) into the handlers that take it, up to 1000 mB per giver. What
 * passed shows as every pipe's content for that tick, and reaches the client.
 */
public class FluidPipeBlockEntity extends SmartBlockEntity {
    /**
     * The rate is fixed at 1000 mB per giver each tick; in Create the rate comes from the speed of
     * the pump that drives the network.
     */
    public static final int TRANSFER_PER_TICK = 1000;
    private FluidStack content = FluidStack.EMPTY;
    private long lastTransfer = Long.MIN_VALUE;

    public FluidPipeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** What passed through this pipe on the last tick it carried fluid. */
    public FluidStack getContent() {
        return content;
    }

    /**
     * Fluid moves within the same tick and with no pump at all, unlike Create, where pipes carry
     * nothing unless a mechanical pump drives the network and the flow spreads along the pipes
     * over several ticks.
     */
    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide() || lastTransfer == level.getGameTime()) {
            return;
        }
        List<FluidPipeBlockEntity> pipes = network();
        List<IFluidHandler> givers = new ArrayList<>();
        List<IFluidHandler> takers = new ArrayList<>();
        List<FluidStack> before = new ArrayList<>();
        for (FluidPipeBlockEntity pipe : pipes) {
            pipe.lastTransfer = level.getGameTime();
            before.add(pipe.content);
            pipe.content = FluidStack.EMPTY;
            for (Direction d : Direction.values()) {
                BlockPos next = pipe.worldPosition.relative(d);
                BlockState state = level.getBlockState(next);
                if (FluidPipeBlock.isPipe(state) || !FluidPipeBlock.canConnectTo(level, next, state, d)) {
                    continue;
                }
                IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, next, d.getOpposite());
                if (handler == null) {
                    continue;
                }
                FluidStack offered = handler.drain(TRANSFER_PER_TICK, IFluidHandler.FluidAction.SIMULATE);
                if (!offered.isEmpty() && handler.fill(offered, IFluidHandler.FluidAction.SIMULATE) == 0) {
                    givers.add(handler);
                } else {
                    takers.add(handler);
                }
            }
        }
        for (IFluidHandler giver : givers) {
            FluidStack offered = giver.drain(TRANSFER_PER_TICK, IFluidHandler.FluidAction.SIMULATE);
            int moved = 0;
            for (IFluidHandler taker : takers) {
                int room = taker.fill(offered.copyWithAmount(offered.getAmount() - moved), IFluidHandler.FluidAction.SIMULATE);
                if (room > 0) {
                    FluidStack drained = giver.drain(room, IFluidHandler.FluidAction.EXECUTE);
                    moved += taker.fill(drained, IFluidHandler.FluidAction.EXECUTE);
                }
                if (moved >= offered.getAmount()) {
                    break;
                }
            }
            if (moved > 0) {
                for (FluidPipeBlockEntity pipe : pipes) {
                    pipe.content = offered.copyWithAmount(moved);
                }
            }
        }
        for (int i = 0; i < pipes.size(); i++) {
            if (!FluidStack.isSameFluid(before.get(i), pipes.get(i).content) || before.get(i).getAmount() != pipes.get(i).content.getAmount()) {
                pipes.get(i).sendData();
            }
        }
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        if (clientPacket) {
            tag.put("Content", content.save(registries, new CompoundTag()));
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        if (clientPacket) {
            content = FluidStack.parseOptional(registries, tag.getCompound("Content"));
        }
    }

    private List<FluidPipeBlockEntity> network() {
        Set<BlockPos> seen = new LinkedHashSet<>();
        List<FluidPipeBlockEntity> out = new ArrayList<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>(List.of(worldPosition));
        Level lvl = level;
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            if (!seen.add(pos) || !(lvl.getBlockEntity(pos) instanceof FluidPipeBlockEntity pipe)) {
                continue;
            }
            out.add(pipe);
            for (Direction d : Direction.values()) {
                if (FluidPipeBlock.isPipe(lvl.getBlockState(pos.relative(d)))) {
                    queue.add(pos.relative(d));
                }
            }
        }
        return out;
    }
}
