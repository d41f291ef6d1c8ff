// Stand-in for Minecraft (see README): only what the mod reaches.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** en_us from every assets/<namespace>/lang/en_us.json the classpath holds. */
public final class Language {
    /**
     * Only these namespaces and only en_us are read; Minecraft's client language covers every
     * loaded namespace in the selected language.
     */
    private static final String[] NAMESPACES = {"minecraft", "create", "create_steam_turbine"};
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        for (String namespace : NAMESPACES) {
            try {
                Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (InputStreamReader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        new Gson().fromJson(reader, JsonObject.class).entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
