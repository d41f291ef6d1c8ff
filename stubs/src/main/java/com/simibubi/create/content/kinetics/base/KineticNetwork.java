// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.kinetics.base;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.Level;

/** The block entities turning together: stress capacity is each source's capacity times its speed. */
public class KineticNetwork {
    private static final Map<Level, Map<Long, KineticNetwork>> NETWORKS = new IdentityHashMap<>();
    public final long id;
    private final Map<KineticBlockEntity, Float> capacities = new LinkedHashMap<>();

    private KineticNetwork(long id) {
        this.id = id;
    }

    public static KineticNetwork getOrCreate(Level level, long id) {
        return NETWORKS.computeIfAbsent(level, l -> new LinkedHashMap<>()).computeIfAbsent(id, KineticNetwork::new);
    }

    public void updateCapacityFor(KineticBlockEntity be, float capacity) {
        capacities.put(be, capacity);
    }

    public void remove(KineticBlockEntity be) {
        capacities.remove(be);
    }

    /** Stress capacity in su: each member's capacity times the speed it turns at. */
    public float calculateCapacity() {
        float total = 0;
        for (Map.Entry<KineticBlockEntity, Float> e : capacities.entrySet()) {
            if (!e.getKey().isRemoved() && e.getKey().network != null && e.getKey().network == id) {
                total += e.getValue() * Math.abs(e.getKey().getSpeed());
            }
        }
        return total;
    }
}
