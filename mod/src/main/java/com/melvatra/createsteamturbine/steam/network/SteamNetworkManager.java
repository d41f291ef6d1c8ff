package com.melvatra.createsteamturbine.steam.network;

import com.melvatra.createsteamturbine.registry.ModFluids;
import com.melvatra.createsteamturbine.steam.model.SteamNodeState;
import com.melvatra.createsteamturbine.steam.model.SteamSourceSample;
import com.melvatra.createsteamturbine.steam.source.CreateBoilerSteamAdapter;
import com.melvatra.createsteamturbine.steam.source.CreateSteamEngineLocator;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Steam-grid aggregation per pipe network.
 *
 *  - {@link #tickFromBoiler} (per boiler part tick, deduped by controller):
 *    discovers the pipe graphs fed by the boiler's steam engines, pumps the
 *    boiler's production into the graphs' air/fluid sinks and records the
 *    remaining production on every graph the boiler supplies.
 *  - {@link #sampleNode} (memoised per tick and position): reads the shared
 *    state of the network the turbine is connected to.
 *  - {@link #claimSteamFlow}: claims flow against the network's per-tick budget.
 */
public final class SteamNetworkManager {
    // Per-tick memo of node samples, keyed by position and invalidated on
    // dimension or tick change.
    private static final CacheState CACHE = new CacheState();
    /**
     * Unlike CACHE, this survives tick changes and is kept per dimension.
     */
    private static final RuntimeState RUNTIME = new RuntimeState();

    private SteamNetworkManager() {}

    /** Read entry used by the turbine part: shared pool state for {@code turbinePos}'s grid. */
    public static SteamNodeState sampleNode(Level level, BlockPos turbinePos, double demandFlow) {
        CACHE.invalidateIfNeeded(level);
        long key = turbinePos.asLong();
        // The memo is keyed by position only, so the demandFlow of the first call in a tick fixes
        // the preview for later calls that tick.
        CachedNode cached = CACHE.nodes.computeIfAbsent(key, ignored -> buildNode(level, turbinePos, demandFlow));
        return cached.state;
    }

    /**
     * Grants min(demand, budget left this tick). The budget is recomputed from the boilers on
     * every call, less the steam that tickFromBoiler last pumped into fluid sinks. For example,
     * with a budget of 100, claims of 60 and then 60 are granted 60 and 40.
     */
    public static double claimSteamFlow(Level level, BlockPos nodePos, double demandFlow) {
        if (level == null || demandFlow <= 0.0) {
            return 0.0;
        }

        SteamNetworkGraph graph = SteamNetworkGraph.discover(level, nodePos);
        if (graph.pipes().isEmpty()) {
            return 0.0;
        }

        RUNTIME.invalidateIfNeeded(level);
        NetworkRuntime network = RUNTIME.networks.computeIfAbsent(graph.networkId(), ignored -> new NetworkRuntime());
        // This overwrites the production remainder that tickFromBoiler accumulated for this
        // network.
        network.lastMbPerTick = sampleNetworkSourceFlow(level, graph);
        network.lastPipeCount = graph.pipes().size();
        network.lastBoilerCount = graph.boilers().size();
        network.hasSink = !graph.sinks().isEmpty();

        long now = level.getGameTime();
        // Claims are reset lazily, on the first claim of a new tick.
        if (network.claimTick != now) {
            network.claimTick = now;
            network.claimedMbPerTick = 0.0;
        }
        double available = Math.max(0.0, network.lastMbPerTick - network.lastPumpedMbPerTick - network.claimedMbPerTick);
        double granted = Math.min(Math.max(0.0, demandFlow), available);
        network.claimedMbPerTick += granted;
        return granted;
    }

    /**
     * Boiler-driven pass: discovers the graphs growing out of this
     * controller's steam engines and pumps the boiler's fresh production into
     * the live air/fluid sinks. Runs at most once per controller per tick.
     */
    public static void tickFromBoiler(Level level, FluidTankBlockEntity boilerPart) {
        // Pumping and aggregation run only on the server.
        if (level.isClientSide()) {
            return;
        }

        FluidTankBlockEntity controller = boilerPart.getControllerBE();
        if (controller == null || controller.boiler == null) {
            return;
        }

        Set<BlockPos> steamEngines = CreateSteamEngineLocator.connectedSteamEngines(level, controller);
        RUNTIME.invalidateIfNeeded(level);
        long controllerKey = controller.getBlockPos().asLong();
        long now = level.getGameTime();
        // Long.MIN_VALUE as the default means the controller has not been processed yet.
        long seenAt = RUNTIME.lastProcessedBoilerTick.getOrDefault(controllerKey, Long.MIN_VALUE);
        if (seenAt == now) {
            return;
        }
        // The controller is marked before the zero-production return, so further part ticks of
        // that boiler in the same tick skip resampling.
        RUNTIME.lastProcessedBoilerTick.put(controllerKey, now);

        SteamSourceSample source = CreateBoilerSteamAdapter.sample(controller);
        if (source.steamMbPerTick() <= 0.0) {
            return;
        }

        // Discover the grids this boiler feeds: one per distinct
        // steam-engine-rooted pipe component, so isolated grids each get their
        // own share. Without any such grid, fall back to pipes next to the
        // controller itself.
        Set<Long> seenNetworkIds = new HashSet<>();
        Set<SteamNetworkGraph> graphs = new HashSet<>();
        for (BlockPos enginePos : steamEngines) {
            if (CreateSteamEngineLocator.shouldDeferSteamToCreateKinetics(level, enginePos, level.getBlockState(enginePos))) {
                continue;
            }
            SteamNetworkGraph g = SteamNetworkGraph.discover(level, enginePos);
            // Several engines on one network add that graph only once. Empty graphs are ignored.
            if (g.pipes().isEmpty() || !seenNetworkIds.add(g.networkId())) {
                continue;
            }
            graphs.add(g);
        }
        if (graphs.isEmpty()) {
            // Fallback: pipes at or beside the controller position itself.
            SteamNetworkGraph fallback = SteamNetworkGraph.discover(level, controller.getBlockPos());
            if (!fallback.pipes().isEmpty()) {
                graphs.add(fallback);
            }
        }
        if (graphs.isEmpty()) {
            return;
        }

        double budgetShare = CreateSteamEngineLocator.modPipeSteamBudgetShare(level, controller);
        // For example, 90 mB/t with a share of 0.5 over 3 graphs gives 15 mB/t per graph.
        double producedMbTotal = source.steamMbPerTick() * budgetShare;
        double perNetworkProduced = producedMbTotal / graphs.size();
        for (SteamNetworkGraph graph : graphs) {
            // Fluid sinks are filled first. Only what they do not store is recorded as available
            // production; steam that an air sink takes stays available.
            double pumpedMb = transferToGraphSinks(level, graph, perNetworkProduced);
            NetworkRuntime network = RUNTIME.networks.computeIfAbsent(graph.networkId(), ignored -> new NetworkRuntime());
            // Only reset when the aggregate tick advances, so several boilers
            // feeding the same graph in one tick accumulate.
            long tick = level.getGameTime();
            if (network.aggregateTick != tick) {
                network.aggregateTick = tick;
                network.lastMbPerTick = 0.0;
                network.lastPumpedMbPerTick = 0.0;
            }
            // Record the production that no fluid sink stored.
            network.lastMbPerTick += Math.max(0.0, perNetworkProduced - pumpedMb);
            network.lastPumpedMbPerTick += pumpedMb;
            // When several boilers feed one graph in a tick, the last one's quality is kept.
            network.lastQuality = source.quality();
            network.lastPipeCount = graph.pipes().size();
            network.lastBoilerCount = graph.boilers().size();
            network.hasSink = !graph.sinks().isEmpty();
        }
    }

    private static CachedNode buildNode(Level level, BlockPos turbinePos, double demandFlow) {
        SteamNetworkGraph graph = SteamNetworkGraph.discover(level, turbinePos);
        if (graph.pipes().isEmpty()) {
            // No pipe graph: empty node state.
            return new CachedNode(SteamNodeState.empty());
        }

        RUNTIME.invalidateIfNeeded(level);
        NetworkRuntime network = RUNTIME.networks.computeIfAbsent(graph.networkId(), ignored -> new NetworkRuntime());
        // Production is resampled from the boilers here, replacing the remainder recorded by
        // tickFromBoiler.
        network.lastMbPerTick = sampleNetworkSourceFlow(level, graph);
        network.lastPipeCount = graph.pipes().size();
        network.lastBoilerCount = graph.boilers().size();
        network.hasSink = !graph.sinks().isEmpty();

        // Preview of what a claim would grant, without the steam pumped into fluid sinks; nothing is
        // claimed here.
        double consumedSteam = Math.min(Math.max(0.0, network.lastMbPerTick - network.lastPumpedMbPerTick), Math.max(0.0, demandFlow));
        SteamNodeState state = new SteamNodeState(
                network.lastMbPerTick,
                0.0,
                consumedSteam,
                network.lastQuality,
                Math.max(graph.pipes().size(), network.lastPipeCount),
                Math.max(graph.boilers().size(), network.lastBoilerCount)
        );
        return new CachedNode(state);
    }

    /**
     * Production feeding this exact graph: scans the network boilers and
     * includes ONLY boilers whose engine contacts or whose footprint contacts
     * THIS graph's pipes - a boiler powering an unconnected grid must not
     * inflate this grid's budget.
     */
    private static double sampleNetworkSourceFlow(Level level, SteamNetworkGraph graph) {
        Set<BlockPos> pipeCells = graph.pipes();
        if (pipeCells.isEmpty()) {
            return 0.0;
        }
        // Packed longs let the engine-neighbour checks below use one reused mutable position.
        HashSet<Long> pipeKeys = HashSet.newHashSet(pipeCells.size());
        for (BlockPos p : pipeCells) {
            pipeKeys.add(p.asLong());
        }
        BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();

        double total = 0.0;
        for (BlockPos controllerPos : graph.boilers()) {
            BlockEntity be = level.getBlockEntity(controllerPos);
            if (!(be instanceof FluidTankBlockEntity tank)) {
                continue;
            }
            FluidTankBlockEntity controller = tank.getControllerBE();
            if (controller == null || controller.boiler == null) {
                continue;
            }
            boolean contributesToThisGraph = false;
            for (BlockPos enginePos : CreateSteamEngineLocator.connectedSteamEngines(level, controller)) {
                if (CreateSteamEngineLocator.shouldDeferSteamToCreateKinetics(level, enginePos, level.getBlockState(enginePos))) {
                    continue;
                }
                for (Direction side : Direction.values()) {
                    scratch.setWithOffset(enginePos, side);
                    if (pipeKeys.contains(scratch.asLong())) {
                        contributesToThisGraph = true;
                        break;
                    }
                }
                if (contributesToThisGraph) {
                    break;
                }
            }
            // A boiler with no engine on this graph still contributes if its footprint touches one
            // of its pipes.
            if (!contributesToThisGraph) {
                contributesToThisGraph = CreateSteamEngineLocator.boilerFootprintTouchesPipe(level, controller,
                        pipeKeys);
            }
            if (contributesToThisGraph) {
                SteamSourceSample sample = CreateBoilerSteamAdapter.sample(controller);
                double share = CreateSteamEngineLocator.modPipeSteamBudgetShare(level, controller);
                total += Math.max(0.0, sample.steamMbPerTick() * share);
            }
        }
        return total;
    }

    private static double transferToGraphSinks(Level level, SteamNetworkGraph graph, double availableMb) {
        // Only whole millibuckets move. For example, 15.8 becomes 15, and the 0.8 stays with the
        // caller's remainder.
        int remaining = Math.max(0, (int) Math.floor(availableMb));
        if (remaining <= 0) {
            return 0.0;
        }
        int moved = 0;

        for (BlockPos sink : graph.sinks()) {
            if (remaining <= 0) {
                break;
            }

            // An air sink absorbs everything that is left and ends the transfer. It stores none
            // of it, so it does not count as moved.
            if (level.getBlockState(sink).getBlock() instanceof AirBlock) {
                remaining = 0;
                break;
            }

            // Every face of a sink is tried until the remainder is used up. Each fill executes and
            // asks for the whole remainder.
            for (Direction side : Direction.values()) {
                if (remaining <= 0) {
                    break;
                }
                IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, sink, side);
                if (handler == null) {
                    continue;
                }
                int accepted = handler.fill(ModFluids.stack(remaining), IFluidHandler.FluidAction.EXECUTE);
                if (accepted > 0) {
                    moved += accepted;
                    remaining -= accepted;
                }
            }
        }
        return moved;
    }

    private record CachedNode(
            SteamNodeState state
    ) {}

    private static final class CacheState {
        ResourceKey<Level> dimension;
        long gameTime = Long.MIN_VALUE;
        final Map<Long, CachedNode> nodes = new HashMap<>();

        void invalidateIfNeeded(Level level) {
            // The node memo is dropped on every new tick as well as on a dimension change.
            if (level.dimension() != dimension || level.getGameTime() != gameTime) {
                dimension = level.dimension();
                gameTime = level.getGameTime();
                nodes.clear();
            }
        }
    }

    /**
     * Lightweight read of what is currently flowing through a single pipe block.
     * {@code direction} is the direction towards the nearest sink, or null when
     * there is none. {@code stalled} means the network has no sink (when no
     * runtime data exists yet) or carries zero throughput.
     */
    public record PipeProbe(double steamMbPerTick, Direction direction, boolean stalled) {}

    public static PipeProbe probePipe(Level level, BlockPos pipePos) {
        SteamNetworkGraph graph = SteamNetworkGraph.discover(level, pipePos);
        // A probe on a position that is not itself a member pipe reports stalled with no flow.
        if (!graph.pipes().contains(pipePos)) {
            return new PipeProbe(0.0, null, true);
        }
        RUNTIME.invalidateIfNeeded(level);
        NetworkRuntime network = RUNTIME.networks.get(graph.networkId());
        // Before any boiler tick or claim has touched this network, stalled reflects only the
        // absence of sinks.
        if (network == null) {
            // No runtime data for this network yet: show the flow predicted
            // from its boilers.
            double sampledFlow = 0.0;
            for (BlockPos controllerPos : graph.boilers()) {
                BlockEntity be = level.getBlockEntity(controllerPos);
                if (!(be instanceof FluidTankBlockEntity tank) || tank.getControllerBE() == null) {
                    continue;
                }
                SteamSourceSample sample = CreateBoilerSteamAdapter.sample(tank.getControllerBE());
                sampledFlow += sample.steamMbPerTick()
                        * CreateSteamEngineLocator.modPipeSteamBudgetShare(level, tank.getControllerBE());
            }
            return new PipeProbe(sampledFlow, graph.flowDirectionForPipe(pipePos), graph.sinks().isEmpty());
        }
        return new PipeProbe(
                network.lastMbPerTick,
                graph.flowDirectionForPipe(pipePos),
                network.lastMbPerTick <= 0.0
        );
    }

    private static final class RuntimeState {
        ResourceKey<Level> dimension;
        final Map<ResourceKey<Level>, Map<Long, NetworkRuntime>> networksByDimension = new HashMap<>();
        final Map<ResourceKey<Level>, Map<Long, Long>> boilerTicksByDimension = new HashMap<>();
        Map<Long, NetworkRuntime> networks = new HashMap<>();
        // Boiler controller -> last tick processed, so the part ticks of one
        // boiler feed each graph only once per tick.
        Map<Long, Long> lastProcessedBoilerTick = new HashMap<>();

        void invalidateIfNeeded(Level level) {
            // Each dimension keeps its own state; a switch selects the accessed dimension's maps.
            if (dimension != level.dimension()) {
                dimension = level.dimension();
                networks = networksByDimension.computeIfAbsent(dimension, ignored -> new HashMap<>());
                lastProcessedBoilerTick = boilerTicksByDimension.computeIfAbsent(dimension, ignored -> new HashMap<>());
            }
        }
    }

    private static final class NetworkRuntime {
        long aggregateTick = Long.MIN_VALUE;
        double lastMbPerTick;
        double lastPumpedMbPerTick;
        long claimTick = Long.MIN_VALUE;
        double claimedMbPerTick;
        double lastQuality;
        int lastPipeCount;
        int lastBoilerCount;
        boolean hasSink;
    }
}
