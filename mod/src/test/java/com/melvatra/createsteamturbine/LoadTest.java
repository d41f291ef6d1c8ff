/*
 * Launches the game once and checks the result. The mod must be present with its server config,
 * every mixin in the mixin config must be merged into each of its targets with no agent failures,
 * every listed registry holder must resolve, and three creative tabs must show the same nine items
 * in order.
 */
package com.melvatra.createsteamturbine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvatra.createsteamturbine.config.SteamTurbineConfig;
import com.melvatra.createsteamturbine.registry.ModAttachmentTypes;
import com.melvatra.createsteamturbine.registry.ModBlockEntityTypes;
import com.melvatra.createsteamturbine.registry.ModBlocks;
import com.melvatra.createsteamturbine.registry.ModFluids;
import com.melvatra.createsteamturbine.registry.ModMenuTypes;
import com.simibubi.create.AllCreativeModeTabs;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

import standin.Launcher;
import standin.MixinAgent;

/** J1: the launcher loads the mod with every mixin applied, every registry entry and the creative tabs. */
class LoadTest {
    @Test
    void launcherLoadsTheModWithItsMixinsRegistriesAndTabs() throws Exception {
        // Every check below inspects the state left by this single launch.
        Launcher.Loaded loaded = Launcher.launch();
        assertTrue(loaded.mods().containsKey(CreateSteamTurbineMod.MOD_ID));
        // The server spec must be the very object registered for the mod, and the storage limit
        // must read 16000 mB.
        assertEquals(SteamTurbineConfig.SERVER_SPEC, loaded.mods().get(CreateSteamTurbineMod.MOD_ID).getConfigs().get(ModConfig.Type.SERVER));
        assertEquals(16000, SteamTurbineConfig.SERVER.maxSteamStorageMb.get());

        JsonObject config;
        // The package prefix in this config, joined to each short name, gives the full mixin class
        // name.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("create_steam_turbine.mixins.json")) {
            config = new Gson().fromJson(new InputStreamReader(in), JsonObject.class);
        }
        assertEquals(List.of("create_steam_turbine.mixins.json"), MixinAgent.configs());
        String pkg = config.get("package").getAsString();
        List<com.google.gson.JsonElement> mixins = new java.util.ArrayList<>();
        config.getAsJsonArray("mixins").forEach(mixins::add);
        // Client mixins are included, so the launch must apply them as well.
        config.getAsJsonArray("client").forEach(mixins::add);
        for (var entry : mixins) {
            String mixin = pkg + "." + entry.getAsString();
            for (Class<?> target : targets(mixin)) {
                // A class target counts as patched if any of its declared methods carries
                // MixinMerged naming this mixin. Interface targets skip this scan.
                boolean applied = target.isInterface() ? false : Arrays.stream(target.getDeclaredMethods())
                        .map(m -> m.getAnnotation(MixinMerged.class)).anyMatch(a -> a != null && a.mixin().equals(mixin));
                // A mixin that the target implements as an interface also counts as applied.
                applied |= Arrays.stream(target.getInterfaces()).anyMatch(i -> i.getName().equals(mixin));
                assertTrue(applied, mixin + " applied to " + target.getName());
            }
        }
        // Any mixin the agent could not apply is recorded here, so the list must be empty.
        assertEquals(List.of(), MixinAgent.FAILURES);

        for (DeferredHolder<?, ?> holder : List.of(ModBlocks.STEAM_TURBINE_CONTROLLER, ModBlocks.STEAM_GENERATOR_CAP, ModBlocks.AXIAL_FAN_MK1,
                ModBlocks.AXIAL_FAN_MK4, ModBlocks.TURBINE_NODE_MK1, ModBlocks.TURBINE_NODE_MK4, ModBlocks.TURBINE_NODE_MK4_ITEM,
                ModFluids.WORKING_STEAM, ModFluids.FLOWING_WORKING_STEAM, ModFluids.WORKING_STEAM_TYPE, ModBlockEntityTypes.STEAM_TURBINE_CONTROLLER,
                ModBlockEntityTypes.STEAM_GENERATOR_NODE, ModBlockEntityTypes.STEAM_GENERATOR_CAP, ModMenuTypes.STEAM_TURBINE_CONTROLLER,
                ModAttachmentTypes.BOILER_DATA)) {
            // The holder id goes into the message, so a failure names the missing entry.
            assertTrue(holder.get() != null, holder.getId().toString());
        }

        List<Object> expected = List.of(ModBlocks.STEAM_TURBINE_CONTROLLER_ITEM.get(), ModBlocks.AXIAL_FAN_MK1_ITEM.get(), ModBlocks.AXIAL_FAN_MK2_ITEM.get(),
                ModBlocks.AXIAL_FAN_MK3_ITEM.get(), ModBlocks.AXIAL_FAN_MK4_ITEM.get(), ModBlocks.TURBINE_NODE_MK1_ITEM.get(),
                ModBlocks.TURBINE_NODE_MK2_ITEM.get(), ModBlocks.TURBINE_NODE_MK3_ITEM.get(), ModBlocks.TURBINE_NODE_MK4_ITEM.get());
        for (var tab : List.of(AllCreativeModeTabs.BASE_CREATIVE_TAB.getKey(), CreativeModeTabs.FUNCTIONAL_BLOCKS, CreativeModeTabs.REDSTONE_BLOCKS)) {
            // Each tab must hold exactly these nine items in this order. An extra, missing or
            // reordered item fails with the tab's key.
            assertEquals(expected, loaded.tabContents().get(tab).stream().map(ItemStack::getItem).toList(), tab.toString());
        }
    }

    /** The classes a mixin targets, read from its @Mixin annotation without loading it. */
    private static List<Class<?>> targets(String mixin) throws Exception {
        ClassNode node = new ClassNode();
        try (InputStream in = LoadTest.class.getClassLoader().getResourceAsStream(mixin.replace('.', '/') + ".class")) {
            // Only the annotations are needed, so method bodies are skipped.
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        // @Mixin is kept in the class file but not at run time, so it appears among the invisible
        // annotations. A class without it throws here.
        AnnotationNode annotation = node.invisibleAnnotations.stream().filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")).findFirst().orElseThrow();
        @SuppressWarnings("unchecked")
        List<Type> types = (List<Type>) annotation.values.get(annotation.values.indexOf("value") + 1);
        List<Class<?>> out = new java.util.ArrayList<>();
        for (Type type : types) {
            out.add(Class.forName(type.getClassName()));
        }
        return out;
    }
}
