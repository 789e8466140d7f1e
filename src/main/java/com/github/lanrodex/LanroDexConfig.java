/*
 * Declares the common config schema with a NeoForge ModConfigSpec builder, where each static field
 * is one typed entry with its comment, default and, for integers, its range. SPEC is built from
 * the same builder after every define call in the static initializer, so build() has to stay last.
 */
package com.github.lanrodex;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * 静态默认配置，使用 NeoForge ModConfigSpec
 * 注意：运行时开关由 /lanrodex 命令控制，不写入配置文件，
 * 重启游戏或重启服务器后恢复为开启。
 */
public class LanroDexConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLED;
    public static final ModConfigSpec.IntValue TORCH_THRESHOLD;
    public static final ModConfigSpec.IntValue CRAFT_AMOUNT;
    public static final ModConfigSpec.IntValue CHECK_INTERVAL_TICKS;
    public static final ModConfigSpec.BooleanValue SURVIVAL_ONLY;
    public static final ModConfigSpec.BooleanValue ADVENTURE_ENABLED;
    public static final ModConfigSpec.BooleanValue PREFER_CHARCOAL;
    public static final ModConfigSpec.BooleanValue DEBUG_LOG;

    public static final ModConfigSpec SPEC;

    static {
        ENABLED = BUILDER
                .comment("Whether to enable automatic torch crafting.")
                .define("enabled", true);

        // Accepts 1 to 64, at most one torch stack, and its default of 16 matches the default
        // craftAmount.
        TORCH_THRESHOLD = BUILDER
                .comment("Auto-craft when the torches in the hotbar drop below this value. Main inventory torches are always ignored.")
                .defineInRange("torchThreshold", 16, 1, 64);

        CRAFT_AMOUNT = BUILDER
                .comment("Target number of torches to craft per trigger.")
                .defineInRange("craftAmount", 16, 1, 64);

        // Allows 1 to 1200 ticks, from every tick up to once a minute, and the default of 20 means
        // one check per second.
        CHECK_INTERVAL_TICKS = BUILDER
                .comment("Check interval in game ticks. 20 ticks = 1 second.")
                .defineInRange("checkIntervalTicks", 20, 1, 1200);

        // With the default true, creative players are excluded, while adventure is governed
        // separately by adventureEnabled.
        SURVIVAL_ONLY = BUILDER
                .comment("Only enable in survival mode. Disable to also apply in creative mode.")
                .define("survivalOnly", true);

        ADVENTURE_ENABLED = BUILDER
                .comment("Whether to enable auto-crafting in adventure mode.")
                .define("adventureEnabled", true);

        // false, the default, puts coal ahead of charcoal.
        PREFER_CHARCOAL = BUILDER
                .comment("Prefer charcoal (true) or coal (false) as fuel.")
                .define("preferCharcoal", false);

        DEBUG_LOG = BUILDER
                .comment("Enable debug logging (prints info on every check).")
                .define("debugLog", false);

        SPEC = BUILDER.build();
    }
}
