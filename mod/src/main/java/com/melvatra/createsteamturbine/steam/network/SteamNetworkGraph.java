package com.melvatra.createsteamturbine.steam.network;

import com.melvatra.createsteamturbine.steam.source.CreateSteamEngineLocator;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Pipe graph discovered from a position inside a fluid pipe network.
 *
 * Graphs are memoised in a per-tick cache keyed by member pipe. Two lookups
 * at the same tick for cells of the same network return the identical graph
 * instance.
 */
public final class SteamNetworkGraph {
    /**
     * Shared result for "no pipes". It is returned before any caching, so it is never stored in
     * DISCOVER_CACHE and its sets stay empty.
     */
    public static final SteamNetworkGraph EMPTY_GRAPH = new SteamNetworkGraph();

    // Static per-tick discovery cache. Access is lock-guarded and the cache
    // resets whenever the dimension or game tick changes.
    private static final Object DISCOVER_LOCK = new Object();
    private static ResourceKey<Level> discoverCacheDim;
    /**
     * Long.MIN_VALUE means no tick has been seen yet, so the first discovery always clears the
     * cache and records the tick.
     */
    private static long discoverCacheTick = Long.MIN_VALUE;
    /**
     * Keyed by BlockPos.asLong() of every member pipe, so a lookup from any cell of a network
     * finds the same graph.
     */
    private static final HashMap<Long, SteamNetworkGraph> DISCOVER_CACHE = new HashMap<>();

    private final Set<BlockPos> visitedPipes = new HashSet<>();
    private final Set<BlockPos> discoveredBoilers = new HashSet<>();
    private final Set<BlockPos> sinkBlocks = new HashSet<>();
    private final Map<Long, Direction> preferredFlowDirection = new HashMap<>();

    private SteamNetworkGraph() {}

    /**
     * Discovers (or reuses, see class doc) the graph of the pipe at
     * {@code origin} or, if that is not a pipe, of the pipes on its six
     * neighbours. Never returns null; newly discovered graphs of one network
     * are stored in the cache under each of their pipes.
     */
    public static SteamNetworkGraph discover(Level level, BlockPos origin) {
        // Seeds come only from block-state reads, so they are gathered before taking the lock.
        ArrayDeque<BlockPos> seeds = collectPipeSeeds(level, origin);
        if (seeds.isEmpty()) {
            return EMPTY_GRAPH;
        }

        synchronized (DISCOVER_LOCK) {
            long tick = level.getGameTime();
            ResourceKey<Level> dim = level.dimension();
            // The dimension is compared as well as the tick, so a packed position in one dimension
            // cannot return a graph built in another dimension at the same game time.
            if (discoverCacheTick != tick || discoverCacheDim == null || !discoverCacheDim.equals(dim)) {
                discoverCacheTick = tick;
                discoverCacheDim = dim;
                DISCOVER_CACHE.clear();
            }

            // A cached graph is returned only when it holds every seed. If the seeds touch two
            // networks, both are explored below.
            for (BlockPos seed : seeds) {
                SteamNetworkGraph hit = DISCOVER_CACHE.get(seed.asLong());
                if (hit != null && hit.visitedPipes.containsAll(seeds)) {
                    return hit;
                }
            }

            SteamNetworkGraph graph = new SteamNetworkGraph();
            // The first seed's network is flooded alone. Seeds on other, disconnected networks are
            // flooded after it, which merges them into a single graph and a single networkId.
            graph.floodFromQueue(level, new ArrayDeque<>(List.of(seeds.removeFirst())));
            // Every visited pipe of a one-network graph is registered, which is what makes later
            // same-tick lookups return this exact instance. A merged graph is not registered, so
            // lookups from one network never see the other's boilers and sinks.
            if (graph.visitedPipes.containsAll(seeds)) {
                for (BlockPos pipe : graph.visitedPipes) {
                    DISCOVER_CACHE.put(pipe.asLong(), graph);
                }
            } else {
                graph.floodFromQueue(level, seeds);
            }
            return graph;
        }
    }

    /**
     * Same graph discovery as {@link #discover}, but seeded from every pipe
     * cell touching the multiblock footprint of {@code controller} instead of
     * the neighbourhood of a single position.
     */
    public static SteamNetworkGraph discoverFromBoilerMultiblock(Level level, FluidTankBlockEntity controller) {
        // Only a controller carries the multiblock size used for seeding. Parts and zero-sized
        // tanks give the empty graph.
        if (!controller.isController() || controller.getWidth() <= 0 || controller.getHeight() <= 0) {
            return EMPTY_GRAPH;
        }
        ArrayDeque<BlockPos> seeds = collectBoilerAdjacentPipeSeeds(level, controller);
        if (seeds.isEmpty()) {
            return EMPTY_GRAPH;
        }

        synchronized (DISCOVER_LOCK) {
            long tick = level.getGameTime();
            ResourceKey<Level> dim = level.dimension();
            if (discoverCacheTick != tick || discoverCacheDim == null || !discoverCacheDim.equals(dim)) {
                discoverCacheTick = tick;
                discoverCacheDim = dim;
                DISCOVER_CACHE.clear();
            }

            for (BlockPos seed : seeds) {
                SteamNetworkGraph hit = DISCOVER_CACHE.get(seed.asLong());
                if (hit != null && hit.visitedPipes.containsAll(seeds)) {
                    return hit;
                }
            }

            SteamNetworkGraph graph = new SteamNetworkGraph();
            graph.floodFromQueue(level, new ArrayDeque<>(List.of(seeds.removeFirst())));
            if (graph.visitedPipes.containsAll(seeds)) {
                for (BlockPos pipe : graph.visitedPipes) {
                    DISCOVER_CACHE.put(pipe.asLong(), graph);
                }
            } else {
                graph.floodFromQueue(level, seeds);
            }
            return graph;
        }
    }

    /**
     * Scans a width × width × height box from the controller towards +x, +y and +z. For example,
     * width 2 and height 3 gives 12 cells and 72 neighbour checks. A pipe touching two cells is
     * queued twice, and the flood's visited check drops the repeat.
     */
    private static ArrayDeque<BlockPos> collectBoilerAdjacentPipeSeeds(Level level, FluidTankBlockEntity controller) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>(32);
        BlockPos origin = controller.getBlockPos();
        int width = controller.getWidth();
        int height = controller.getHeight();
        for (int dy = 0; dy < height; dy++) {
            for (int dx = 0; dx < width; dx++) {
                for (int dz = 0; dz < width; dz++) {
                    BlockPos cell = origin.offset(dx, dy, dz);
                    for (Direction direction : Direction.values()) {
                        BlockPos adjacent = cell.relative(direction);
                        if (isPipeLike(level.getBlockState(adjacent))) {
                            queue.add(adjacent.immutable());
                        }
                    }
                }
            }
        }
        return queue;
    }

    private static ArrayDeque<BlockPos> collectPipeSeeds(Level level, BlockPos origin) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>(6);
        // A pipe at the origin is the only seed. Neighbours are tried only when the origin is not
        // a pipe.
        if (isPipeLike(level.getBlockState(origin))) {
            queue.add(origin.immutable());
        } else {
            for (Direction direction : Direction.values()) {
                BlockPos adjacent = origin.relative(direction);
                if (isPipeLike(level.getBlockState(adjacent))) {
                    queue.add(adjacent.immutable());
                }
            }
        }
        return queue;
    }

    public Set<BlockPos> pipes() {
        return visitedPipes;
    }

    public Set<BlockPos> boilers() {
        return discoveredBoilers;
    }

    public Set<BlockPos> sinks() {
        return sinkBlocks;
    }

    public Direction flowDirectionForPipe(BlockPos pipePos) {
        return preferredFlowDirection.get(pipePos.asLong());
    }

    /**
     * The smallest packed position among the pipes. It does not depend on set iteration order, so
     * rediscovering the same pipe set gives the same id. An empty graph gets 0.
     */
    public long networkId() {
        long id = Long.MAX_VALUE;
        for (BlockPos p : visitedPipes) {
            id = Math.min(id, p.asLong());
        }
        return id == Long.MAX_VALUE ? 0L : id;
    }

    private void floodFromQueue(Level level, ArrayDeque<BlockPos> queue) {
        BlockPos.MutableBlockPos neighborMut = new BlockPos.MutableBlockPos();
        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();
            // Deduplication happens at dequeue, because a pipe can be queued more than once before
            // it is first visited.
            if (!visitedPipes.add(current)) {
                continue;
            }

            for (Direction direction : Direction.values()) {
                neighborMut.setWithOffset(current, direction);
                BlockState state = level.getBlockState(neighborMut);
                if (isPipeLike(state)) {
                    if (!visitedPipes.contains(neighborMut)) {
                        // neighborMut is reused for every direction, so it must be copied before
                        // it is stored.
                        queue.add(neighborMut.immutable());
                    }
                    // Pipe neighbours are only traversed. They are never also counted as boilers
                    // or sinks.
                    continue;
                }

                BlockEntity be = level.getBlockEntity(neighborMut);
                // Any tank part records its controller's position, so a multiblock counts once
                // however many parts touch the pipes.
                if (be instanceof FluidTankBlockEntity tank && tank.getControllerBE() != null) {
                    discoveredBoilers.add(tank.getControllerBE().getBlockPos().immutable());
                }

                // Engines whose steam is left to Create's own kinetics do not make their boiler a
                // source here.
                if (CreateSteamEngineLocator.isSteamEngineLike(state)
                        && !CreateSteamEngineLocator.shouldDeferSteamToCreateKinetics(level, neighborMut, state)) {
                    FluidTankBlockEntity controller =
                            CreateSteamEngineLocator.resolveConnectedTankController(level, neighborMut);
                    if (controller != null) {
                        discoveredBoilers.add(controller.getBlockPos().immutable());
                    }
                }

                // The capability is queried on the face that looks back at the pipe.
                if (isSink(level, neighborMut, direction.getOpposite())) {
                    sinkBlocks.add(neighborMut.immutable());
                }
            }
        }

        // Flow directions need the complete pipe and sink sets, so they are built only after the
        // flood has drained.
        buildFlowDirections();
    }

    // The pipe check matches on the block's class name, which depends only on
    // the block, so the verdict is memoised per Block.
    private static final ConcurrentHashMap<Block, Boolean> PIPE_BLOCK_CACHE = new ConcurrentHashMap<>();

    public static boolean isPipeLike(BlockState state) {
        // The verdict is memoised per Block. A concurrent map is used because this is also called
        // outside DISCOVER_LOCK.
        return PIPE_BLOCK_CACHE.computeIfAbsent(state.getBlock(), SteamNetworkGraph::computePipeLike);
    }

    private static boolean computePipeLike(Block block) {
        // Matching is on a substring of the lowercased fully qualified class name, not on a
        // registry id.
        String name = block.getClass().getName().toLowerCase(Locale.ROOT);
        return name.contains("fluidpipe")
                || name.contains("encasedfluidpipe")
                || name.contains("glassfluidpipe");
    }

    /**
     * Air counts as an open pipe end. Otherwise the block is a sink only if it exposes a fluid
     * handler on that face.
     */
    private static boolean isSink(Level level, BlockPos pos, Direction sideTowardsPipe) {
        BlockState state = level.getBlockState(pos);

        // Steam engines consume the steam; they are never a sink.
        if (CreateSteamEngineLocator.isSteamEngineLike(state)) {
            return false;
        }
        if (state.getBlock() instanceof AirBlock) {
            return true;
        }

        IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, sideTowardsPipe);
        return handler != null;
    }

    private void buildFlowDirections() {
        if (sinkBlocks.isEmpty() || visitedPipes.isEmpty()) {
            return;
        }

        // Multi-source breadth-first search: every pipe touching a sink starts at distance 0.
        Map<Long, Integer> distances = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();

        for (BlockPos sink : sinkBlocks) {
            for (Direction direction : Direction.values()) {
                BlockPos adjacent = sink.relative(direction);
                if (visitedPipes.contains(adjacent)) {
                    distances.put(adjacent.asLong(), 0);
                    queue.add(adjacent.immutable());
                }
            }
        }

        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();
            // Every queued pipe already has a distance, so the default is never used here.
            int currentDistance = distances.getOrDefault(current.asLong(), Integer.MAX_VALUE);
            for (Direction direction : Direction.values()) {
                BlockPos next = current.relative(direction);
                if (!visitedPipes.contains(next)) {
                    continue;
                }
                // Relaxation: a pipe is requeued only when a strictly shorter route to a sink is
                // found.
                if (!distances.containsKey(next.asLong()) || distances.get(next.asLong()) > currentDistance + 1) {
                    distances.put(next.asLong(), currentDistance + 1);
                    queue.add(next.immutable());
                }
            }
        }

        // Each pipe points at the neighbour pipe with strictly smaller distance. Ties keep the
        // earliest Direction.values() entry. In a chain A-B-C with a sink beside A, the distances
        // are 0, 1, 2: C points to B and B points to A. A has no direction, and neither do pipes
        // that cannot reach a sink.
        for (BlockPos pipe : visitedPipes) {
            int bestDistance = distances.getOrDefault(pipe.asLong(), Integer.MAX_VALUE);
            Direction bestDirection = null;
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = pipe.relative(direction);
                int nd = distances.getOrDefault(neighbor.asLong(), Integer.MAX_VALUE);
                if (nd < bestDistance) {
                    bestDistance = nd;
                    bestDirection = direction;
                }
            }
            if (bestDirection != null) {
                preferredFlowDirection.put(pipe.asLong(), bestDirection);
            }
        }
    }
}
