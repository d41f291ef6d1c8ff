/*
 * Manages a tank boiler's pressurized mode, stored in a BOILER_DATA attachment on every tank part,
 * and keeps the steam buffer consistent with it. toggle flips the controller's flag, copies it to
 * each part, and empties the steam buffer when switching off. It then sends each part to clients
 * and refreshes capabilities and block updates across the multiblock. reconcileAfterConnectivity
 * merges the parts' flags and steam into the controller after Create rebuilds the multiblock.
 * Every walk covers the width by height by width box starting at the controller's getController
 * position.
 */
package com.melvatra.createsteamturbine.steam.boiler;

import com.melvatra.createsteamturbine.data.BoilerDataAttachment;
import com.melvatra.createsteamturbine.registry.ModAttachmentTypes;
import com.simibubi.create.content.fluids.tank.CreativeFluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public final class BoilerSteamMode {
    private BoilerSteamMode() {
    }

    public static boolean isPressurized(FluidTankBlockEntity tankPart) {
        if (tankPart == null) {
            return false;
        }
        // The mode is read from the controller's attachment, or from the part's own attachment
        // when the part reports no controller.
        FluidTankBlockEntity controller = controllerOf(tankPart);
        if (controller == null) {
            controller = tankPart;
        }
        return controller.getData(ModAttachmentTypes.BOILER_DATA).isPressurized();
    }

    public static FluidTankBlockEntity controllerOf(FluidTankBlockEntity tankPart) {
        if (tankPart == null) {
            return null;
        }
        // Unlike toggle, a part without a controller is treated as its own controller here.
        FluidTankBlockEntity controller = tankPart.getControllerBE();
        return controller != null ? controller : tankPart;
    }

    /**
     * Toggles pressurized mode on the multiblock controller and propagates to every tank part.
     */
    public static boolean toggle(FluidTankBlockEntity tankPart, Player player) {
        // tankPart must be non-null. A part that reports no controller cannot be toggled, and
        // false is returned.
        FluidTankBlockEntity controller = tankPart.getControllerBE();
        if (controller == null) {
            return false;
        }
        Level level = controller.getLevel();
        // Returns false without changes when there is no level or on the client, so only the
        // server flips the flag.
        if (level == null || level.isClientSide) {
            return false;
        }
        // Creative tanks are never switched; false tells the caller nothing happened.
        if (controller instanceof CreativeFluidTankBlockEntity) {
            return false;
        }

        BoilerDataAttachment attachment = controller.getData(ModAttachmentTypes.BOILER_DATA);
        boolean next = !attachment.isPressurized();
        attachment.setPressurized(next);
        // The controller's attachment is set first, then every part in the box, the controller
        // included, gets the same value.
        applyToMultiblock(controller, next);

        // Switching back to vanilla empties the controller's steam buffer, since the producer
        // fills it and the engine outlet exposes it only in pressurized mode.
        if (!next) {
            FluidTank steam = BoilerSteamAccess.steamTankOf(controller);
            if (steam != null && !steam.isEmpty()) {
                steam.setFluid(FluidStack.EMPTY);
            }
        }

        // Marks and sends the controller, then sends every part, so clients see the new mode on
        // each block of the multiblock.
        controller.setChanged();
        controller.sendData();
        syncMultiblock(controller);
        // Run after the data changes so fluid handler lookups at each tank position are resolved
        // again under the new mode.
        invalidateTankCapabilities(controller);

        BlockPos pos = controller.getBlockPos();
        // A null player makes the sound play for every nearby player; turning on uses a lower
        // pitch (0.85) than turning off (1.05).
        level.playSound(
                null,
                pos,
                next ? SoundEvents.COPPER_BULB_TURN_ON : SoundEvents.COPPER_BULB_TURN_OFF,
                SoundSource.BLOCKS,
                0.85F,
                next ? 0.85F : 1.05F
        );
        return true;
    }

    /**
     * After Create rebuilds tank connectivity, parts can disagree on mode or steam, so
     * normalize mode and merge steam under the surviving controller.
     */
    public static void reconcileAfterConnectivity(FluidTankBlockEntity anyPart) {
        FluidTankBlockEntity controller = controllerOf(anyPart);
        // Server only; client-side calls and creative tanks leave every part unchanged.
        if (controller == null || controller.getLevel() == null || controller.getLevel().isClientSide) {
            return;
        }
        if (controller instanceof CreativeFluidTankBlockEntity) {
            return;
        }

        // Any single pressurized part makes the whole rebuilt multiblock pressurized, so joining a
        // pressurized tank to a vanilla one yields a pressurized boiler.
        boolean pressurizedAnywhere = false;
        FluidStack mergedSteam = FluidStack.EMPTY;

        BlockPos origin = controller.getController();
        int width = Math.max(1, controller.getWidth());
        int height = Math.max(1, controller.getHeight());
        Level level = controller.getLevel();

        for (int y = 0; y < height; y++) {
            for (int z = 0; z < width; z++) {
                for (int x = 0; x < width; x++) {
                    BlockEntity be = level.getBlockEntity(origin.offset(x, y, z));
                    if (!(be instanceof FluidTankBlockEntity part)) {
                        continue;
                    }
                    BoilerDataAttachment attachment = part.getData(ModAttachmentTypes.BOILER_DATA);
                    if (attachment.isPressurized()) {
                        pressurizedAnywhere = true;
                    }
                    // The part's own tank: steamTankOf would give the controller's for every part.
                    FluidTank steam = part instanceof BoilerSteamAccess access ? access.create_steam_turbine$getSteamTank() : null;
                    if (steam == null || steam.isEmpty()) {
                        continue;
                    }
                    // The first non-empty buffer is copied, so growing the merge never changes
                    // that part's tank; later buffers of another fluid or other components are not
                    // added.
                    if (mergedSteam.isEmpty()) {
                        mergedSteam = steam.getFluid().copy();
                    } else if (FluidStack.isSameFluidSameComponents(mergedSteam, steam.getFluid())) {
                        mergedSteam.grow(steam.getFluidAmount());
                    }
                    // Non-controller parts are emptied so their steam exists only in the merge;
                    // the controller's own tank is overwritten below instead.
                    if (part != controller) {
                        steam.setFluid(FluidStack.EMPTY);
                    }
                }
            }
        }

        // Writes the combined flag to every part, replacing the per-part values read in the loop.
        applyToMultiblock(controller, pressurizedAnywhere);

        FluidTank controllerSteam = BoilerSteamAccess.steamTankOf(controller);
        if (controllerSteam != null && !mergedSteam.isEmpty()) {
            // Clamped to the controller's capacity: 300 mB in the controller plus 500 mB in
            // another part, with a 600 mB capacity, leaves 600 mB.
            if (mergedSteam.getAmount() > controllerSteam.getCapacity()) {
                mergedSteam.setAmount(controllerSteam.getCapacity());
            }
            controllerSteam.setFluid(mergedSteam);
        }

        controller.setChanged();
        controller.sendData();
        invalidateTankCapabilities(controller);
    }

    /**
     * No-op without a level. Unlike toggle, it checks neither side nor tank type and sends no
     * data; it only marks each part changed.
     */
    public static void applyToMultiblock(FluidTankBlockEntity controller, boolean pressurized) {
        Level level = controller.getLevel();
        if (level == null) {
            return;
        }
        BlockPos origin = controller.getController();
        int width = Math.max(1, controller.getWidth());
        int height = Math.max(1, controller.getHeight());
        for (int y = 0; y < height; y++) {
            for (int z = 0; z < width; z++) {
                for (int x = 0; x < width; x++) {
                    BlockEntity be = level.getBlockEntity(origin.offset(x, y, z));
                    if (!(be instanceof FluidTankBlockEntity part)) {
                        continue;
                    }
                    BoilerDataAttachment attachment = part.getData(ModAttachmentTypes.BOILER_DATA);
                    attachment.setPressurized(pressurized);
                    // Stored back with setData and marked changed so each part saves the new flag.
                    part.setData(ModAttachmentTypes.BOILER_DATA, attachment);
                    part.setChanged();
                }
            }
        }
    }

    private static void syncMultiblock(FluidTankBlockEntity controller) {
        Level level = controller.getLevel();
        if (level == null) {
            return;
        }
        BlockPos origin = controller.getController();
        int width = Math.max(1, controller.getWidth());
        int height = Math.max(1, controller.getHeight());
        for (int y = 0; y < height; y++) {
            for (int z = 0; z < width; z++) {
                for (int x = 0; x < width; x++) {
                    BlockEntity be = level.getBlockEntity(origin.offset(x, y, z));
                    if (be instanceof FluidTankBlockEntity part) {
                        part.sendData();
                    }
                }
            }
        }
    }

    /**
     * Visits every position in the box, including those without a tank block entity, and sends a
     * full block update with the unchanged state for each.
     */
    private static void invalidateTankCapabilities(FluidTankBlockEntity controller) {
        Level level = controller.getLevel();
        if (level == null) {
            return;
        }
        BlockPos origin = controller.getController();
        int width = Math.max(1, controller.getWidth());
        int height = Math.max(1, controller.getHeight());
        for (int y = 0; y < height; y++) {
            for (int z = 0; z < width; z++) {
                for (int x = 0; x < width; x++) {
                    BlockPos part = origin.offset(x, y, z);
                    level.invalidateCapabilities(part);
                    BlockState state = level.getBlockState(part);
                    level.sendBlockUpdated(part, state, state, Block.UPDATE_ALL);
                }
            }
        }
    }
}
