/*
 * Non-instantiable holder with a static payload registration hook that leaves the given bus
 * untouched.
 */
package com.melvatra.createsteamturbine.network;

import net.neoforged.bus.api.IEventBus;

public final class ModPayloads {
    private ModPayloads() {
    }

    public static void register(IEventBus modBus) {
    }
}
