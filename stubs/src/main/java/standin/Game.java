// Stand-in for Minecraft (see README): only what the mod reaches.
package standin;

import java.util.concurrent.atomic.AtomicInteger;

import dev.ryanhcode.sable.companion.SableCompanion;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * One integrated game: the loaded mods, a server level with its player, and the client's level and
 * player that receive the server's updates. Each game has a dimension of its own, so nothing a
 * mod keeps per dimension carries from one game to the next.
 */
public final class Game {
    private static final AtomicInteger GAMES = new AtomicInteger();
    public final ServerLevel server;
    public final ClientLevel client;
    public final ServerPlayer player;
    public final LocalPlayer clientPlayer;

    public Game() {
        Launcher.launch();
        ResourceKey<Level> dimension = ResourceKey.create(Level.DIMENSION, ResourceLocation.withDefaultNamespace("world_" + GAMES.incrementAndGet()));
        server = new ServerLevel(dimension);
        client = new ClientLevel(dimension);
        server.linkClient(client);
        player = new ServerPlayer(server);
        clientPlayer = new LocalPlayer(client);
        Minecraft mc = Minecraft.getInstance();
        mc.runAllTasks();
        mc.level = client;
        mc.player = clientPlayer;
        mc.gameMode = new MultiPlayerGameMode(player);
        mc.hitResult = null;
        mc.setScreen(null);
        SableCompanion.INSTANCE.clearPlots();
    }

    /** Game ticks: the server level and its player, then the client level and its queued tasks. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            player.tick();
            client.tick();
            Minecraft.getInstance().runAllTasks();
        }
    }

    /** Places a block on the server, as a command would. */
    public void set(BlockPos pos, BlockState state) {
        server.setBlock(pos, state, 3);
    }

    /**
     * The server player's right-click on a block face with what is in its main hand: the block's
     * useItemOn, then useWithoutItem, then the item's useOn. Sneaking with an item in hand skips the
     * block.
     */
    public InteractionResult use(BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        ItemStack stack = player.getMainHandItem();
        BlockState state = server.getBlockState(pos);
        if (!(player.isShiftKeyDown() && !stack.isEmpty())) {
            ItemInteractionResult result = state.useItemOn(stack, server, player, InteractionHand.MAIN_HAND, hit);
            if (result.consumesAction()) {
                return result.result();
            }
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
                InteractionResult plain = state.useWithoutItem(server, player, hit);
                if (plain.consumesAction()) {
                    return plain;
                }
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    /** One frame of the client's HUD while its player looks at the block face; returns what was drawn. */
    public GuiGraphics renderHud(BlockPos lookingAt, Direction face) {
        Minecraft.getInstance().hitResult = new BlockHitResult(Vec3.atCenterOf(lookingAt), face, lookingAt, false);
        GuiGraphics graphics = new GuiGraphics(427, 240);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        return graphics;
    }

    /** Saves the server's block entity at the position and puts a fresh one, loaded from that save, in its place. */
    public BlockEntity reload(BlockPos pos) {
        CompoundTag saved = server.getBlockEntity(pos).saveWithoutMetadata(server.registryAccess());
        BlockEntity fresh = BlockEntity.loadStatic(pos, server.getBlockState(pos), saved, server.registryAccess());
        server.setBlockEntity(fresh);
        return fresh;
    }
}
