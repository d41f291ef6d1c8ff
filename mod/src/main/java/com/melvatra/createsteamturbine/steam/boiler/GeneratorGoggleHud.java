/*
 * Builds the goggle tooltip for a steam generator by appending lines to the caller's list in a
 * fixed order. The lines are a gold header with family, tier and efficiency, an indented usage
 * bar, a blank line, the steam use against the maximum throughput, SU and RPM, and at most one
 * status line. The class keeps no state, and every value shown comes from the arguments.
 */
package com.melvatra.createsteamturbine.steam.boiler;

import com.melvatra.createsteamturbine.content.node.SteamNodeTierStats;
import com.simibubi.create.foundation.utility.CreateLang;

import java.util.List;
import java.util.Locale;

import joptsimple.internal.Strings;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Compact Create-style goggle tooltip for the steam generator family.
 */
public final class GeneratorGoggleHud {

    /**
     * Total bar width in characters; the green and red runs together always fill all 24 because
     * useUnits is clamped to 0..24.
     */
    private static final int BAR_SEGMENTS = 24;

    private GeneratorGoggleHud() {
    }

    public static void append(
            List<Component> tooltip,
            SteamNodeTierStats stats,
            double steamUsedMbPerTick,
            double suOutput,
            double rpm,
            boolean claimedByController,
            boolean noSteam
    ) {
        // The efficiency multiplier becomes a rounded percent, e.g. 0.85 gives "85%" and 1.237
        // gives "124%".
        String header = String.format(
                Locale.US,
                "%s Mk%d - %.0f%% efficiency",
                stats.family(),
                stats.tier(),
                stats.efficiencyMultiplier() * 100.0D
        );
        CreateLang.builder()
                .add(Component.literal(header).withStyle(ChatFormatting.GOLD))
                .forGoggles(tooltip);

        // The 0.001 floor keeps the division below finite when the tier's maximum throughput is
        // zero or negative; the steam line also shows this floored value as the capacity.
        double max = Math.max(0.001D, stats.maxThroughputMbPerTick());
        // The ratio is clamped to 0..1, so overuse fills the whole bar; e.g. 3 of 8 mb/t gives
        // 0.375 and round(9.0) = 9 green segments with 15 red, while 12 of 8 gives 24 green.
        double util = Math.max(0.0D, Math.min(1.0D, steamUsedMbPerTick / max));
        int useUnits = (int) Math.round(util * BAR_SEGMENTS);
        CreateLang.builder()
                .add(useBar(useUnits))
                .forGoggles(tooltip, 1);
        // A blank line separates the header block from the details.
        tooltip.add(CommonComponents.EMPTY);

        CreateLang.builder()
                .add(Component.literal("Steam").withStyle(ChatFormatting.GRAY))
                .forGoggles(tooltip);

        CreateLang.builder()
                .add(Component.literal(String.format(
                        Locale.US,
                        "%s / %s mb/t",
                        formatOneDecimal(steamUsedMbPerTick),
                        formatOneDecimal(max)
                )).withStyle(ChatFormatting.AQUA))
                .forGoggles(tooltip, 1);

        CreateLang.builder()
                .add(Component.literal(String.format(Locale.US, "%s su at current speed", formatInt(suOutput))).withStyle(ChatFormatting.GRAY))
                .forGoggles(tooltip);

        CreateLang.builder()
                .add(Component.literal(String.format(Locale.US, "%s RPM", formatInt(rpm))).withStyle(ChatFormatting.GRAY))
                .forGoggles(tooltip);

        // The controller notice takes precedence, so the missing-steam warning shows only for an
        // unclaimed generator.
        if (claimedByController) {
            CreateLang.builder()
                    .add(Component.literal("Linked to Generator Controller — shaft SU suppressed").withStyle(ChatFormatting.GOLD))
                    .forGoggles(tooltip);
        } else if (noSteam) {
            CreateLang.builder()
                    .add(Component.literal("No STEAM — pipe into the TOP of the cap (block above)").withStyle(ChatFormatting.RED))
                    .forGoggles(tooltip);
        }
    }

    /**
     * The bar is a gray label, dark gray dots, then the used part in green followed by the unused
     * part in red.
     */
    private static MutableComponent useBar(int useUnits) {
        MutableComponent base = Component.literal("Steam").withStyle(ChatFormatting.GRAY)
                .append(Component.literal("..... ").withStyle(ChatFormatting.DARK_GRAY));
        return base.append(bars(useUnits, ChatFormatting.DARK_GREEN))
                .append(bars(BAR_SEGMENTS - useUnits, ChatFormatting.DARK_RED));
    }

    private static MutableComponent bars(int count, ChatFormatting color) {
        // A count of zero or less yields an empty component, e.g. the red run at full use.
        if (count <= 0) {
            return Component.empty();
        }
        return Component.literal(Strings.repeat('|', count)).withStyle(color);
    }

    /**
     * Rounds to a whole number with US thousands grouping, e.g. 12345.6 becomes "12,346".
     */
    private static String formatInt(double value) {
        return String.format(Locale.US, "%,.0f", value);
    }

    /**
     * Keeps one decimal with grouping, e.g. 1234.56 becomes "1,234.6".
     */
    private static String formatOneDecimal(double value) {
        return String.format(Locale.US, "%,.1f", value);
    }
}
