/*
 * Provides the controller GUI's menu, which syncs DATA_COUNT ints and has no item slots. On the
 * server, server() wraps the block entity's own ContainerData and keeps the block entity. On the
 * client, the public constructor reads the block position from the extra buffer and gets data
 * through resolveData, which falls back to an empty SimpleContainerData that the synced data slots
 * fill. Button clicks are passed by id to the controller at the stored position, and that position
 * also decides whether the menu stays open.
 */
package com.melvatra.createsteamturbine.menu;

import com.melvatra.createsteamturbine.content.blockentity.SteamTurbineControllerBlockEntity;
import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Server/client menu for the steam turbine controller GUI.
 */
public class SteamTurbineControllerMenu extends AbstractContainerMenu {
    /**
     * Both constructors check the ContainerData against this count and throw if it holds fewer
     * slots, so the block entity's menuData must supply at least this many ints.
     */
    public static final int DATA_COUNT = 15;

    private final BlockPos blockPos;
    private final ContainerData data;

    @Nullable
    private final SteamTurbineControllerBlockEntity blockEntity;

    /** Client: opened via {@code openMenu} with a {@link BlockPos} extra buffer. */
    public SteamTurbineControllerMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        super(ModMenuTypes.STEAM_TURBINE_CONTROLLER.get(), containerId);
        // Reads the one BlockPos the opener wrote into the buffer; resolveData, stillValid and
        // clickMenuButton all depend on it.
        this.blockPos = extraData.readBlockPos();
        this.data = resolveData(playerInventory, blockPos);
        // Client menus keep no block entity, so getBlockEntity returns null on that side.
        this.blockEntity = null;
        checkContainerDataCount(data, DATA_COUNT);
        // Registers every index so that changed server values are sent and copied into the
        // client's data.
        addDataSlots(data);
    }

    private SteamTurbineControllerMenu(int containerId, Inventory playerInventory, BlockPos blockPos, ContainerData data, @Nullable SteamTurbineControllerBlockEntity blockEntity) {
        super(ModMenuTypes.STEAM_TURBINE_CONTROLLER.get(), containerId);
        this.blockPos = blockPos;
        this.data = data;
        this.blockEntity = blockEntity;
        checkContainerDataCount(data, DATA_COUNT);
        addDataSlots(data);
    }

    /** Server: use the block entity's shared data. */
    public static SteamTurbineControllerMenu server(
            int containerId,
            Inventory playerInventory,
            SteamTurbineControllerBlockEntity blockEntity,
            ContainerData data
    ) {
        // Keeps the block entity so server-side code can reach it through getBlockEntity; its
        // position drives stillValid and clickMenuButton.
        return new SteamTurbineControllerMenu(containerId, playerInventory, blockEntity.getBlockPos(), data, blockEntity);
    }

    private static ContainerData resolveData(Inventory playerInventory, BlockPos pos) {
        // A controller loaded on the server supplies its own menuData. Otherwise an empty container
        // of DATA_COUNT slots is filled by the synced data slots: a client's controller holds no
        // telemetry, so its menuData would drop the synced readouts.
        if (!playerInventory.player.level().isClientSide()
                && playerInventory.player.level().getBlockEntity(pos) instanceof SteamTurbineControllerBlockEntity be) {
            return be.menuData();
        }
        return new SimpleContainerData(DATA_COUNT);
    }

    @Override
    public boolean stillValid(Player player) {
        // Turns false once the block at blockPos is no longer the controller block or the player
        // is out of reach, which closes the menu.
        return AbstractContainerMenu.stillValid(
                ContainerLevelAccess.create(player.level(), blockPos),
                player,
                ModBlocks.STEAM_TURBINE_CONTROLLER.get()
        );
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The id is handed unchanged to applyMenuAction, which gives the ids their meaning; if the
        // controller is gone, false is returned and the click does nothing.
        if (player.level().getBlockEntity(blockPos) instanceof SteamTurbineControllerBlockEntity be) {
            be.applyMenuAction(id);
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // With no item slots, shift-click never moves anything.
        return ItemStack.EMPTY;
    }

    public int getData(int index) {
        // Valid indexes are 0 to DATA_COUNT - 1; on the client these are the last values synced
        // from the server.
        return data.get(index);
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    @Nullable
    public SteamTurbineControllerBlockEntity getBlockEntity() {
        return blockEntity;
    }
}
