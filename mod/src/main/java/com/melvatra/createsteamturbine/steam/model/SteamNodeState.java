/*
 * Immutable snapshot of steam available, stored and consumed on a node's network, with quality and
 * counts; empty() is all zero.
 */
package com.melvatra.createsteamturbine.steam.model;

public record SteamNodeState(
        double availableSteamMbPerTick,
        double networkSteamStoredMb,
        double consumedSteamMbPerTick,
        double quality,
        int pipeCount,
        int connectedBoilers) {

    public static SteamNodeState empty() {
        return new SteamNodeState(0.0D, 0.0D, 0.0D, 0.0D, 0, 0);
    }
}
