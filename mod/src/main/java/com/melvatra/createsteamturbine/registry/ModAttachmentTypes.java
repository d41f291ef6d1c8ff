/*
 * Holds this mod's data attachment types in a deferred register. The boiler data holder can only
 * be read after register has hooked that register to the mod event bus.
 */
package com.melvatra.createsteamturbine.registry;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.melvatra.createsteamturbine.data.BoilerDataAttachment;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachmentTypes {
    /**
     * Entries are created under this mod's id when the bus fires registration, not when this class
     * loads.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, CreateSteamTurbineMod.MOD_ID);

    /**
     * A tank's boiler steam mode. It is saved with the tank and reaches clients with its data; a
     * tank without one starts unpressurized.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<BoilerDataAttachment>> BOILER_DATA =
            ATTACHMENT_TYPES.register("boiler_data", () -> AttachmentType.builder(() -> new BoilerDataAttachment())
                    .serialize(BoilerDataAttachment.CODEC.codec())
                    .sync(BoilerDataAttachment.STREAM_CODEC)
                    .build());

    private ModAttachmentTypes() {
    }

    public static void register(IEventBus modBus) {
        // Without this call, the deferred register is never bound and BOILER_DATA never resolves.
        ATTACHMENT_TYPES.register(modBus);
    }
}
