// Stand-in for NeoForge's loader (see README): only what the mod reaches.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * The loader's java agent: before the game starts it hands Mixin every mixin config the mods'
 * neoforge.mods.toml files name, and applies them as classes load.
 */
public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
        "com/google/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/", "org/slf4j/", "io/netty/", "net/jodah/",
        "net/neoforged/bus/", "joptsimple/", "org/jetbrains/", "standin/"};
    /** Classes whose transformation failed, with the failure. */
    public static final List<String> FAILURES = new ArrayList<>();
    private static final List<String> CONFIGS = new ArrayList<>();

    private MixinAgent() {
    }

    public static List<String> configs() {
        return CONFIGS;
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (ModFiles.ModFile mod : ModFiles.find()) {
            for (String config : mod.mixinConfigs()) {
                Mixins.addConfiguration(config);
                CONFIGS.add(config);
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.transformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null) {
                    return null;
                }
                for (String prefix : SKIPPED) {
                    if (className.startsWith(prefix)) {
                        return null;
                    }
                }
                String name = className.replace('/', '.');
                try {
                    byte[] out = transformer.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    synchronized (FAILURES) {
                        FAILURES.add(name + ": " + t);
                    }
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
