/*
 * Immutable reading of one steam source's rate, storage, quality and boiler level; empty() zeroes
 * all four.
 */
package com.melvatra.createsteamturbine.steam.model;

public record SteamSourceSample(double steamMbPerTick, double steamStoredMb, double quality, double effectiveBoilerLevel) {

    public static SteamSourceSample empty() {
        return new SteamSourceSample(0.0D, 0.0D, 0.0D, 0.0D);
    }
}
