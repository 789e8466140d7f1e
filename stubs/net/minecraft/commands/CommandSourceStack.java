// Stand-in for the game's CommandSourceStack: who runs a command, with what permissions.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {
    private final PermissionSet permissions;
    /** Shows a message to the one who ran the command. */
    private final Consumer<Component> output;

    public CommandSourceStack(PermissionSet permissions, Consumer<Component> output) {
        this.permissions = permissions;
        this.output = output;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    /** There are no other operators here to broadcast to. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        output.accept(message.get());
    }
}
