/*
 * Bootstraps the mod. The constructor registers Config.SPEC as the common config and calls
 * Config.refresh() whenever that config loads or reloads. It then subscribes the tick handler and
 * the command class on the game event bus.
 */
package com.github.lanrodex;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Torch AutoCraft - 火把自动合成模组，主类
 * 仅在服务端生效，运行时由 /lanrodex 命令控制开关，
 * 配置文件 Config 提供设置（默认阈值16，每次合成16支）。
 */
@Mod(LanroDex.MODID)
public class LanroDex {
    public static final String MODID = "lanrodex";
    public static final String NAME = "Torch AutoCraft";
    public static final String VERSION = "1.21.11-1.0.0";
    public static final Logger LOGGER = LogUtils.getLogger();

    /** 运行时开关，由 /lanrodex 命令修改，服务器重启后重置 */
    public static volatile boolean runtimeEnabled = true;

    public LanroDex(IEventBus modEventBus, ModContainer modContainer) {
        // 注册配置文件
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // 配置文件加载或重新加载后刷新 Config 的缓存值
        modEventBus.addListener(ModConfigEvent.Loading.class, event -> Config.refresh());
        modEventBus.addListener(ModConfigEvent.Reloading.class, event -> Config.refresh());

        // 注册游戏事件监听器
        NeoForge.EVENT_BUS.register(new LanroDexHandler());

        // 注册命令
        NeoForge.EVENT_BUS.register(LanroDexCommand.class);

        LOGGER.info("LanroDex initialized (version {}).", VERSION);
    }
}
