// Stand-in for NeoForge's loader (see README): only what the mod reaches.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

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
    private static Method defineClass;

    private MixinAgent() {
    }

    public static List<String> configs() {
        return CONFIGS;
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        instrumentation.redefineModule(Object.class.getModule(), Set.of(), Map.of(), Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class, ProtectionDomain.class);
        defineClass.setAccessible(true);
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MixinBootstrap.init();
        // The side is fixed at client here, where under NeoForge's loader Mixin takes the side
        // from the distribution being run.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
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
                    if (out != bytes) {
                        defineSynthetic(loader, domain, transformer, out);
                    }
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

    /**
     * Defines the classes Mixin made from a mixin's inner classes (named Target$Anonymous$...) that a
     * transformed class uses, before the class can ask its loader for them.
     */
    private static void defineSynthetic(ClassLoader loader, ProtectionDomain domain, IMixinTransformer transformer, byte[] bytes) throws Exception {
        Set<String> names = new java.util.TreeSet<>();
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public void visitTypeInsn(int opcode, String type) {
                        if (type.contains("$Anonymous$")) {
                            names.add(type.replace('/', '.'));
                        }
                    }
                };
            }
        }, 0);
        for (String name : names) {
            byte[] synthetic = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
            if (synthetic != null) {
                defineClass.invoke(loader, name, synthetic, 0, synthetic.length, domain);
            }
        }
    }
}
