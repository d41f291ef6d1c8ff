package com.melvatra.createsteamturbine.steam.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Steam held in memory only, per dimension and engine position, in static maps shared by all callers.
 */
public final class SteamEngineFluidBuffer {
    private static final RuntimeState RUNTIME = new RuntimeState();
    private static final int DEFAULT_CAPACITY_MB = 8_000;

    private SteamEngineFluidBuffer() {
    }

    public static int fill(Level level, BlockPos steamEnginePos, int amountMb, int capacityMb) {
        if (amountMb <= 0) {
            return 0;
        }
        RUNTIME.invalidateIfNeeded(level);
        long key = steamEnginePos.asLong();
        int stored = RUNTIME.engineMb.getOrDefault(key, 0);
        // A capacity below 1 is treated as 1.
        int cap = Math.max(1, capacityMb);
        int accepted = Math.min(amountMb, Math.max(0, cap - stored));
        if (accepted > 0) {
            RUNTIME.engineMb.put(key, stored + accepted);
        }
        return accepted;
    }

    public static int drain(Level level, BlockPos steamEnginePos, int amountMb) {
        if (amountMb <= 0) {
            return 0;
        }
        RUNTIME.invalidateIfNeeded(level);
        long key = steamEnginePos.asLong();
        int stored = RUNTIME.engineMb.getOrDefault(key, 0);
        int drained = Math.min(stored, amountMb);
        if (drained <= 0) {
            return 0;
        }

        int left = stored - drained;
        // Empty entries are removed, so the map holds only positive amounts.
        if (left <= 0) {
            RUNTIME.engineMb.remove(key);
        } else {
            RUNTIME.engineMb.put(key, left);
        }
        return drained;
    }

    public static int peek(Level level, BlockPos steamEnginePos) {
        RUNTIME.invalidateIfNeeded(level);
        return RUNTIME.engineMb.getOrDefault(steamEnginePos.asLong(), 0);
    }

    public static int defaultCapacityMb() {
        return DEFAULT_CAPACITY_MB;
    }

    private static final class RuntimeState {
        ResourceKey<Level> dimension;
        final Map<ResourceKey<Level>, Map<Long, Integer>> engineMbByDimension = new HashMap<>();
        /**
         * Keys are positions only, so each dimension has its own map; otherwise the same position
         * in two dimensions would share one amount.
         */
        Map<Long, Integer> engineMb = new HashMap<>();

        // Switches to the accessed dimension's amounts, which are kept while other dimensions are used.
        void invalidateIfNeeded(Level level) {
            if (dimension != level.dimension()) {
                dimension = level.dimension();
                engineMb = engineMbByDimension.computeIfAbsent(dimension, ignored -> new HashMap<>());
            }
        }
    }
}
