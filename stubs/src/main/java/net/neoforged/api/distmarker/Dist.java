// Stand-in for NeoForge (see README): only what the mod reaches.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
