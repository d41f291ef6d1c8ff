/*
 * Immutable turbine readout of speed, efficiency, steam use, pressure drop, stress output and
 * overspeed risk; empty() is all zero.
 */
package com.melvatra.createsteamturbine.steam.model;

public record TurbineTelemetry(
        double rpm,
        double efficiency,
        double steamUsage,
        double pressureDrop,
        double suOutput,
        double overspeedRisk) {

    public static TurbineTelemetry empty() {
        return new TurbineTelemetry(0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D);
    }
}
