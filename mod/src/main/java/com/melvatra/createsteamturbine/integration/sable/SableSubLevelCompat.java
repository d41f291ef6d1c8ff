package com.melvatra.createsteamturbine.integration.sable;

import dev.ryanhcode.sable.companion.SableCompanion;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

/** Utilities for multiblock + Sable compat. */
public final class SableSubLevelCompat {
	private SableSubLevelCompat() {}

	/**
	 * True when {@code pos} lives in Sable's plot/subspace grid and must not be treated as
	 * world-terrain for build-height limits or multiblock validation.
	 */
	public static boolean isInSubLevelPlot(LevelReader level, BlockPos pos) {
		if (level instanceof Level world) {
			return SableCompanion.INSTANCE.isInPlotGrid(world, pos);
		}
		return false;
	}

	/** Defer multiblock placement checks while moving or inside a Sable plot. */
	public static boolean deferMultiblockPlacementChecks(Level level, BlockPos pos, boolean isMoving) {
		return isMoving || isInSubLevelPlot(level, pos);
	}

	/** Skip overworld build-height limit when extending in Sable subspace. */
	public static boolean canExtendMultiblockVertically(Level level, BlockPos pos) {
		return !level.isOutsideBuildHeight(pos) || isInSubLevelPlot(level, pos);
	}
}
