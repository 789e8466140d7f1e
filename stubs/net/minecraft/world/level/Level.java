// Stand-in for the game's Level, as a server level: only what this mod calls.
package net.minecraft.world.level;

public class Level {
    public boolean isClientSide() {
        return false;
    }
}
