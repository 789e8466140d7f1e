// Stand-in for the game's Inventory: 0-8 hotbar, 9-35 main, 36-39 armour, 40 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/**
 * Holds 41 slots, each starting as the empty stack.
 */
public class Inventory {
    public static final int SLOT_OFFHAND = 40;

    private final ItemStack[] items = new ItemStack[41];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
