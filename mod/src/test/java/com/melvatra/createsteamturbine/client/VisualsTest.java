/*
 * Checks three client-side visuals, each in its own Game. Wrenching a formed tank queues a remesh
 * that reaches every part and their chunk section once the client runs its tasks. A stub baked
 * model passed through Create's tank model shows which casing sprites appear before and after
 * pressurizing. The one renderer registered for the node block entity type records a frame per
 * render, naming the model, texture and light it used.
 */
package com.melvatra.createsteamturbine.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatra.createsteamturbine.registry.ModBlockEntityTypes;
import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.steam.Boilers;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllSpriteShifts;
import com.simibubi.create.content.fluids.tank.FluidTankModel;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.renderer.GeoBlockRenderer;
import standin.Game;

/** J18: the tank remesh on a mode change, the pressurized casing sprites and the node's GeckoLib renderer. */
class VisualsTest {
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);

    @Test
    void aModeChangeOnTheClientRemeshesTheWholeTankOnce() {
        Game game = new Game();
        Boilers.tank(game, ORIGIN, 2, 1);
        List<BlockPos> parts = List.of(ORIGIN, ORIGIN.offset(1, 0, 0), ORIGIN.offset(0, 0, 1), ORIGIN.offset(1, 0, 1));
        // Both queues are emptied first so that only the marks made by the wrench are counted
        // below.
        Minecraft.getInstance().levelRenderer.changedBlocks.clear();
        Minecraft.getInstance().levelRenderer.dirtySections.clear();
        Boilers.wrench(game, ORIGIN, false);
        // The wrench acts on the server, while the client's model data request sits in the client
        // task queue and only runs when that queue is drained on the next line.
        assertEquals(0, game.client.getBlockEntity(ORIGIN).modelDataRequests, "the remesh waits for the client's next frame");
        Minecraft.getInstance().runAllTasks();
        for (BlockPos part : parts) {
            assertEquals(1, game.client.getBlockEntity(part).modelDataRequests, "one remesh for every part");
            assertEquals(1, Minecraft.getInstance().levelRenderer.changedBlocks.stream().filter(part::equals).count());
        }
        // All four parts lie at x and z of 0 or 1 and y 64, so they share one section: 0 >> 4, 64
        // >> 4 and 0 >> 4 give (0, 4, 0), and it is dirtied once.
        assertEquals(List.of(List.of(0, 4, 0)), List.copyOf(Minecraft.getInstance().levelRenderer.dirtySections));
    }

    @Test
    void aPressurizedTanksCasingTakesThePressurizedSprites() {
        Game game = new Game();
        Boilers.tank(game, ORIGIN, 1, 1);
        // The stub gives no unculled quads and one quad per face, with Create's tank top sprite on
        // the up and down faces and its side sprite elsewhere, so any change in the names read
        // back comes from the tank model's sprite shifting.
        FluidTankModel model = FluidTankModel.standard((state, side, rand) -> side == null ? List.of()
                : List.of(new BakedQuad(side, (side.getAxis() == Direction.Axis.Y ? AllSpriteShifts.FLUID_TANK_TOP : AllSpriteShifts.FLUID_TANK).getOriginal())));
        assertEquals(List.of("create:block/fluid_tank_top_connected", "create:block/fluid_tank_connected"), sprites(game, model));
        Boilers.wrench(game, ORIGIN, false);
        assertEquals(List.of("create_steam_turbine:block/pressurized_fluid_tank_top_connected", "create_steam_turbine:block/pressurized_fluid_tank_connected"),
                sprites(game, model));
    }

    /** The sprites of the tank's bottom and north faces, as the chunk mesher would build them. */
    private static List<String> sprites(Game game, FluidTankModel model) {
        ModelData data = model.getModelData(game.client, ORIGIN, game.client.getBlockState(ORIGIN), ModelData.EMPTY);
        List<BakedQuad> quads = model.getQuads(game.client.getBlockState(ORIGIN), null, RandomSource.create(), data, null);
        return List.of(quads.get(0).getSprite().toString(), quads.get(2).getSprite().toString());
    }

    @Test
    void theNodeRendersWithItsFamilysModelItsTiersTextureAndBrightenedLight() {
        Game game = new Game();
        BlockPos fan = new BlockPos(0, 64, 0);
        BlockPos turbine = new BlockPos(5, 64, 0);
        game.set(fan, ModBlocks.AXIAL_FAN_MK3.get().defaultBlockState());
        game.set(turbine, ModBlocks.TURBINE_NODE_MK2.get().defaultBlockState());
        // Every block around both nodes is set fully dark, from one block out on each side to one
        // block above.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-1, 64, -1), new BlockPos(6, 65, 1))) {
            game.client.setLight(pos, 0, 0);
        }
        game.client.setLight(turbine.offset(1, 1, 0), 4, 12);
        BlockEntityRenderer<BlockEntity> renderer = BlockEntityRenderers.getRenderer(ModBlockEntityTypes.STEAM_GENERATOR_NODE.get());
        renderer.render(game.client.getBlockEntity(fan), 0, new PoseStack(), null, 0, 0);
        GeoBlockRenderer.Frame frame = ((GeoBlockRenderer<?>) renderer).lastFrame();
        assertEquals("create_steam_turbine:geo/block/axialfan.geo.json", frame.model().toString());
        assertEquals("create_steam_turbine:textures/block/axialfan_mk3.png", frame.texture().toString());
        // Even with all nearby light at zero, the fan is drawn at 9 block light and 9 sky light.
        assertEquals(LightTexture.pack(9, 9), frame.packedLight());
        assertTrue(frame.playing() == null, "a still node does not spin");

        renderer.render(game.client.getBlockEntity(turbine), 0, new PoseStack(), null, 0, 0);
        frame = ((GeoBlockRenderer<?>) renderer).lastFrame();
        assertEquals("create_steam_turbine:geo/block/turbine.geo.json", frame.model().toString());
        assertEquals("create_steam_turbine:animations/block/turbine.animation.json", frame.animation().toString());
        // The turbine still takes the axial fan texture of its tier, here Mk2.
        assertEquals("create_steam_turbine:textures/block/axialfan_mk2.png", frame.texture().toString());
        // Only the block up and east of the turbine was lit, with 4 and 12, and this raises the
        // turbine's block-light half to 12 while the sky half stays at 9.
        assertEquals(LightTexture.pack(12, 9), frame.packedLight());
    }
}
