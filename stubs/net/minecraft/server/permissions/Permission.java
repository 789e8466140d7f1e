// Stand-in for the game's Permission: only what this mod calls.
package net.minecraft.server.permissions;

public interface Permission {
    record HasCommandLevel(PermissionLevel level) implements Permission {
    }
}
