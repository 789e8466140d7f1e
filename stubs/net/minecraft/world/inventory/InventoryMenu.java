// Stand-in for the game's InventoryMenu: there is no client to sync here.
package net.minecraft.world.inventory;

public class InventoryMenu {
    public void broadcastChanges() {
    }
}
