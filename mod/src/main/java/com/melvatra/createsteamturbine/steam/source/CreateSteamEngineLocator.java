/*
 * Finds Create steam engines next to boiler tanks and decides which of them drive Create shafts
 * instead of feeding the mod's pipes. connectedSteamEngines scans the six neighbours of each cell
 * in a controller's width by width by height footprint. It caches the result per controller
 * position for the current game tick and dimension, and modPipeSteamBudgetShare builds on that
 * set. resolveConnectedTankController works the other way, from an engine to a neighbouring tank
 * whose controller has a boiler.
 */
package com.melvatra.createsteamturbine.steam.source;

import com.melvatra.createsteamturbine.steam.network.SteamNetworkGraph;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.steamEngine.PoweredShaftBlockEntity;
import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Resolves Create steam engines attached to boilers. When an engine's shaft position holds a
 * {@link PoweredShaftBlockEntity} that it can power, its steam is left to Create kinetics.
 */
public final class CreateSteamEngineLocator {
	/**
	 * Memoized per Block, because the answer depends only on the block's class. Entries are never
	 * removed.
	 */
	private static final ConcurrentHashMap<Block, Boolean> STEAM_ENGINE_BLOCK_CACHE = new ConcurrentHashMap<>();
	private static ResourceKey<Level> enginesCacheDim;
	private static long enginesCacheTick = Long.MIN_VALUE;
	private static final Map<Long, Set<BlockPos>> ENGINES_BY_CONTROLLER = new HashMap<>();

	private CreateSteamEngineLocator() {
	}

	public static boolean isSteamEngineLike(BlockState state) {
		return STEAM_ENGINE_BLOCK_CACHE.computeIfAbsent(state.getBlock(), CreateSteamEngineLocator::computeSteamEngineLike);
	}

	/**
	 * Checks whether the block is a Create steam engine block, including subclasses.
	 */
	private static boolean computeSteamEngineLike(Block block) {
		return block instanceof SteamEngineBlock;
	}

	/**
	 * True when the engine is a Create steam engine whose shaft can be powered by it, so its steam
	 * is left to Create kinetics instead of the mod's pipes.
	 */
	public static boolean shouldDeferSteamToCreateKinetics(BlockGetter level, BlockPos enginePos, BlockState engineState) {
		if (!isSteamEngineLike(engineState)) {
			return false;
		}
		// Narrows to Create's own registered engine block, so other SteamEngineBlock subclasses
		// pass isSteamEngineLike but return false here.
		if (!AllBlocks.STEAM_ENGINE.has(engineState)) {
			return false;
		}
		BlockPos shaftPos = SteamEngineBlock.getShaftPos(engineState, enginePos);
		BlockEntity be = level.getBlockEntity(shaftPos);
		// Defers only when the shaft position holds a powered shaft that accepts power from this
		// exact engine position.
		return be instanceof PoweredShaftBlockEntity ps && ps.canBePoweredBy(enginePos);
	}

	/** Share of the boiler's steam budget left for the mod's pipes: the fraction of connected engines not deferring to Create. */
	public static double modPipeSteamBudgetShare(Level level, FluidTankBlockEntity controller) {
		Set<BlockPos> engines = connectedSteamEngines(level, controller);
		int n = engines.size();
		// With no engines the pipes get the whole budget. For example, 4 engines with 1 deferring
		// give (4 - 1) / 4 = 0.75.
		if (n <= 0) {
			return 1.0D;
		}
		int deferred = 0;
		for (BlockPos enginePos : engines) {
			if (shouldDeferSteamToCreateKinetics(level, enginePos, level.getBlockState(enginePos))) {
				deferred++;
			}
		}
		return (double) (n - deferred) / n;
	}

	public static boolean boilerFootprintTouchesPipe(Level level, FluidTankBlockEntity controller, Set<Long> pipeKeys) {
		// Only a formed controller with positive size is scanned, so non-controller tank blocks
		// always give false.
		if (!controller.isController() || controller.getWidth() <= 0 || controller.getHeight() <= 0) {
			return false;
		}
		BlockPos origin = controller.getBlockPos();
		int width = controller.getWidth();
		int height = controller.getHeight();
		// Cells run from the controller's position toward positive y, x and z, and each cell's six
		// neighbours are tested against the pipe keys.
		for (int dy = 0; dy < height; dy++) {
			for (int dx = 0; dx < width; dx++) {
				for (int dz = 0; dz < width; dz++) {
					BlockPos cell = origin.offset(dx, dy, dz);
					for (Direction direction : Direction.values()) {
						if (pipeKeys.contains(cell.relative(direction).asLong())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public static boolean hasPipeConnection(Level level, BlockPos enginePos) {
		for (Direction direction : Direction.values()) {
			if (SteamNetworkGraph.isPipeLike(level.getBlockState(enginePos.relative(direction)))) {
				return true;
			}
		}
		return false;
	}

	public static Set<BlockPos> connectedSteamEngines(Level level, FluidTankBlockEntity controller) {
		if (!controller.isController() || controller.getWidth() <= 0 || controller.getHeight() <= 0) {
			return Set.of();
		}

		// Cache is valid for a single tick in a single dimension
		ResourceKey<Level> dim = level.dimension();
		long tick = level.getGameTime();
		// A new tick or a different dimension clears every entry, so sets are reused only by calls
		// within the same tick and dimension.
		if (enginesCacheTick != tick || enginesCacheDim == null || !dim.equals(enginesCacheDim)) {
			enginesCacheTick = tick;
			enginesCacheDim = dim;
			ENGINES_BY_CONTROLLER.clear();
		}

		long key = controller.getBlockPos().asLong();
		// The same cached set instance is returned to every caller for this controller during the
		// tick.
		return ENGINES_BY_CONTROLLER.computeIfAbsent(key, k -> computeConnectedSteamEngines(level, controller));
	}

	private static Set<BlockPos> computeConnectedSteamEngines(Level level, FluidTankBlockEntity controller) {
		Set<BlockPos> result = new HashSet<>();
		BlockPos origin = controller.getBlockPos();
		int width = controller.getWidth();
		int height = controller.getHeight();

		for (int dy = 0; dy < height; dy++) {
			for (int dx = 0; dx < width; dx++) {
				for (int dz = 0; dz < width; dz++) {
					BlockPos cell = origin.offset(dx, dy, dz);
					for (Direction direction : Direction.values()) {
						BlockPos neighbor = cell.relative(direction);
						if (isSteamEngineLike(level.getBlockState(neighbor))) {
							// The set removes duplicates when one engine borders several footprint
							// cells; neighbours that are tank cells themselves fail the engine
							// test.
							result.add(neighbor.immutable());
						}
					}
				}
			}
		}
		return result;
	}

	public static FluidTankBlockEntity resolveConnectedTankController(Level level, BlockPos steamEnginePos) {
		for (Direction direction : Direction.values()) {
			BlockEntity be = level.getBlockEntity(steamEnginePos.relative(direction));
			if (be instanceof FluidTankBlockEntity tank) {
				FluidTankBlockEntity ctl = tank.getControllerBE();
				// Returns the first qualifying controller in Direction.values() order, skipping
				// tanks without a controller or boiler; the method returns null if none qualifies.
				if (ctl != null && ctl.boiler != null) {
					return ctl;
				}
			}
		}
		return null;
	}
}
