/*
 * Gives each Create fluid tank its own working-steam tank and a pressurized flag read from the
 * BOILER_DATA attachment. On each controller tick, the steam tank goes to BoilerSteamProducer.
 * While the tank is pressurized, its fluid capability is wrapped so the steam reserve comes before
 * the normal contents. Connectivity changes and non-client reads raise a flag that makes the next
 * controller tick run BoilerSteamMode.reconcileAfterConnectivity, while client sync reads remesh
 * the multiblock when the mode flips. The tooltip hooks wrap Create's goggle tooltip in
 * BoilerGoggleContext so BoilerData's injected steam bar can find the controller. Creative tanks
 * are skipped by the capability, tick and save/load hooks.
 */
package com.melvatra.createsteamturbine.mixin;

import com.melvatra.createsteamturbine.config.SteamTurbineConfig;
import com.melvatra.createsteamturbine.registry.ModAttachmentTypes;
import com.melvatra.createsteamturbine.registry.ModFluids;
import com.melvatra.createsteamturbine.steam.boiler.BoilerGoggleContext;
import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamAccess;
import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamGoggleHud;
import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamMode;
import com.melvatra.createsteamturbine.steam.boiler.BoilerSteamProducer;
import com.melvatra.createsteamturbine.steam.boiler.PreferSteamFluidHandler;
import com.melvatra.createsteamturbine.steam.boiler.PressurizedTankVisuals;
import com.simibubi.create.content.fluids.tank.CreativeFluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Optional Create boiler steam mode.
 *
 * <p>A boiler converts normal water only after it has been toggled to
 * pressurized mode with a wrench. The converted boiler exposes a prioritized
 * internal steam reserve that is drained first.</p>
 */
@Mixin(FluidTankBlockEntity.class)
public abstract class FluidTankSteamMixin implements BoilerSteamAccess {
    /**
     * This is the NBT key for the steam tank; renaming it means steam already saved under the old
     * key is no longer read.
     */
    private static final String NBT_STEAM = "CreateSteamTurbineSteam";

    @Unique
    private FluidTank create_steam_turbine$steamTank;

    @Unique
    private boolean create_steam_turbine$pressurizedSteamMode;

    /**
     * Raised by connectivity changes and non-client reads, and cleared only by a tick in which
     * this tank is the controller. A flag on a tank that is not the controller stays raised until
     * it becomes one.
     */
    @Unique
    private boolean create_steam_turbine$needsModeReconcile;

    @Override
    public FluidTank create_steam_turbine$getSteamTank() {
        // Goes through the lazy creator, so callers never get null.
        return create_steam_turbine$steamTank();
    }

    @Unique
    private FluidTank create_steam_turbine$steamTank() {
        // The tank is built on first use, and capacity is read from the server config at that
        // moment. A later config change does not resize a tank that already exists.
        if (create_steam_turbine$steamTank == null) {
            FluidTankBlockEntity self = (FluidTankBlockEntity)(Object)this;
            int cap = 16_000;
            try {
                cap = SteamTurbineConfig.SERVER.maxSteamStorageMb.get();
            } catch (Throwable ignored) {
                // Keep the default capacity if the config value is unavailable.
            }

            create_steam_turbine$steamTank = new FluidTank(cap) {
                @Override
                protected void onContentsChanged() {
                    // Every fill or drain marks the block entity for saving and sends its data to
                    // clients.
                    self.setChanged();
                    self.sendData();
                }

                @Override
                public boolean isFluidValid(FluidStack stack) {
                    // Only working steam is accepted, so fills with any other fluid add nothing to
                    // this tank.
                    return !stack.isEmpty() && stack.is(ModFluids.WORKING_STEAM.get());
                }
            };
        }
        return create_steam_turbine$steamTank;
    }

    @Inject(
            method = "handlerForCapability",
            at = @At("RETURN"),
            cancellable = true
    )
    private void create_steam_turbine$preferSteam(CallbackInfoReturnable<IFluidHandler> cir) {
        FluidTankBlockEntity self = (FluidTankBlockEntity)(Object)this;
        if (self instanceof CreativeFluidTankBlockEntity) {
            return;
        }
        // When the tank is not pressurized, Create's handler is returned untouched, so the steam
        // tank is not reachable through the capability.
        if (!BoilerSteamMode.isPressurized(self)) {
            return;
        }

        IFluidHandler original = cir.getReturnValue();
        if (original == null) {
            return;
        }
        // The wrapper takes the steam tank first and keeps Create's handler for the tank's normal
        // contents.
        cir.setReturnValue(new PreferSteamFluidHandler(BoilerSteamAccess.steamTankOf(self), original));
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void create_steam_turbine$produceSteam(CallbackInfo ci) {
        FluidTankBlockEntity self = (FluidTankBlockEntity)(Object)this;
        if (self instanceof CreativeFluidTankBlockEntity) {
            return;
        }

        // Only the controller acts on the flag and clears it, so reconciling happens once per
        // multiblock, after its connectivity has been updated.
        if (create_steam_turbine$needsModeReconcile && self.isController()) {
            create_steam_turbine$needsModeReconcile = false;
            BoilerSteamMode.reconcileAfterConnectivity(self);
        }

        if (self.isController()) {
            // Runs on every controller tick whether pressurized or not; the mode is not checked
            // here.
            BoilerSteamProducer.tickController(self, create_steam_turbine$steamTank());
        }
    }

    @Inject(method = "updateConnectivity", at = @At("RETURN"))
    private void create_steam_turbine$afterConnectivity(CallbackInfo ci) {
        FluidTankBlockEntity self = (FluidTankBlockEntity)(Object)this;
        // Connectivity updates on the client never schedule a reconcile.
        if (self.getLevel() == null || self.getLevel().isClientSide()) {
            return;
        }
        create_steam_turbine$needsModeReconcile = true;
    }

    @Inject(method = "write", at = @At("TAIL"))
    private void create_steam_turbine$writeSteam(
            CompoundTag tag,
            HolderLookup.Provider registries,
            boolean clientPacket,
            CallbackInfo ci
    ) {
        FluidTankBlockEntity self = (FluidTankBlockEntity)(Object)this;
        if (self instanceof CreativeFluidTankBlockEntity) {
            return;
        }

        // Written for every non-creative tank, controller or not, since each one owns its own
        // steam tank.
        tag.put(NBT_STEAM, create_steam_turbine$steamTank().writeToNBT(registries, new CompoundTag()));

        // Always write a Boiler tag, empty if Create did not add one.
        CompoundTag boiler = tag.contains("Boiler") ? tag.getCompound("Boiler") : new CompoundTag();
        tag.put("Boiler", boiler);
    }

    @Inject(method = "read", at = @At("TAIL"))
    private void create_steam_turbine$readSteam(
            CompoundTag tag,
            HolderLookup.Provider registries,
            boolean clientPacket,
            CallbackInfo ci
    ) {
        FluidTankBlockEntity self = (FluidTankBlockEntity)(Object)this;
        if (self instanceof CreativeFluidTankBlockEntity) {
            return;
        }

        // If the key is missing, the tank keeps its current contents instead of being emptied.
        if (tag.contains(NBT_STEAM)) {
            create_steam_turbine$steamTank().readFromNBT(registries, tag.getCompound(NBT_STEAM));
        }

        // Keeps the old value so that a client sync can tell whether the mode flipped.
        boolean before = create_steam_turbine$pressurizedSteamMode;
        // The flag is refreshed here from the attachment and compared only within this read.
        create_steam_turbine$pressurizedSteamMode = self.getData(ModAttachmentTypes.BOILER_DATA).isPressurized();

        // Server / disk load: reconcile the mode on the next controller tick.
        // Client sync packets: remesh right away when the mode changed.
        if (!clientPacket) {
            create_steam_turbine$needsModeReconcile = true;
        } else if (before != create_steam_turbine$pressurizedSteamMode
                && self.getLevel() != null
                && self.getLevel().isClientSide()) {
            // On the client, a mode flip arriving in a sync packet rebuilds the multiblock's
            // visuals right away instead of waiting for a tick.
            PressurizedTankVisuals.remeshMultiblock.accept(self);
        }
    }

    @Inject(method = "addToGoggleTooltip", at = @At("HEAD"))
    private void create_steam_turbine$goggleContextBegin(
            List<Component> tooltip,
            boolean isPlayerSneaking,
            CallbackInfoReturnable<Boolean> cir
    ) {
        FluidTankBlockEntity self = (FluidTankBlockEntity)(Object)this;
        // The tooltip of any tank in the multiblock refers to the controller; if getControllerBE
        // returns null, the tank itself is used.
        FluidTankBlockEntity controller = self.getControllerBE();
        BoilerGoggleContext.setController(controller != null ? controller : self);
    }

    @Inject(method = "addToGoggleTooltip", at = @At("RETURN"))
    private void create_steam_turbine$goggleContextEnd(
            List<Component> tooltip,
            boolean isPlayerSneaking,
            CallbackInfoReturnable<Boolean> cir
    ) {
        try {
            // Continues only when Create reported adding tooltip lines; a null return counts as
            // false.
            if (!Boolean.TRUE.equals(cir.getReturnValue())) {
                return;
            }

            FluidTankBlockEntity self = (FluidTankBlockEntity)(Object)this;
            FluidTankBlockEntity controller = self.getControllerBE();
            if (controller == null || controller.boiler == null || !controller.boiler.isActive()) {
                return;
            }

            // Mode is checked on the hovered tank, while the production figures come from the
            // controller's boiler and total tank size.
            boolean pressurized = BoilerSteamMode.isPressurized(self);
            BoilerSteamGoggleHud.appendModeHeader(tooltip, pressurized);
            if (pressurized) {
                BoilerSteamGoggleHud.stripViaEngineLines(tooltip);
                BoilerSteamGoggleHud.appendSteamProduction(tooltip, controller.boiler, controller.getTotalTankSize());
            }
        } finally {
            // The finally block clears the context on every path, including early returns and
            // exceptions, so a later tooltip never sees a stale controller; this call must pair
            // with the one at the head of the tooltip.
            BoilerGoggleContext.clear();
        }
    }
}
