// Stand-in for the loader's ModConfig: only what this mod calls.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON
    }
}
