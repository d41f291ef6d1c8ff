package com.melvatra.createsteamturbine.client;

import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamMode;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Coalesces per-part chunk remeshing of a fluid tank.
 * <p>
 * Instead of marking each part dirty separately, a single client task is posted
 * per controller: one {@code execute} pass walks the whole tank once and
 * schedules a render update for every part. Repeated requests for the same
 * controller while a task is still pending are deduplicated.
 */
public final class PressurizedTankRemesher {

	/**
	 * Controllers with a pending remesh task, keyed by controller block position.
	 */
	private static final Set<BlockPos> PENDING = ConcurrentHashMap.newKeySet();

	private PressurizedTankRemesher() {}

	/**
	 * Schedule a single debounced client task that marks every part of the tank
	 * containing {@code anyPart} dirty and pushes chunk-section updates.
	 * No-ops on server side.
	 */
	public static void remesh(FluidTankBlockEntity anyPart) {
		// Any part resolves to its controller, so all parts of one tank share one dedup key. If no
		// controller is found, the part itself is used.
		FluidTankBlockEntity controller = BoilerSteamMode.controllerOf(anyPart);
		if (controller == null) {
			controller = anyPart;
		}
		Level level = controller.getLevel();
		// On the server, or before the block entity has a level, nothing is queued.
		if (level == null || !level.isClientSide()) {
			return;
		}
		// An immutable copy is used because the key stays in the set until the task runs, and
		// removal needs an equal, unchanged position.
		final BlockPos key = controller.getBlockPos().immutable();
		// add returns false while a task for this tank is still queued, so repeated calls in that
		// window are dropped.
		if (!PENDING.add(key)) {
			return; // already queued
		}
		final Minecraft mc = Minecraft.getInstance();
		mc.execute(() -> {
			try {
				remeshNow(key);
			} finally {
				PENDING.remove(key);
			}
		});
	}

	/**
	 * Walk the tank, request a model data refresh for every part, send a block
	 * update for each position and mark every covered chunk section dirty.
	 */
	private static void remeshNow(BlockPos controllerPos) {
		final Minecraft mc = Minecraft.getInstance();
		final ClientLevel level = mc.level;
		if (level == null) return;
		// The tank is looked up again because it may have been broken or reformed between queueing
		// and running.
		if (!(level.getBlockEntity(controllerPos) instanceof FluidTankBlockEntity ftbe)) return;
		final FluidTankBlockEntity controller = BoilerSteamMode.controllerOf(ftbe);
		if (controller == null) return;

		final LevelRenderer renderer = mc.levelRenderer;
		// Walk the tank at [origin, origin+width-1]^2 × [origin, origin+height-1].
		final BlockPos origin = controller.getController();
		// Clamping to 1 makes the walk visit at least the origin block when width or height reads
		// 0.
		final int w = Math.max(1, controller.getWidth());
		final int h = Math.max(1, controller.getHeight());
		// For example, width 3 and height 4 visit 3*3*4 = 36 positions.
		for (int gy = 0; gy < h; gy++) {
			for (int gz = 0; gz < w; gz++) {
				for (int gx = 0; gx < w; gx++) {
					final BlockPos lp = origin.offset(gx, gy, gz);
					final BlockEntity be = level.getBlockEntity(lp);
					// Flag the BE for model-data refresh.
					if (be != null) {
						be.requestModelDataUpdate();
					}
					// Force-repaint the block.
					final BlockState state = level.getBlockState(lp);
					level.sendBlockUpdated(lp, state, state, Block.UPDATE_CLIENTS);
					// Belt-and-suspenders: also directly mark the section dirty.
					if (renderer != null) {
						renderer.setSectionDirty(
								SectionPos.blockToSectionCoord(lp.getX()),
								SectionPos.blockToSectionCoord(lp.getY()),
								SectionPos.blockToSectionCoord(lp.getZ())
						);
					}
				}
			}
		}
	}
}
