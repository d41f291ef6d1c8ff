// Stand-in for Sable companion (see README): only what the mod reaches.
package dev.ryanhcode.sable.companion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Sable's plot grid: regions of a level that hold sub-levels. The stand-in world marks them itself. */
public class SableCompanion {
    public static final SableCompanion INSTANCE = new SableCompanion();
    private final List<Plot> plots = new ArrayList<>();

    public boolean isInPlotGrid(Level level, BlockPos pos) {
        return plots.stream().anyMatch(p -> p.level == level && between(pos.getX(), p.from.getX(), p.to.getX())
                && between(pos.getY(), p.from.getY(), p.to.getY()) && between(pos.getZ(), p.from.getZ(), p.to.getZ()));
    }

    /** Host: marks the box between two corners as a plot. */
    public void markPlot(Level level, BlockPos from, BlockPos to) {
        plots.add(new Plot(level, from, to));
    }

    /** Host: forgets every plot. */
    public void clearPlots() {
        plots.clear();
    }

    private static boolean between(int v, int a, int b) {
        return v >= Math.min(a, b) && v <= Math.max(a, b);
    }

    private record Plot(Level level, BlockPos from, BlockPos to) {
    }
}
