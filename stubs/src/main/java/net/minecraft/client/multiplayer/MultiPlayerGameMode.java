// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

/** The client's actions, sent to its player on the integrated server. */
public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        if (serverPlayer.containerMenu != null && serverPlayer.containerMenu.containerId == containerId
                && serverPlayer.containerMenu.stillValid(serverPlayer)
                && serverPlayer.containerMenu.clickMenuButton(serverPlayer, buttonId)) {
            serverPlayer.containerMenu.broadcastChanges();
        }
    }
}
