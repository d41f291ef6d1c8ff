// Stand-in for NeoForge's loader (see README): only what the mod reaches.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/** The mods on the class path: each root holding a META-INF/neoforge.mods.toml. */
final class ModFiles {
    private static final String TOML = "META-INF/neoforge.mods.toml";

    private ModFiles() {
    }

    /** A mod file: its mod ids, the mods it depends on, its mixin configs and annotated classes. */
    record ModFile(List<String> modIds, List<String> dependencies, List<String> mixinConfigs, Path root) {
        /** The classes of this file carrying the annotation, by name. */
        List<String> annotated(String annotationDescriptor) throws IOException {
            List<String> out = new ArrayList<>();
            for (Path file : classFiles()) {
                try (InputStream in = Files.newInputStream(file)) {
                    if (hasAnnotation(in.readAllBytes(), annotationDescriptor)) {
                        String relative = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                        out.add(relative.substring(0, relative.length() - ".class".length()).replace('/', '.'));
                    }
                }
            }
            Collections.sort(out);
            return out;
        }

        private List<Path> classFiles() throws IOException {
            try (Stream<Path> walk = Files.walk(root)) {
                return walk.filter(p -> p.toString().endsWith(".class")).toList();
            }
        }
    }

    static List<ModFile> find() throws IOException {
        List<ModFile> out = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources(TOML))) {
            String text;
            try (InputStream in = url.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            out.add(parse(text, root(url)));
        }
        return out;
    }

    private static Path root(URL url) throws IOException {
        try {
            if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                Path jar = Path.of(connection.getJarFileURL().toURI());
                return java.nio.file.FileSystems.newFileSystem(jar).getPath("/");
            }
            return Path.of(url.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** Reads the keys the loader needs from the toml: mod ids, dependency ids and mixin configs. */
    static ModFile parse(String toml, Path root) {
        List<String> ids = new ArrayList<>();
        List<String> deps = new ArrayList<>();
        List<String> mixins = new ArrayList<>();
        String section = "";
        // Unlike NeoForge, which reads the whole file with a TOML parser, this reads it line by
        // line and keeps only the three keys. Each value is everything after the first `=` with
        // every double quote removed, so inline comments, arrays and multi-line values come
        // through as raw text.
        for (String raw : toml.split("\n")) {
            String line = raw.strip();
            if (line.startsWith("[")) {
                section = line;
            } else if (line.contains("=")) {
                String key = line.substring(0, line.indexOf('=')).strip();
                String value = line.substring(line.indexOf('=') + 1).strip().replace("\"", "");
                if (section.equals("[[mods]]") && key.equals("modId")) {
                    ids.add(value);
                } else if (section.startsWith("[[dependencies.") && key.equals("modId")) {
                    deps.add(value);
                } else if (section.equals("[[mixins]]") && key.equals("config")) {
                    mixins.add(value);
                }
            }
        }
        return new ModFile(ids, deps, mixins, root);
    }

    private static boolean hasAnnotation(byte[] bytes, String descriptor) {
        boolean[] found = new boolean[1];
        // Only class-level annotations are seen here, since this visitor overrides only
        // visitAnnotation and method code is skipped. NeoForge's scan data also records
        // annotations on fields and methods.
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                found[0] |= desc.equals(descriptor);
                return null;
            }
        }, ClassReader.SKIP_CODE);
        return found[0];
    }
}
