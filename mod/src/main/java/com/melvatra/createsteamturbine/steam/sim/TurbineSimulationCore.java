/*
 * Advances a steam turbine by one tick. The node's available steam and the clamped settings give a
 * new RPM, which eases toward a steam-driven target and, unless the governor is off, toward the
 * governor target. Efficiency, stress output and overspeed risk are then derived from that RPM.
 * The returned RPM should be passed back in as previousRpm on the next call.
 */
package com.melvatra.createsteamturbine.steam.sim;

import com.melvatra.createsteamturbine.config.SteamTurbineConfig;
import com.melvatra.createsteamturbine.steam.model.SteamNodeState;
import com.melvatra.createsteamturbine.steam.model.TurbineSettings;
import com.melvatra.createsteamturbine.steam.model.TurbineTelemetry;

import net.minecraft.util.Mth;

public final class TurbineSimulationCore {
	private TurbineSimulationCore() {
	}

	public static TurbineStepResult tick(double previousRpm, SteamNodeState node, TurbineSettings settings) {
		TurbineSettings cfg = settings.clamp();
		double intakeFlow = node.availableSteamMbPerTick() * cfg.intakeRate();
		double extraction = Mth.clamp(cfg.extractionRatio(), 0.05D, 1.0D);
		double pitch = Mth.clamp(cfg.bladePitch(), 0.0D, 1.0D);

		// Worked example: intake flow 100, extraction 0.55 and pitch 0.6 give 100 × 0.55 × 0.88 =
		// 48.4 drive, so the target is 12.1 RPM.
		double steamDrive = intakeFlow * extraction * (0.4D + pitch * 0.8D);
		double targetRpmFromSteam = steamDrive * 0.25D;

		double inertia = 0.08D;
		// Closes 8% of the gap each tick, so starting from 0 toward 12.1 the first step reaches
		// about 0.97.
		double nextRpm = previousRpm + (targetRpmFromSteam - previousRpm) * inertia;

		if (cfg.governorMode() != TurbineSettings.GovernorMode.OFF) {
			double response = cfg.governorMode() == TurbineSettings.GovernorMode.AGGRESSIVE ? 0.24D : 0.12D;
			nextRpm += (cfg.governorTargetRpm() - nextRpm) * response * 0.35D;
		}

		double loadFactor = Mth.clamp(nextRpm / Math.max(32.0D, cfg.governorTargetRpm()), 0.0D, 2.0D);

		// Both penalties are zero at extraction 0.55 and pitch 0.60, and efficiency is floored at
		// 0.20. Load beyond 1.2 times the governor target (floored at 32) costs a further 0.45 per
		// unit.
		double extractionPenalty = Math.abs(extraction - 0.55D) * 0.7D;
		double pitchPenalty = Math.abs(pitch - 0.60D) * 0.6D;
		double efficiency = Mth.clamp(
				1.0D - extractionPenalty - pitchPenalty - Math.max(0.0D, loadFactor - 1.2D) * 0.45D,
				0.20D,
				1.0D
		);

		double usableSteam = intakeFlow * extraction;
		double torque = usableSteam * efficiency * 0.09D;
		double suMultiplier = SteamTurbineConfig.SERVER.turbineSuMultiplier.get();
		double suOutput = torque * suMultiplier;

		double overspeedThreshold = SteamTurbineConfig.SERVER.overspeedRpm.get();
		double overspeedRisk = Mth.clamp(nextRpm / overspeedThreshold, 0.0D, 2.0D);

		TurbineTelemetry telemetry = new TurbineTelemetry(
				nextRpm,
				efficiency,
				usableSteam,
				Math.max(0.0D, node.availableSteamMbPerTick() - usableSteam),
				suOutput,
				overspeedRisk
		);
		return new TurbineStepResult(nextRpm, telemetry);
	}

	public record TurbineStepResult(double rpm, TurbineTelemetry telemetry) {
	}
}
