package com.melvatra.createsteamturbine.content.node;

import net.minecraft.resources.ResourceLocation;

public record SteamNodeTierStats(
	String family,
	int tier,
	double maxThroughputMbPerTick,
	double efficiencyMultiplier,
	double maxRpm
) {
	public static final double BASE_BOILER_LEVEL_MB_PER_TICK = 40.0;
	public static final double BASE_BOILER_SU_PER_LEVEL = 16384.0;

	/** 16384 SU per 40 mb/t slot → ~409.6 SU/mb. */
	public static final double BASE_SU_PER_MB =
		BASE_BOILER_SU_PER_LEVEL / BASE_BOILER_LEVEL_MB_PER_TICK;

	public static SteamNodeTierStats fromBlockPath(String path) {
		return switch (path) {
			case "turbine_node_mk1" -> new SteamNodeTierStats("Turbine", 1, BASE_BOILER_LEVEL_MB_PER_TICK * 36, 1.50, 256);
			case "turbine_node_mk2" -> new SteamNodeTierStats("Turbine", 2, BASE_BOILER_LEVEL_MB_PER_TICK * 72, 1.75, 384);
			case "turbine_node_mk3" -> new SteamNodeTierStats("Turbine", 3, BASE_BOILER_LEVEL_MB_PER_TICK * 144, 2.00, 512);
			case "turbine_node_mk4" -> new SteamNodeTierStats("Turbine", 4, BASE_BOILER_LEVEL_MB_PER_TICK * 288, 2.50, 640);
			case "axial_fan_mk1" -> new SteamNodeTierStats("Axial Fan", 1, BASE_BOILER_LEVEL_MB_PER_TICK * 36, 1.00, 128);
			case "axial_fan_mk2" -> new SteamNodeTierStats("Axial Fan", 2, BASE_BOILER_LEVEL_MB_PER_TICK * 72, 1.25, 192);
			case "axial_fan_mk3" -> new SteamNodeTierStats("Axial Fan", 3, BASE_BOILER_LEVEL_MB_PER_TICK * 144, 1.50, 256);
			case "axial_fan_mk4" -> new SteamNodeTierStats("Axial Fan", 4, BASE_BOILER_LEVEL_MB_PER_TICK * 288, 2.00, 320);
			default -> new SteamNodeTierStats("Node", 1, BASE_BOILER_LEVEL_MB_PER_TICK * 36, 1.00, 128);
		};
	}

	public static SteamNodeTierStats fromBlockId(ResourceLocation id) {
		return fromBlockPath(id == null ? "" : id.getPath());
	}

	public double suPerMb() {
		return BASE_SU_PER_MB * efficiencyMultiplier;
	}

	public double maxSuAtThroughput() {
		return maxThroughputMbPerTick * suPerMb();
	}
}
