/*
 * Declares nine mod settings under a "general" section of a NeoForge config spec, built once in a
 * static initializer, and mirrors their values into public static fields. The spec is public,
 * while the value handles are private and read only by refresh. Until refresh runs, the cached
 * fields hold Java defaults (false and 0), not the defaults declared in the spec.
 */
package com.github.lanrodex;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds the NeoForge config spec for this mod and plain static copies of its values, so other code
 * can read settings without going through the spec.
 */
public class Config {
    /**
     * Assigned exactly once, at the end of the static block, after every setting is defined.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Handles into the spec; refresh is their only reader, so other code sees values only after it
     * runs.
     */
    private static final ModConfigSpec.BooleanValue ENABLED;
    private static final ModConfigSpec.IntValue TORCH_THRESHOLD;
    private static final ModConfigSpec.IntValue CRAFT_AMOUNT;
    private static final ModConfigSpec.IntValue CHECK_INTERVAL;
    private static final ModConfigSpec.BooleanValue SURVIVAL_ONLY;
    private static final ModConfigSpec.BooleanValue ADVENTURE_ENABLED;
    private static final ModConfigSpec.BooleanValue PREFER_CHARCOAL;
    private static final ModConfigSpec.BooleanValue DEBUG_LOG;
    private static final ModConfigSpec.BooleanValue COUNT_OFFHAND;

    // Cached config values, filled by refresh() once the config file is loaded.
    public static boolean cfgEnabled;
    public static int cfgTorchThreshold;
    public static int cfgCraftAmount;
    public static int cfgCheckIntervalTicks;
    public static boolean cfgSurvivalOnly;
    public static boolean cfgAdventureEnabled;
    public static boolean cfgPreferCharcoal;
    public static boolean cfgDebugLog;
    public static boolean cfgCountOffhand;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Every key defined between push and pop is nested under "general"; pop must come before
        // build so the section is closed.
        b.push("general");
        ENABLED = b.comment("Whether to enable automatic torch crafting.")
                .define("enabled", true);
        // Allowed range is 1 to 64 with default 16.
        TORCH_THRESHOLD = b.comment("Auto-craft when the torches in the hotbar (and offhand, if counted) drop below this value. Main inventory torches are always ignored.")
                .defineInRange("torchThreshold", 16, 1, 64);
        CRAFT_AMOUNT = b.comment("Target number of torches to craft per trigger.")
                .defineInRange("craftAmount", 16, 1, 64);
        // The range of 1 to 1200 ticks spans 0.05 seconds to 60 seconds at 20 ticks per second.
        CHECK_INTERVAL = b.comment("Check interval in game ticks. 20 ticks = 1 second.")
                .defineInRange("checkIntervalTicks", 20, 1, 1200);
        SURVIVAL_ONLY = b.comment("Only enable in survival mode. Disable to also apply in creative mode.")
                .define("survivalOnly", true);
        ADVENTURE_ENABLED = b.comment("Whether to enable auto-crafting in adventure mode.")
                .define("adventureEnabled", true);
        PREFER_CHARCOAL = b.comment("Prefer charcoal (true) or coal (false) as fuel.")
                .define("preferCharcoal", false);
        DEBUG_LOG = b.comment("Enable debug logging (prints info on every check).")
                .define("debugLog", false);
        COUNT_OFFHAND = b.comment("Include the offhand (left hand) slot when counting torches for the auto-craft trigger. Main inventory torches are always ignored.")
                .define("countOffhand", true);
        b.pop();

        // Settings defined after this call would not belong to SPEC.
        SPEC = b.build();
    }

    /** Syncs the cached fields with the config values. */
    public static void refresh() {
        // Each get reads the spec's current value, so refresh must run again after a reload for
        // the cached fields to change.
        cfgEnabled = ENABLED.get();
        // IntValue.get returns an Integer, which is unboxed into the int field.
        cfgTorchThreshold = TORCH_THRESHOLD.get();
        cfgCraftAmount = CRAFT_AMOUNT.get();
        cfgCheckIntervalTicks = CHECK_INTERVAL.get();
        cfgSurvivalOnly = SURVIVAL_ONLY.get();
        cfgAdventureEnabled = ADVENTURE_ENABLED.get();
        cfgPreferCharcoal = PREFER_CHARCOAL.get();
        cfgDebugLog = DEBUG_LOG.get();
        cfgCountOffhand = COUNT_OFFHAND.get();
    }
}
