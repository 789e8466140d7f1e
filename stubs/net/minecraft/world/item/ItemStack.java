// Stand-in for the game's ItemStack: a count of one item; a count of 0 is empty.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public boolean is(Item item) {
        return !isEmpty() && this.item == item;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /**
     * On EMPTY this throws, since it has no item; the game's EMPTY returns 1.
     */
    public int getMaxStackSize() {
        return item.getDefaultMaxStackSize();
    }
}
