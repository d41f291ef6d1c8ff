/*
 * Intercepts Create's wrench handling on fluid tanks. On the server, a wrench click without
 * sneaking on a non-creative tank passes the block entity to BoilerSteamMode.toggle, and Create's
 * handling is cancelled only if that call returns true. Sneaking clicks, other block entities,
 * creative tanks and a false result all fall through to Create. On the client, the click is
 * reported as a success without running Create's handler.
 */
package com.melvatra.createsteamturbine.mixin;

import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamMode;
import com.simibubi.create.content.fluids.tank.CreativeFluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Right-clicking a fluid tank with a wrench toggles pressurized boiler mode;
 * while sneaking, the normal wrench behavior is kept.
 */
@Mixin(FluidTankBlock.class)
public abstract class FluidTankBlockMixin {
    @Inject(
            method = "onWrenched",
            at = @At("HEAD"),
            cancellable = true
    )
    private void create_steam_turbine$toggleBoilerMode(
            BlockState state,
            UseOnContext context,
            CallbackInfoReturnable<InteractionResult> cir
    ) {
        var level = context.getLevel();

        // A null player, as with a click from a non-player source, does not count as sneaking, so
        // it reaches the toggle with a null player.
        if (context.getPlayer() != null && context.getPlayer().isShiftKeyDown()) {
            return;
        }

        // The client answers SUCCESS before any tank check, so it skips Create's handler even in
        // cases where the server falls through to it.
        if (level.isClientSide()) {
            cir.setReturnValue(InteractionResult.SUCCESS);
            return;
        }

        BlockEntity be = level.getBlockEntity(context.getClickedPos());
        if (!(be instanceof FluidTankBlockEntity tank)) {
            return;
        }
        // Creative tanks never get a boiler mode, matching the creative skips in
        // FluidTankSteamMixin.
        if (tank instanceof CreativeFluidTankBlockEntity) {
            return;
        }

        // A false result leaves cir unset, so Create's normal wrench action runs.
        if (BoilerSteamMode.toggle(tank, context.getPlayer())) {
            cir.setReturnValue(InteractionResult.SUCCESS);
        }
    }
}
