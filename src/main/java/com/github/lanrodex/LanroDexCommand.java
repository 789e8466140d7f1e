/*
 * Builds the /lanrodex command tree for game-master level sources. Each node reads or sets
 * LanroDex.runtimeEnabled and then replies through feedback with a translated message. Bare
 * /lanrodex behaves exactly like toggle.
 */
package com.github.lanrodex;

import com.mojang.brigadier.Command;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * 运行时控制命令。
 * 运行时开关不持久化，服务器/单人存档重启后恢复为开启。
 * 提供五项子命令：/lanrodex、/lanrodex on、/lanrodex off、/lanrodex toggle、/lanrodex status
 */
public class LanroDexCommand {

    private static final String LANG_PREFIX = "commands.lanrodex.";

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The requires check hides the whole tree, subcommands included, from sources below
        // game-master permission level.
        var root = Commands.literal("lanrodex")
                .requires(source -> source.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.GAMEMASTERS)))
                .executes(ctx -> {
                    // Flips first, then reports the new value, so a disabled switch becomes
                    // enabled and the reply uses the enabled key.
                    LanroDex.runtimeEnabled = !LanroDex.runtimeEnabled;
                    return feedback(ctx.getSource(), LanroDex.runtimeEnabled ? "enabled" : "disabled");
                })
                .then(Commands.literal("on")
                        .executes(ctx -> {
                            // on and off set the flag unconditionally, so repeating either one
                            // changes nothing but still replies.
                            LanroDex.runtimeEnabled = true;
                            return feedback(ctx.getSource(), "enabled");
                        }))
                .then(Commands.literal("off")
                        .executes(ctx -> {
                            LanroDex.runtimeEnabled = false;
                            return feedback(ctx.getSource(), "disabled");
                        }))
                .then(Commands.literal("toggle")
                        .executes(ctx -> {
                            LanroDex.runtimeEnabled = !LanroDex.runtimeEnabled;
                            return feedback(ctx.getSource(), LanroDex.runtimeEnabled ? "enabled" : "disabled");
                        }))
                .then(Commands.literal("status")
                        .executes(ctx -> feedback(ctx.getSource(), "status_" + (LanroDex.runtimeEnabled ? "enabled" : "disabled"))));

        event.getDispatcher().register(root);
    }

    /**
     * The key is the prefix plus the state, e.g. "status_enabled" becomes
     * commands.lanrodex.status_enabled, so language files need all four keys. False skips
     * broadcasting the message to other operators.
     */
    private static int feedback(CommandSourceStack source, String state) {
        // The message is given as a supplier, so the component is built only if feedback is
        // actually delivered.
        source.sendSuccess(() -> Component.translatable(LANG_PREFIX + state), false);
        // Brigadier counts this value, 1, as one successful execution.
        return Command.SINGLE_SUCCESS;
    }
}
