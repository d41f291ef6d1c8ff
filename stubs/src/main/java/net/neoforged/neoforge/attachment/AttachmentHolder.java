// Stand-in for NeoForge (see README): only what the mod reaches.
package net.neoforged.neoforge.attachment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Data attachments by type; a missing one is made from its type's default. */
public abstract class AttachmentHolder {
    public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    public <T> T setData(AttachmentType<T> type, T data) {
        @SuppressWarnings("unchecked")
        T old = (T) attachments.put(type, data);
        return old;
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        return setData(type.get(), data);
    }

    /**
     * The registries argument goes unused here, while NeoForge passes it to each serializer.
     */
    protected CompoundTag serializeAttachments(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.codec() != null) {
                write(tag, type, value);
            }
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> void write(CompoundTag tag, AttachmentType<T> type, Object value) {
        type.codec().write(tag, NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), (T) value);
    }

    protected void deserializeAttachments(HolderLookup.Provider registries, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            // Keys are read with parse, while NeoForge uses tryParse and logs and skips a key that
            // is not a valid location.
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            // An unknown or unserialized type is skipped silently here; NeoForge also skips it but
            // logs an error.
            if (type != null && type.codec() != null) {
                attachments.put(type, type.codec().read(tag, key));
            }
        }
    }

    /** Host: copies the attachments that sync, through their stream codecs, from the server's holder. */
    public void syncAttachmentsFrom(AttachmentHolder source) {
        source.attachments.forEach((type, value) -> {
            if (type.streamCodec() != null) {
                attachments.put(type, roundTrip(type, value));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(AttachmentType<T> type, Object value) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        type.streamCodec().encode(buf, (T) value);
        return type.streamCodec().decode(buf);
    }
}
