// Stand-in for NeoForge (see README): only what the mod reaches.
package net.neoforged.fml.config;

public interface IConfigSpec {
    /** Host: loads the values, here their defaults. */
    void load();
}
