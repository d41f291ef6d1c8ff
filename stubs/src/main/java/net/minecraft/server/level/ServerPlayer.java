// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The server's player; its menus are mirrored on the client's player through the integrated game. */
public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** Opens the provider's menu here and, with the position as extra data, on the client. */
    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf();
        extraData.writeBlockPos(pos);
        Minecraft.getInstance().openMenuFromServer(menu, provider.getDisplayName(), extraData);
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }

    /** One tick: the open menu sends its changed data, and closes once it is no longer valid. */
    public void tick() {
        if (containerMenu != null) {
            containerMenu.broadcastChanges();
            if (!containerMenu.stillValid(this)) {
                closeContainer();
            }
        }
    }
}
