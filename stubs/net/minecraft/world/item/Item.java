// Stand-in for the game's Item: only what this mod calls, and a name for the host.
package net.minecraft.world.item;

public class Item {
    private final String name;
    private final int maxStackSize;

    public Item(String name, int maxStackSize) {
        this.name = name;
        this.maxStackSize = maxStackSize;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        return name;
    }
}
