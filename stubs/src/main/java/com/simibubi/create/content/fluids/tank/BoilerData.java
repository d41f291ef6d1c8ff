// Stand-in for Create (see README): only what the mod reaches.
package com.simibubi.create.content.fluids.tank;

import java.util.List;
import java.util.Locale;

import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.utility.CreateLang;

import joptsimple.internal.Strings;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

/**
 * A tank's boiler. Steam engines on the tank make it active; heaters under its bottom layer give
 * heat (a smouldering burner passive heat, a kindled one 1 and a seething one 2 levels each); every
 * 1000 mB of water in it supplies one level, and every four tank blocks allow one level.
 */
public class BoilerData {
    public static final int MAX_LEVEL = 18;
    public int attachedEngines;
    public boolean passiveHeat;
    public int activeHeat;
    public float waterSupply;
    private int maxValue;
    private long lastTick = Long.MIN_VALUE;

    public boolean isActive() {
        return attachedEngines > 0;
    }

    public int getTheoreticalHeatLevel() {
        return passiveHeat ? 1 : activeHeat;
    }

    public int getMaxHeatLevelForWaterSupply() {
        return (int) Math.min(MAX_LEVEL, waterSupply / 10);
    }

    public int getMaxHeatLevelForBoilerSize(int boilerSize) {
        return Math.min(MAX_LEVEL, boilerSize / 4);
    }

    /** The level the boiler runs at: the least of heat, water and size. */
    public int getLevel(int boilerSize) {
        return Math.max(0, Math.min(getTheoreticalHeatLevel(), Math.min(getMaxHeatLevelForWaterSupply(), getMaxHeatLevelForBoilerSize(boilerSize))));
    }

    /** What each engine gets of the boiler's level, from 0 to 1. */
    public float getEngineEfficiency(int boilerSize) {
        return isActive() ? Math.min(1f, getLevel(boilerSize) / (float) attachedEngines) : 0f;
    }

    /** Counts the engines on the tank, then refreshes heat and water. */
    public void evaluate(FluidTankBlockEntity controller) {
        Level level = controller.getLevel();
        BlockPos origin = controller.getController();
        int engines = 0;
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-1, 0, -1), origin.offset(controller.getWidth(), controller.getHeight() - 1, controller.getWidth()))) {
            if (level.getBlockEntity(pos) instanceof SteamEngineBlockEntity engine && engine.getTank() != null
                    && engine.getTank().getControllerBE() == controller) {
                engines++;
            }
        }
        attachedEngines = engines;
        updateTemperature(controller);
        updateWater(controller);
    }

    /** Heat from the heaters under the tank's bottom layer; true when it changed. */
    public boolean updateTemperature(FluidTankBlockEntity controller) {
        Level level = controller.getLevel();
        BlockPos origin = controller.getController().below();
        int heat = 0;
        boolean passive = false;
        for (BlockPos pos : BlockPos.betweenClosed(origin, origin.offset(controller.getWidth() - 1, 0, controller.getWidth() - 1))) {
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof BlazeBurnerBlock) {
                BlazeBurnerBlock.HeatLevel heatLevel = state.getValue(BlazeBurnerBlock.HEAT_LEVEL);
                heat += heatLevel == BlazeBurnerBlock.HeatLevel.SEETHING ? 2 : heatLevel == BlazeBurnerBlock.HeatLevel.KINDLED ? 1 : 0;
                passive |= heatLevel == BlazeBurnerBlock.HeatLevel.SMOULDERING;
            }
        }
        boolean nowPassive = heat == 0 && passive;
        boolean changed = heat != activeHeat || nowPassive != passiveHeat;
        activeHeat = heat;
        passiveHeat = nowPassive;
        return changed;
    }

    private void updateWater(FluidTankBlockEntity controller) {
        var fluid = controller.getTankInventory().getFluid();
        waterSupply = fluid.is(Fluids.WATER) ? fluid.getAmount() / 100f : 0;
    }

    /** Runs on every tank tick; once a game tick an active boiler refreshes its heat and water. */
    public void tick(FluidTankBlockEntity controller) {
        Level level = controller.getLevel();
        if (!isActive() || level.getGameTime() == lastTick) {
            return;
        }
        lastTick = level.getGameTime();
        boolean changed = updateTemperature(controller);
        float water = waterSupply;
        updateWater(controller);
        if (changed || water != waterSupply) {
            controller.notifyUpdate();
        }
    }

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Engines", attachedEngines);
        tag.putBoolean("PassiveHeat", passiveHeat);
        tag.putInt("ActiveHeat", activeHeat);
        tag.putFloat("Supply", waterSupply);
        return tag;
    }

    public void read(CompoundTag tag, int boilerSize) {
        attachedEngines = tag.getInt("Engines");
        passiveHeat = tag.getBoolean("PassiveHeat");
        activeHeat = tag.getInt("ActiveHeat");
        waterSupply = tag.getFloat("Supply");
        maxValue = Math.max(getTheoreticalHeatLevel(), Math.max(getMaxHeatLevelForWaterSupply(), getMaxHeatLevelForBoilerSize(boilerSize)));
    }

    /**
     * The boiler's goggle lines: its level, bars for size, water and heat (the heat bar is the third
     * indented line), then the stress capacity it gives its engines.
     */
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking, int boilerSize) {
        if (!isActive()) {
            return false;
        }
        maxValue = Math.max(getTheoreticalHeatLevel(), Math.max(getMaxHeatLevelForWaterSupply(), getMaxHeatLevelForBoilerSize(boilerSize)));
        int level = getLevel(boilerSize);
        CreateLang.builder().add(Component.literal("Boiler Status: Level " + level).withStyle(ChatFormatting.GRAY)).forGoggles(tooltip);
        CreateLang.builder().add(bar("Size", getMaxHeatLevelForBoilerSize(boilerSize))).forGoggles(tooltip, 1);
        CreateLang.builder().add(bar("Water", getMaxHeatLevelForWaterSupply())).forGoggles(tooltip, 1);
        CreateLang.builder().add(bar("Heat", getTheoreticalHeatLevel())).forGoggles(tooltip, 1);
        tooltip.add(Component.empty());
        int capacity = level * 16384;
        CreateLang.builder().add(Component.literal("Stress Capacity").withStyle(ChatFormatting.GRAY)).forGoggles(tooltip);
        CreateLang.builder().add(Component.literal(String.format(Locale.US, "%,d su", capacity)).withStyle(ChatFormatting.AQUA)).forGoggles(tooltip, 1);
        CreateLang.builder().add(Component.literal(String.format(Locale.US, "%,d su via %d engines", capacity / attachedEngines, attachedEngines)).withStyle(ChatFormatting.AQUA)).forGoggles(tooltip, 1);
        CreateLang.builder().add(Component.literal(String.format(Locale.US, "%d%% used", level == 0 ? 0 : 100)).withStyle(ChatFormatting.DARK_GRAY)).forGoggles(tooltip, 1);
        return true;
    }

    private MutableComponent bar(String label, int value) {
        return Component.literal(label + " ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(Strings.repeat('|', value)).withStyle(ChatFormatting.DARK_GREEN))
                .append(Component.literal(Strings.repeat('|', Math.max(0, maxValue - value))).withStyle(ChatFormatting.DARK_RED));
    }
}
