/*
 * Block item for steam node blocks that refuses placement unless the spot above the placed block
 * is free and inside the build height. It builds its tooltip from SteamNodeTierStats, which it
 * looks up from the block's registry id.
 */
package com.melvatra.createsteamturbine.content.item;

import com.melvatra.createsteamturbine.content.node.SteamNodeTierStats;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** BlockItem with a tooltip showing tier / throughput / max SU / RPM. */
public class SteamNodeBlockItem extends BlockItem {
	public SteamNodeBlockItem(Block block, Properties properties) {
		super(block, properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		// BlockPlaceContext resolves where the block would actually go: the clicked block itself
		// if it can be replaced, otherwise the neighbour on the clicked face.
		BlockPos targetPos = new BlockPlaceContext(context).getClickedPos();
		// Refuse placement unless the block above the target is free as well.
		if (targetPos.getY() >= level.getMaxBuildHeight() - 1)
			return InteractionResult.FAIL;
		// The height check before this keeps above() inside the build range. For example, with a
		// max build height of 320, a target at Y 319 already failed there.
		if (!level.getBlockState(targetPos.above()).canBeReplaced())
			return InteractionResult.FAIL;
		// Vanilla placement still runs its own checks and may fail after both of these pass.
		return super.useOn(context);
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context,
		List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
		// Calling super first keeps the vanilla tooltip lines above the stats lines.
		super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
		ResourceLocation id = BuiltInRegistries.BLOCK.getKey(getBlock());
		// Stats are found only from the block's registry id, so each registered block maps to its
		// own tier.
		SteamNodeTierStats stats = SteamNodeTierStats.fromBlockId(id);
		// Computed once and shown on the Max Output line.
		double maxSu = stats.maxSuAtThroughput();
		tooltipComponents.add(Component
			.literal(String.format("%s Mk%d | Stand-alone steam generator", stats.family(), stats.tier()))
			.withStyle(ChatFormatting.GOLD));
		tooltipComponents.add(Component
			.literal(String.format("Max Throughput: %.0f mb/t", stats.maxThroughputMbPerTick()))
			.withStyle(ChatFormatting.GRAY));
		// The multiplier is shown as a percent, rounded by %.0f, so 0.85 shows as 85%.
		tooltipComponents.add(Component
			.literal(String.format("Efficiency: %.0f%% (%.0f SU/mb)", stats.efficiencyMultiplier() * 100.0, stats.suPerMb()))
			.withStyle(ChatFormatting.AQUA));
		tooltipComponents.add(Component
			.literal(String.format("Max Output: %.0f SU @ %.0f RPM", maxSu, stats.maxRpm()))
			.withStyle(ChatFormatting.GREEN));
		tooltipComponents.add(Component
			.literal("Right-click with another Mk block to upgrade")
			.withStyle(ChatFormatting.DARK_GRAY));
	}
}
