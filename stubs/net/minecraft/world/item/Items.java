// Stand-in for the game's Items: the ones this mod uses.
package net.minecraft.world.item;

public class Items {
    public static final Item TORCH = new Item("torch", 64);
    public static final Item COAL = new Item("coal", 64);
    public static final Item CHARCOAL = new Item("charcoal", 64);
    public static final Item STICK = new Item("stick", 64);
}
