package com.melvatra.createsteamturbine.menu;

import com.melvatra.createsteamturbine.content.blockentity.SteamTurbineControllerBlockEntity;
import com.melvatra.createsteamturbine.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class SteamTurbineControllerMenu extends AbstractContainerMenu {
	public static final int DATA_COUNT = 15;

	private final BlockPos blockPos;
	private final ContainerData data;
	@Nullable
	private final SteamTurbineControllerBlockEntity blockEntity;

	public SteamTurbineControllerMenu(int containerId, Inventory playerInventory,
				  RegistryFriendlyByteBuf extraData) {
		super((MenuType<?>) ModMenuTypes.STEAM_TURBINE_CONTROLLER.get(), containerId);
		this.blockPos = extraData.readBlockPos();
		this.data = resolveData(playerInventory, blockPos);
		this.blockEntity = null;
		checkContainerDataCount(data, DATA_COUNT);
		addDataSlots(data);
	}

	private SteamTurbineControllerMenu(int containerId, Inventory playerInventory, BlockPos blockPos,
			ContainerData data, @Nullable SteamTurbineControllerBlockEntity blockEntity) {
		super((MenuType<?>) ModMenuTypes.STEAM_TURBINE_CONTROLLER.get(), containerId);
		this.blockPos = blockPos;
		this.data = data;
		this.blockEntity = blockEntity;
		checkContainerDataCount(data, DATA_COUNT);
		addDataSlots(data);
	}

	/** Server-side menu backed by the live block entity. */
	public static SteamTurbineControllerMenu server(int containerId, Inventory playerInventory,
			SteamTurbineControllerBlockEntity blockEntity, ContainerData data) {
		return new SteamTurbineControllerMenu(containerId, playerInventory, blockEntity.getBlockPos(),
			data, blockEntity);
	}

	private static ContainerData resolveData(Inventory playerInventory, BlockPos pos) {
		if (playerInventory.player.level()
			.getBlockEntity(pos) instanceof SteamTurbineControllerBlockEntity be)
			return be.menuData();
		return new SimpleContainerData(DATA_COUNT);
	}

	@Override
	public boolean stillValid(Player player) {
		return player.level()
			.getBlockEntity(blockPos) instanceof SteamTurbineControllerBlockEntity;
	}

	@Override
	public boolean clickMenuButton(Player player, int id) {
		if (player.level()
			.getBlockEntity(blockPos) instanceof SteamTurbineControllerBlockEntity be) {
			be.applyMenuAction(id);
			return true;
		}
		return false;
	}

	@Override
	public ItemStack quickMoveStack(Player playerIn, int index) {
		return ItemStack.EMPTY;
	}

	public int getData(int index) {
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
