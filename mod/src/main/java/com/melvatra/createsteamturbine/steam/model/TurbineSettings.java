/*
 * Immutable turbine control settings plus a governor mode; clamp() returns a copy with each number
 * forced into its allowed range.
 */
package com.melvatra.createsteamturbine.steam.model;

import net.minecraft.util.Mth;

public record TurbineSettings(
        double intakeRate,
        double extractionRatio,
        double bladePitch,
        double governorTargetRpm,
        TurbineSettings.GovernorMode governorMode) {

    /**
     * The mode passes through unchanged, so a target of 3000 rpm becomes 2048 and an intake of 0
     * becomes 0.05.
     */
    public TurbineSettings clamp() {
        return new TurbineSettings(
                Mth.clamp(intakeRate, 0.05D, 1.0D),
                Mth.clamp(extractionRatio, 0.05D, 1.0D),
                Mth.clamp(bladePitch, 0.0D, 1.0D),
                Mth.clamp(governorTargetRpm, 16.0D, 2048.0D),
                governorMode);
    }

    public static TurbineSettings defaults() {
        return new TurbineSettings(0.65D, 0.40D, 0.55D, 160.0D, GovernorMode.STANDARD);
    }

    public enum GovernorMode {
        OFF,
        STANDARD,
        AGGRESSIVE
    }
}
