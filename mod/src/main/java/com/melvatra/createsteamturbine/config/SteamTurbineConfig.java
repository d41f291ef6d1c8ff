/*
 * Declares the mod's server-side balance settings as a NeoForge config spec. The static
 * initializer defines every entry on one builder through the Server holder, then builds that
 * builder into SERVER_SPEC, so the value handles in SERVER belong to that spec. register hands the
 * spec to the mod container as a SERVER config, and other code reads settings through the
 * DoubleValue and IntValue handles.
 */
package com.melvatra.createsteamturbine.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class SteamTurbineConfig {
    public static final ModConfigSpec SERVER_SPEC;
    public static final Server SERVER;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Server must be built before builder.build(), because its constructor defines the entries
        // on this builder. Building first would produce a spec without them.
        SERVER = new Server(builder);
        SERVER_SPEC = builder.build();
    }

    private SteamTurbineConfig() {
    }

    public static void register(ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.SERVER, SERVER_SPEC);
    }

    public static final class Server {
        public final ModConfigSpec.DoubleValue baseSteamMbPerTickPerLevel;
        public final ModConfigSpec.DoubleValue virtualStorageMbPerPipeBlock;
        public final ModConfigSpec.DoubleValue turbineSuMultiplier;
        public final ModConfigSpec.DoubleValue overspeedRpm;
        public final ModConfigSpec.IntValue maxSteamStorageMb;

        private Server(ModConfigSpec.Builder builder) {
            // Every entry is grouped under a "balance" section, and the pop at the end of the
            // constructor must match this push.
            builder.push("balance");

            this.baseSteamMbPerTickPerLevel = builder
                    .comment("Linear steam generation in mb/t for each effective boiler level.")
                    .defineInRange("baseSteamMbPerTickPerLevel", 40.0D, 1.0D, 5000.0D);

            this.virtualStorageMbPerPipeBlock = builder
                    .comment("Virtual steam storage (mb) represented by each connected pipe block.")
                    .defineInRange("virtualStorageMbPerPipeBlock", 120.0D, 1.0D, 10000.0D);

            this.turbineSuMultiplier = builder
                    .comment("Multiplier from simulated torque to Create SU output.")
                    .defineInRange("turbineSuMultiplier", 130.0D, 1.0D, 100000.0D);

            this.overspeedRpm = builder
                    .comment("RPM threshold where overspeed risk reaches 100%.")
                    .defineInRange("overspeedRpm", 320.0D, 16.0D, 5000.0D);

            // This is an integer setting rather than a double, limited to 1000..1000000 with a
            // default of 16000.
            this.maxSteamStorageMb = builder
                    .comment("Working steam (mb) that a pressurized boiler can store.")
                    .defineInRange("maxSteamStorageMb", 16000, 1000, 1000000);

            builder.pop();
        }
    }
}
