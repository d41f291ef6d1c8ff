// Stand-in for NeoForge's loader (see README): only what the mod reaches.
package standin;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The loader's launcher: constructs each mod (dependencies first) with its own bus and container,
 * registers the @EventBusSubscriber classes on their mod's bus or the game bus, fires every
 * registry's RegisterEvent, RegisterCapabilitiesEvent, the client's setup, screen and renderer
 * events, then builds each creative tab's contents.
 */
public final class Launcher {
    private static Loaded loaded;

    private Launcher() {
    }

    /** What loading made: the mods' containers, and each tab's items in order. */
    public record Loaded(Map<String, ModContainer> mods, Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabContents) {
    }

    /** Loads the mods once; later calls return the same result. */
    public static synchronized Loaded launch() {
        if (loaded == null) {
            try {
                loaded = load();
            } catch (Exception e) {
                throw new IllegalStateException("Loading the mods failed", e);
            }
        }
        return loaded;
    }

    private static Loaded load() throws Exception {
        Blocks.AIR.getClass();
        net.minecraft.world.item.Items.AIR.getClass();
        Fluids.EMPTY.getClass();
        CreativeModeTabs.FUNCTIONAL_BLOCKS.getClass();
        NeoForgeRegistries.ATTACHMENT_TYPES.getClass();
        List<ModFiles.ModFile> files = ordered(ModFiles.find());
        Map<String, ModContainer> mods = new LinkedHashMap<>();
        for (ModFiles.ModFile file : files) {
            for (String className : file.annotated("Lnet/neoforged/fml/common/Mod;")) {
                Class<?> modClass = Class.forName(className);
                String id = modClass.getAnnotation(Mod.class).value();
                ModContainer container = new ModContainer(id, BusBuilder.builder().build());
                mods.put(id, container);
                construct(modClass, container);
            }
        }
        for (ModFiles.ModFile file : files) {
            for (String className : file.annotated("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                Class<?> subscriber = Class.forName(className);
                EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
                // Every subscriber class is registered whatever Dist its annotation names, where
                // NeoForge skips the classes not meant for the running side.
                IEventBus bus = annotation.bus() == EventBusSubscriber.Bus.MOD ? mods.get(annotation.modid()).getEventBus() : NeoForge.EVENT_BUS;
                bus.register(subscriber);
            }
        }
        // Only these eight registries get a RegisterEvent, in this order, where NeoForge fires one
        // for every registry, so a mod registering into any other registry gets no event here.
        List<ResourceKey<? extends Registry<?>>> registries = List.of(NeoForgeRegistries.Keys.FLUID_TYPES, Registries.FLUID, Registries.BLOCK,
                Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB, NeoForgeRegistries.Keys.ATTACHMENT_TYPES);
        for (ResourceKey<? extends Registry<?>> key : registries) {
            post(mods, new RegisterEvent(key));
        }
        post(mods, new RegisterCapabilitiesEvent());
        post(mods, new FMLClientSetupEvent());
        post(mods, new RegisterMenuScreensEvent());
        post(mods, new EntityRenderersEvent.RegisterRenderers());
        Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new LinkedHashMap<>();
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(BuiltInRegistries.CREATIVE_MODE_TAB.get(id), key);
            post(mods, event);
            tabs.put(key, List.copyOf(event.getParentEntries()));
        }
        return new Loaded(mods, tabs);
    }

    /** Each mod file after the files of the mods it depends on. */
    private static List<ModFiles.ModFile> ordered(List<ModFiles.ModFile> files) {
        List<ModFiles.ModFile> out = new ArrayList<>();
        List<ModFiles.ModFile> left = new ArrayList<>(files);
        while (!left.isEmpty()) {
            ModFiles.ModFile next = left.stream()
                    .filter(f -> f.dependencies().stream().noneMatch(dep -> left.stream().anyMatch(o -> o != f && o.modIds().contains(dep))))
                    .findFirst().orElse(left.get(0));
            left.remove(next);
            out.add(next);
        }
        return out;
    }

    private static void construct(Class<?> modClass, ModContainer container) throws Exception {
        for (Constructor<?> ctor : modClass.getConstructors()) {
            Class<?>[] types = ctor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Any parameter that is not an IEventBus gets the container, where FML also
                // supplies the running Dist to a mod constructor that asks for it.
                args[i] = types[i] == IEventBus.class ? container.getEventBus() : container;
            }
            ctor.newInstance(args);
            return;
        }
    }

    private static void post(Map<String, ModContainer> mods, Event event) {
        for (ModContainer mod : mods.values()) {
            mod.getEventBus().post(event);
        }
    }

    /** The start: loads the mods and prints what they registered and each tab's items. */
    public static void main(String[] args) {
        Loaded result = launch();
        System.out.println("Loaded mods: " + result.mods().keySet());
        System.out.println("Mixin configs: " + MixinAgent.configs());
        for (String mod : result.mods().keySet()) {
            if (mod.equals("create")) {
                continue;
            }
            print("Blocks", BuiltInRegistries.BLOCK, mod);
            print("Items", BuiltInRegistries.ITEM, mod);
            print("Fluids", BuiltInRegistries.FLUID, mod);
            print("Fluid types", NeoForgeRegistries.FLUID_TYPES, mod);
            print("Block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE, mod);
            print("Menu types", BuiltInRegistries.MENU, mod);
            print("Attachment types", NeoForgeRegistries.ATTACHMENT_TYPES, mod);
        }
        result.tabContents().forEach((tab, items) -> System.out.println("Tab " + tab.location() + ": " + items.stream().map(s -> String.valueOf(s.getItem())).toList()));
    }

    private static void print(String title, Registry<?> registry, String namespace) {
        List<String> ids = new ArrayList<>();
        registry.keySet().forEach(id -> {
            if (id.getNamespace().equals(namespace)) {
                ids.add(id.getPath());
            }
        });
        System.out.println(title + " (" + ids.size() + "): " + ids);
    }
}
