// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
