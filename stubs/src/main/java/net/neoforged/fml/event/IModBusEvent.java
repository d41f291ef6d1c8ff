// Stand-in for NeoForge (see README): only what the mod reaches.
package net.neoforged.fml.event;

/** Marks events fired on a mod's own bus. */
public interface IModBusEvent {
}
