// Stand-in for the game's PermissionSet, as the set of a source's permission level.
package net.minecraft.server.permissions;

public record PermissionSet(PermissionLevel level) {
    public boolean hasPermission(Permission permission) {
        return permission instanceof Permission.HasCommandLevel asked && level.compareTo(asked.level()) >= 0;
    }
}
