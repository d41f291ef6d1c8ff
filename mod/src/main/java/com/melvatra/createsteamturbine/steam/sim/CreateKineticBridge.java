package com.melvatra.createsteamturbine.steam.sim;

import com.simibubi.create.content.kinetics.waterwheel.LargeWaterWheelBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Holds turbine output (RPM and stress) per large water wheel, keyed by the wheel's packed block
 * position, for each dimension.
 */
public final class CreateKineticBridge {
	/**
	 * An entry is dropped once it is more than 40 ticks older than the current game time, so an
	 * entry exactly 40 ticks old is still read.
	 */
	private static final long KEEP_TICKS = 40L;

	private static final State STATE = new State();

	private CreateKineticBridge() {
	}

	public static boolean hasBridgeWheelNearby(Level level, BlockPos center) {
		return findBridgeWheel(level, center) != null;
	}

	public static void publishFromTurbine(Level level, BlockPos turbinePos, double rpm, double su) {
		STATE.invalidateIfNeeded(level);
		LargeWaterWheelBlockEntity wheel = findBridgeWheel(level, turbinePos);
		if (wheel == null) {
			return;
		}
		// Turbines that resolve to the same wheel share this key, so the last one to publish in a
		// tick wins.
		long key = wheel.getBlockPos().asLong();
		STATE.rpmByWheel.put(key, new TimedValue((float) rpm, level.getGameTime()));
		STATE.suByWheel.put(key, new TimedValue((float) su, level.getGameTime()));
		// Both maps are written first, so anything reading the bridge during this refresh sees
		// this tick's values.
		wheel.updateGeneratedRotation();
	}

	public static float getInjectedRpm(Level level, BlockPos wheelPos) {
		STATE.invalidateIfNeeded(level);
		TimedValue value = STATE.rpmByWheel.get(wheelPos.asLong());
		// Gives 0 when nothing was published within the last 40 ticks.
		return value == null ? 0F : value.value;
	}

	public static float getInjectedStress(Level level, BlockPos wheelPos) {
		STATE.invalidateIfNeeded(level);
		TimedValue value = STATE.suByWheel.get(wheelPos.asLong());
		return value == null ? 0F : value.value;
	}

	private static LargeWaterWheelBlockEntity findBridgeWheel(Level level, BlockPos center) {
		// Scans a 17×17×17 cube (4913 positions) and returns the first wheel in scan order. With
		// several wheels in range, which one is used depends on that order.
		for (BlockPos pos : BlockPos.betweenClosed(center.offset(-8, -8, -8), center.offset(8, 8, 8))) {
			BlockEntity be = level.getBlockEntity(pos);
			if (be instanceof LargeWaterWheelBlockEntity wheel) {
				return wheel;
			}
		}
		return null;
	}

	private static final class State {
		ResourceKey<Level> dimension;
		long gameTime = Long.MIN_VALUE;
		final Map<ResourceKey<Level>, Map<Long, TimedValue>> rpmByDimension = new HashMap<>();
		final Map<ResourceKey<Level>, Map<Long, TimedValue>> suByDimension = new HashMap<>();
		Map<Long, TimedValue> rpmByWheel = new HashMap<>();
		Map<Long, TimedValue> suByWheel = new HashMap<>();

		void invalidateIfNeeded(Level level) {
			// Dimensions are compared by reference. A call from a different dimension switches to
			// that dimension's values, which are kept meanwhile, and prunes them.
			if (this.dimension != level.dimension()) {
				this.dimension = level.dimension();
				this.rpmByWheel = this.rpmByDimension.computeIfAbsent(this.dimension, ignored -> new HashMap<>());
				this.suByWheel = this.suByDimension.computeIfAbsent(this.dimension, ignored -> new HashMap<>());
				this.gameTime = Long.MIN_VALUE;
			}

			// Pruning runs once per game tick, and again on a switch of dimension, however many calls
			// arrive in it.
			if (this.gameTime != level.getGameTime()) {
				this.gameTime = level.getGameTime();
				pruneExpired(this.rpmByWheel, this.gameTime);
				pruneExpired(this.suByWheel, this.gameTime);
			}
		}

		private static void pruneExpired(Map<Long, TimedValue> map, long tick) {
			map.entrySet().removeIf(entry -> tick - entry.getValue().tick > KEEP_TICKS);
		}
	}

	private static final class TimedValue {
		final float value;
		final long tick;

		private TimedValue(float value, long tick) {
			this.value = value;
			this.tick = tick;
		}
	}
}
