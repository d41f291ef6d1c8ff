// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.fluids.tank;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Finds the tanks that touch and whether they fill a box. */
final class TankMultiblock {
    private TankMultiblock() {
    }

    record Box(BlockPos origin, int width, int height) {
    }

    static List<FluidTankBlockEntity> connected(FluidTankBlockEntity start) {
        List<FluidTankBlockEntity> out = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<FluidTankBlockEntity> queue = new ArrayDeque<>(List.of(start));
        while (!queue.isEmpty()) {
            FluidTankBlockEntity tank = queue.poll();
            if (!seen.add(tank.getBlockPos())) {
                continue;
            }
            out.add(tank);
            for (Direction d : Direction.values()) {
                FluidTankBlockEntity next = FluidTankBlockEntity.tankAt(start.getLevel().getBlockEntity(tank.getBlockPos().relative(d)));
                if (next != null && next.getClass() == start.getClass()) {
                    queue.add(next);
                }
            }
        }
        return out;
    }

    /** The box the tanks fill exactly, or null when they do not fill one. */
    static Box box(List<FluidTankBlockEntity> tanks) {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (FluidTankBlockEntity t : tanks) {
            BlockPos p = t.getBlockPos();
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            minZ = Math.min(minZ, p.getZ());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
            maxZ = Math.max(maxZ, p.getZ());
        }
        int width = maxX - minX + 1;
        int height = maxY - minY + 1;
        // Unlike Create, which forms the largest box it can from touching tanks, this stub forms
        // nothing unless the whole connected group fills one box exactly.
        if (width != maxZ - minZ + 1 || width > FluidTankBlockEntity.MAX_WIDTH || tanks.size() != width * width * height) {
            return null;
        }
        return new Box(new BlockPos(minX, minY, minZ), width, height);
    }
}
