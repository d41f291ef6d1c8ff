// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.HitResult;

/** The client: its level, player, screen and the tasks queued for its next frame. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    public final Font font = new Font();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Queued for the next frame, as a task from the network thread is. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host: runs the queued tasks. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }

    /** Host: the client side of a menu the server opened, with its screen. */
    public void openMenuFromServer(AbstractContainerMenu serverMenu, Component title, RegistryFriendlyByteBuf extraData) {
        if (player == null) {
            return;
        }
        AbstractContainerMenu clientMenu = serverMenu.getType().create(serverMenu.containerId, player.getInventory(), extraData);
        player.containerMenu = clientMenu;
        serverMenu.setSynchronizer((menu, id, value) -> clientMenu.setData(id, value));
        setScreen(MenuScreens.create(serverMenu.getType(), this, serverMenu.containerId, clientMenu, title));
    }
}
