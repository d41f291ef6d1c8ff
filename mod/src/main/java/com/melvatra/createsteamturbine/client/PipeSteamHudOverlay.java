/*
 * Shows the steam flow rate of the pipe under the crosshair as one line of text on the client HUD.
 * After each GUI render it checks, in order, that a level, a player and a hit result exist, that
 * the target is a block, that the block is pipe-like, and that some side of it exposes a fluid
 * handler holding working steam. Only then does it ask SteamNetworkManager.probePipe for the flow
 * rate. Rates at or below 0.01 mb/t draw nothing.
 */
package com.melvatra.createsteamturbine.client;

import com.melvatra.createsteamturbine.CreateSteamTurbineMod;
import com.melvatra.createsteamturbine.registry.ModFluids;
import com.melvatra.createsteamturbine.steam.network.SteamNetworkGraph;
import com.melvatra.createsteamturbine.steam.network.SteamNetworkManager;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

@EventBusSubscriber(modid = CreateSteamTurbineMod.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class PipeSteamHudOverlay {
    private PipeSteamHudOverlay() {
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Any of these can be null before a world is joined or while nothing is targeted.
        if (mc.level == null || mc.player == null || mc.hitResult == null) {
            return;
        }
        if (!(mc.hitResult instanceof BlockHitResult bhr)) {
            return;
        }
        if (!SteamNetworkGraph.isPipeLike(mc.level.getBlockState(bhr.getBlockPos()))) {
            return;
        }
        // A pipe-like block that holds no working steam is skipped before the network probe is
        // run.
        if (!pipeContainsSteam(mc, bhr.getBlockPos())) {
            return;
        }

        SteamNetworkManager.PipeProbe probe = SteamNetworkManager.probePipe(mc.level, bhr.getBlockPos());
        // The threshold hides a rate that is effectively zero, so a value such as 0.004 never
        // shows as "0.0 mb/t".
        if (probe.steamMbPerTick() <= 0.01D) {
            return;
        }

        // One decimal place, so a rate of 2.36 shows as "Steam 2.4 mb/t".
        String text = String.format("Steam %.1f mb/t", probe.steamMbPerTick());
        int x = 8;
        // The y value is measured from the bottom, so the text stays 40 pixels above the bottom
        // edge whatever the window height.
        int y = event.getGuiGraphics().guiHeight() - 40;
        // The final false turns off the drop shadow.
        event.getGuiGraphics().drawString(mc.font, Component.literal(text), x, y, 0xE6F7FF, false);
    }

    private static boolean pipeContainsSteam(Minecraft mc, BlockPos pos) {
        if (mc.level == null) {
            return false;
        }
        // Fluid capabilities are looked up per side, so all six faces are tried and the first tank
        // holding working steam ends the search.
        for (Direction side : Direction.values()) {
            IFluidHandler handler = mc.level.getCapability(Capabilities.FluidHandler.BLOCK, pos, side);
            if (handler == null) {
                continue;
            }
            for (int tank = 0; tank < handler.getTanks(); tank++) {
                FluidStack stack = handler.getFluidInTank(tank);
                if (!stack.isEmpty() && stack.is(ModFluids.WORKING_STEAM.get())) {
                    return true;
                }
            }
        }
        return false;
    }
}
