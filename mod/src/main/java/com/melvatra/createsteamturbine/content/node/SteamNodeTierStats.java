/*
 * Maps a steam node block's registry path to fixed stats: family label, tier, steam throughput cap
 * in mB per tick, efficiency multiplier and an rpm cap. Throughput is built from the boiler
 * constants below, and the SU yielded per mB is the 4000 base times the multiplier, so
 * maxSuAtThroughput is throughput times suPerMb. fromBlockId reduces an id to its path and defers
 * to fromBlockPath.
 */
package com.melvatra.createsteamturbine.content.node;

import net.minecraft.resources.ResourceLocation;

public record SteamNodeTierStats(
        String family,
        int tier,
        double maxThroughputMbPerTick,
        double efficiencyMultiplier,
        double maxRpm
) {
    /**
     * Every case in fromBlockPath, the default included, uses this as maxRpm.
     */
    public static final double OPERATING_RPM = 128.0d;
    /**
     * SU per mB of steam at multiplier 1.0.
     */
    public static final double BASE_SU_PER_MB = 4000.0d;
    public static final double BASE_BOILER_SU_PER_LEVEL = 16384.0d;
    /**
     * 16384 / 4000 = 4.096 mB per tick per boiler level.
     */
    public static final double BASE_BOILER_LEVEL_MB_PER_TICK = BASE_BOILER_SU_PER_LEVEL / BASE_SU_PER_MB;
    private static final double MAX_BOILER_LEVEL = 18.0d;
    private static final double ENGINES_PER_MK1 = 4.0d;
    /**
     * 4.096 × 18 × 4 = 294.912, four engines' worth at boiler level 18.
     */
    private static final double MK1_THROUGHPUT_MB = BASE_BOILER_LEVEL_MB_PER_TICK * MAX_BOILER_LEVEL * ENGINES_PER_MK1;

    /**
     * Each tier doubles throughput (×2, ×4, ×8). Unknown paths, including the empty path from a
     * null id, get base stats.
     */
    public static SteamNodeTierStats fromBlockPath(String path) {
        // Matching is exact and case-sensitive; a string switch throws NullPointerException on a
        // null path, which is why fromBlockId turns a null id into the empty path.
        return switch (path) {
            case "axial_fan_mk1" -> new SteamNodeTierStats("Axial Fan", 1, MK1_THROUGHPUT_MB, 1.0d, OPERATING_RPM);
            case "axial_fan_mk2" -> new SteamNodeTierStats("Axial Fan", 2, MK1_THROUGHPUT_MB * 2.0d, 1.25d, OPERATING_RPM);
            case "axial_fan_mk3" -> new SteamNodeTierStats("Axial Fan", 3, MK1_THROUGHPUT_MB * 4.0d, 1.5d, OPERATING_RPM);
            case "axial_fan_mk4" -> new SteamNodeTierStats("Axial Fan", 4, MK1_THROUGHPUT_MB * 8.0d, 2.0d, OPERATING_RPM);
            // At each tier a turbine's multiplier is 0.5 above the fan's: 1.5 against 1.0 up to
            // 2.5 against 2.0.
            case "turbine_node_mk1" -> new SteamNodeTierStats("Turbine", 1, MK1_THROUGHPUT_MB, 1.5d, OPERATING_RPM);
            case "turbine_node_mk2" -> new SteamNodeTierStats("Turbine", 2, MK1_THROUGHPUT_MB * 2.0d, 1.75d, OPERATING_RPM);
            case "turbine_node_mk3" -> new SteamNodeTierStats("Turbine", 3, MK1_THROUGHPUT_MB * 4.0d, 2.0d, OPERATING_RPM);
            case "turbine_node_mk4" -> new SteamNodeTierStats("Turbine", 4, MK1_THROUGHPUT_MB * 8.0d, 2.5d, OPERATING_RPM);
            // Same numbers as axial_fan_mk1, differing only in the family label.
            default -> new SteamNodeTierStats("Node", 1, MK1_THROUGHPUT_MB, 1.0d, OPERATING_RPM);
        };
    }

    public static SteamNodeTierStats fromBlockId(ResourceLocation id) {
        return fromBlockPath(id == null ? "" : id.getPath());
    }

    public double suPerMb() {
        // Example: turbine_node_mk2 gives 4000 × 1.75 = 7000 SU per mB.
        return BASE_SU_PER_MB * efficiencyMultiplier;
    }

    /**
     * Example: axial_fan_mk1 gives 294.912 × 4000 = 1,179,648 SU; turbine_node_mk1 gives 294.912 ×
     * 6000.
     */
    public double maxSuAtThroughput() {
        return maxThroughputMbPerTick * suPerMb();
    }
}
