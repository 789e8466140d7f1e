// Stand-in for the game's Player: only what this mod calls, and what the host lists.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    /** What the player dropped, lying on the ground. */
    public final List<ItemStack> dropped = new ArrayList<>();

    private final Inventory inventory = new Inventory();
    private final Level level;
    private final String name;

    public Player(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack);
    }
}
