/*
 * Adds three steam readouts to Create's BoilerData: amount, capacity and mB per tick. They are
 * exposed through BoilerSteamDisplay, set by its setter, and written into and read back from the
 * tag that BoilerData's write and read handle, under keys prefixed with CST_. In the goggle
 * tooltip, a steam bar is inserted after the third forGoggles call, but only for an active boiler
 * whose controller, taken from BoilerGoggleContext, is pressurized. That context must be set
 * before the tooltip is built, or no bar appears.
 */
package com.melvatra.createsteamturbine.mixin;

import com.melvatra.createsteamturbine.steam.boiler.BoilerGoggleContext;
import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamDisplay;
import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamGoggleHud;
import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamMode;
import com.simibubi.create.content.fluids.tank.BoilerData;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a steam bar directly under Create's heat bar in boiler goggle tooltips.
 */
@Mixin(BoilerData.class)
public abstract class BoilerDataSteamHudMixin implements BoilerSteamDisplay {
    /**
     * These fields are added to every BoilerData; they stay 0 until the setter or a read tag fills
     * them.
     */
    @Unique
    private int create_steam_turbine$steamAmountMb;

    @Unique
    private int create_steam_turbine$steamCapacityMb;

    @Unique
    private double create_steam_turbine$steamMbPerTick;

    /**
     * Stores the three values exactly as given, with no clamping; a zero capacity or a negative
     * rate is kept as is.
     */
    @Override
    public void create_steam_turbine$setSteamDisplay(int amountMb, int capacityMb, double mbPerTick) {
        this.create_steam_turbine$steamAmountMb = amountMb;
        this.create_steam_turbine$steamCapacityMb = capacityMb;
        this.create_steam_turbine$steamMbPerTick = mbPerTick;
    }

    @Override
    public int create_steam_turbine$getSteamAmountMb() {
        return create_steam_turbine$steamAmountMb;
    }

    @Override
    public int create_steam_turbine$getSteamCapacityMb() {
        return create_steam_turbine$steamCapacityMb;
    }

    @Override
    public double create_steam_turbine$getSteamMbPerTick() {
        return create_steam_turbine$steamMbPerTick;
    }

    @Inject(method = "write()Lnet/minecraft/nbt/CompoundTag;", at = @At("RETURN"))
    private void create_steam_turbine$writeSteamHud(CallbackInfoReturnable<CompoundTag> cir) {
        // Extends, in place, the tag Create just built, so the three keys travel with the rest of
        // the boiler data.
        CompoundTag tag = cir.getReturnValue();
        if (tag == null) {
            return;
        }

        tag.putInt("CST_SteamAmount", create_steam_turbine$steamAmountMb);
        tag.putInt("CST_SteamCapacity", create_steam_turbine$steamCapacityMb);
        tag.putDouble("CST_SteamMbPerTick", create_steam_turbine$steamMbPerTick);
    }

    @Inject(
            method = "read",
            at = @At("RETURN")
    )
    private void create_steam_turbine$readSteamHud(CompoundTag tag, int maxBoilerTemperature, CallbackInfo ci) {
        if (tag == null) {
            return;
        }

        // A missing key falls back to zero, so a tag without these keys reads as empty storage
        // with no production.
        create_steam_turbine$steamAmountMb = tag.contains("CST_SteamAmount") ? tag.getInt("CST_SteamAmount") : 0;
        create_steam_turbine$steamCapacityMb = tag.contains("CST_SteamCapacity") ? tag.getInt("CST_SteamCapacity") : 0;
        create_steam_turbine$steamMbPerTick = tag.contains("CST_SteamMbPerTick") ? tag.getDouble("CST_SteamMbPerTick") : 0.0D;
    }

    /**
     * Ordinal 2 picks the third forGoggles call in addToGoggleTooltip, and shifting AFTER places
     * the bar just after the lines that call added, which the class comment puts right under the
     * heat bar.
     */
    @Inject(
            method = "addToGoggleTooltip",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/createmod/catnip/lang/LangBuilder;forGoggles(Ljava/util/List;I)V",
                    ordinal = 2,
                    shift = At.Shift.AFTER
            )
    )
    private void create_steam_turbine$steamBarUnderHeat(
            List<Component> tooltip,
            boolean isPlayerSneaking,
            int maxBoilerTemperature,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // The cast goes through Object because, to the compiler, the mixin class is not a
        // BoilerData.
        BoilerData self = (BoilerData)(Object)this;
        if (!self.isActive()) {
            return;
        }

        // Set by FluidTankSteamMixin at the head of the tank's tooltip; null means the tooltip was
        // not built through that path, so no bar is added.
        FluidTankBlockEntity controller = BoilerGoggleContext.getController();
        if (controller == null) {
            return;
        }

        // A boiler that is not pressurized keeps Create's plain tooltip.
        if (!BoilerSteamMode.isPressurized(controller)) {
            return;
        }

        BoilerSteamGoggleHud.appendSteamBar(tooltip, self, maxBoilerTemperature);
    }
}
