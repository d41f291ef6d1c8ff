/*
 * Builds the Steam rows for Create's boiler goggle tooltip: a mode header, a segmented steam bar,
 * a production readout, and a cleanup pass that trims engine-related lines. Bar and rate values
 * come from a SteamSnapshot built on each call from the tank controller that BoilerGoggleContext
 * holds for the current thread and from the rate a BoilerSteamDisplay boiler reports. Before
 * adding rows, the append methods check the tooltip's existing plain text so repeated calls add no
 * duplicate header or production rows.
 */
package com.melvatra.createsteamturbine.steam.boiler;

import com.melvatra.createsteamturbine.config.SteamTurbineConfig;
import com.melvatra.createsteamturbine.mixin.BoilerDataAccessor;
import com.melvatra.createsteamturbine.steam.source.CreateBoilerSteamAdapter;
import com.simibubi.create.content.fluids.tank.BoilerData;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.foundation.utility.CreateLang;

import java.util.List;
import java.util.Locale;

import joptsimple.internal.Strings;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Steam rows shown by Create's boiler goggles when this addon is installed.
 */
public final class BoilerSteamGoggleHud {
    private BoilerSteamGoggleHud() {
    }

    /**
     * Mode header lines, added only if missing.
     */
    public static void appendModeHeader(List<Component> tooltip, boolean pressurized) {
        // Detection uses each line's plain text, so a header already present for either mode stops
        // both header lines from being added again.
        if (hasModeLine(tooltip)) {
            return;
        }
        if (pressurized) {
            CreateLang.builder()
                    .add(Component.translatable("create_steam_turbine.boiler.goggle.mode_pressurized").withStyle(ChatFormatting.GOLD))
                    .forGoggles(tooltip);
            CreateLang.builder()
                    .add(Component.translatable("create_steam_turbine.boiler.goggle.mode_pressurized_hint").withStyle(ChatFormatting.DARK_GRAY))
                    .forGoggles(tooltip, 1);
        } else {
            CreateLang.builder()
                    .add(Component.translatable("create_steam_turbine.boiler.goggle.mode_vanilla").withStyle(ChatFormatting.GRAY))
                    .forGoggles(tooltip);
            CreateLang.builder()
                    .add(Component.translatable("create_steam_turbine.boiler.goggle.mode_vanilla_hint").withStyle(ChatFormatting.DARK_GRAY))
                    .forGoggles(tooltip, 1);
        }
    }

    public static void appendSteamBar(List<Component> tooltip, BoilerData boiler, int tankSize) {
        SteamSnapshot snap = snapshot(boiler, tankSize);
        CreateLang.builder()
                .add(steamBarComponent(snap.fillSegments(), snap.barScale()))
                .forGoggles(tooltip, 1);
    }

    public static void appendSteamProduction(List<Component> tooltip, BoilerData boiler, int tankSize) {
        // Skips when any line reads exactly "Steam" or starts with "Steam:", so the label and
        // value pair is added at most once per tooltip.
        if (hasSteamProductionLine(tooltip)) {
            return;
        }
        SteamSnapshot snap = snapshot(boiler, tankSize);
        // Label and value on two separate lines.
        CreateLang.builder()
                .add(Component.literal("Steam").withStyle(ChatFormatting.GRAY))
                .forGoggles(tooltip);
        CreateLang.builder()
                .add(Component.literal(String.format(Locale.US, "%s mb/t", formatOneDecimal(snap.mbPerTick())))
                        .withStyle(ChatFormatting.AQUA))
                .forGoggles(tooltip, 1);
    }

    private static boolean hasModeLine(List<Component> tooltip) {
        for (Component line : tooltip) {
            String s = line.getString();
            if (s.contains("Vanilla Boiler") || s.contains("Pressurized Steam Boiler")) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSteamProductionLine(List<Component> tooltip) {
        for (int i = 0; i < tooltip.size(); i++) {
            String s = tooltip.get(i).getString();
            // The bar row begins "Steam..." and so does not count here; only a bare "Steam" label
            // or a "Steam:" prefix does.
            if (s.strip().equals("Steam") || s.startsWith("Steam:")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes lines mentioning "used", cuts lines off at "via", and drops repeated su values
     * following the stress capacity line.
     */
    public static void stripViaEngineLines(List<Component> tooltip) {
        // Walks backwards so that removing line i never shifts a line that is still to be checked;
        // matching is case-insensitive on the plain text.
        for (int i = tooltip.size() - 1; i >= 0; i--) {
            String plain = tooltip.get(i).getString();
            String lower = plain.toLowerCase(Locale.ROOT);
            if (lower.contains("used")) {
                tooltip.remove(i);
                continue;
            }
            int viaIdx = lower.indexOf("via");
            if (viaIdx >= 0) {
                // For example, "256 su via 2 engines" becomes "256 su", rebuilt as a plain aqua
                // literal without its former styling; a line that starts with "via" is dropped.
                String kept = plain.substring(0, viaIdx).stripTrailing();
                if (kept.isEmpty()) {
                    tooltip.remove(i);
                } else {
                    tooltip.set(i, Component.literal(kept).withStyle(ChatFormatting.AQUA));
                }
            }
        }
        // After the capacity line keep only the first su value, up to the steam rows.
        boolean afterCapacity = false;
        boolean keptCapacitySu = false;
        for (int i = 0; i < tooltip.size(); i++) {
            String plain = tooltip.get(i).getString().strip();
            String lower = plain.toLowerCase(Locale.ROOT);
            // Each stress capacity line resets keptCapacitySu, so every capacity section keeps its
            // own first su value.
            if (lower.contains("stress") && lower.contains("capacity")) {
                afterCapacity = true;
                keptCapacitySu = false;
                continue;
            }
            if (!afterCapacity) {
                continue;
            }
            if (lower.equals("steam") || lower.startsWith("steam")) {
                return;
            }
            // Only whole lines of digits and commas followed by su match, such as "1,024 su" or
            // "512su"; "1,024 su total" does not.
            if (plain.matches("[0-9,]+\\s*su")) {
                if (!keptCapacitySu) {
                    keptCapacitySu = true;
                } else {
                    tooltip.remove(i);
                    // Stepping back keeps the index on the line that moved into the removed slot.
                    i--;
                }
            }
        }
    }

    private static SteamSnapshot snapshot(BoilerData boiler, int tankSize) {
        // The caller must set the controller in BoilerGoggleContext first. With none set, level
        // stays 0, no green segments show, and only the rate reported by a BoilerSteamDisplay
        // boiler is used.
        FluidTankBlockEntity controller = BoilerGoggleContext.getController();
        double mbPerTick = 0.0;
        if (boiler instanceof BoilerSteamDisplay display) {
            mbPerTick = display.create_steam_turbine$getSteamMbPerTick();
        }
        int level = 0;
        if (controller != null) {
            level = CreateBoilerSteamAdapter.effectiveBoilerLevel(controller);
            // A reported rate of zero or below is replaced by an estimate from the effective
            // level; for example, level 4 with a per-level base of 10 gives 40.0.
            if (mbPerTick <= 0.0 && level > 0) {
                mbPerTick = level * SteamTurbineConfig.SERVER.baseSteamMbPerTickPerLevel.get();
            }
        }
        // Bar scale from Create's boiler max value, otherwise from heat, water supply and size.
        int barScale = 1;
        if (boiler instanceof BoilerDataAccessor accessor) {
            // Both branches floor the scale at 1, so the bar always has at least one colored
            // segment, even when it is all red.
            barScale = Math.max(1, accessor.create_steam_turbine$getMaxValue());
        } else {
            barScale = Math.max(
                    1,
                    Math.max(
                            boiler.passiveHeat ? 1 : boiler.activeHeat,
                            Math.max(
                                    boiler.getMaxHeatLevelForWaterSupply(),
                                    boiler.getMaxHeatLevelForBoilerSize(tankSize)
                            )
                    )
            );
        }
        // Clamped to the scale: level 9 on a scale of 6 fills 6 and leaves no red, and a negative
        // level fills none.
        int fillSegments = Math.max(0, Math.min(barScale, level));
        return new SteamSnapshot(fillSegments, barScale, mbPerTick);
    }

    private static MutableComponent steamBarComponent(int fillSegments, int barScale) {
        MutableComponent label = Component.literal("Steam").withStyle(ChatFormatting.GRAY)
                .append(Component.literal("... ").withStyle(ChatFormatting.DARK_GRAY));
        int grayPad = createGrayPad(barScale);

        // Green for the current level, red for the rest of the scale, gray as padding.
        MutableComponent bar = Component.empty()
                .append(bars(fillSegments, ChatFormatting.DARK_GREEN))
                .append(bars(barScale - fillSegments, ChatFormatting.DARK_RED))
                .append(bars(grayPad, ChatFormatting.DARK_GRAY));
        return label.append(bar);
    }

    // Pads up to the next multiple of 5, never past 18 segments in total.
    private static int createGrayPad(int maxValue) {
        // A scale of 3 pads 2 (total 5). A scale of 5 pads 5 (total 10), so an exact multiple
        // still pads to the next one. A scale of 17 pads only 1 (total 18). At 18 or more, the
        // negative cap is raised to 0.
        return Math.max(0, Math.min(18 - maxValue, (maxValue / 5 + 1) * 5 - maxValue));
    }

    private static MutableComponent bars(int count, ChatFormatting color) {
        if (count <= 0) {
            return Component.empty();
        }
        return Component.literal(Strings.repeat('|', count)).withStyle(color);
    }

    private record SteamSnapshot(int fillSegments, int barScale, double mbPerTick) {
    }

    private static String formatOneDecimal(double value) {
        // Locale.US fixes the dot decimal and comma grouping whatever the JVM default locale, so
        // 1234.56 becomes "1,234.6".
        return String.format(Locale.US, "%,.1f", value);
    }
}
