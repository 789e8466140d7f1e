/*
 * Refills a player's carried torches on the server by taking coal or charcoal plus sticks straight
 * from the inventory, one of each per four torches, without a crafting recipe. onPlayerTick
 * filters out the client side, disabled switches and refused game modes, counts ticks per player,
 * and calls tryAutoCraftTorches once per configured interval. That method counts hotbar torches,
 * and the offhand if configured, and derives the pairs needed. It has consumeMaterialsAndCraft
 * remove materials, then passes only the torches actually made to distributeTorches, and syncs the
 * client afterwards.
 */
package com.github.lanrodex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 玩家 Tick 事件处理器，负责自动检测和合成火把。
 * 运行时开关由 LanroDex.runtimeEnabled 控制。
 *   - 检测范围：快捷栏（0-8），countOffhand 开启时含副手，主背包火把不统计。
 *   - 当统计到的火把总数 < 配置文件中的阈值且不为0时才触发补充。
 *   - 补充数量：阈值差与 craftAmount 中的较小者；先放快捷栏，再放主背包，仍放不下时丢出。
 * 仅服务端执行。
 */
public class LanroDexHandler {

    private static final Item ITEM_TORCH = Items.TORCH;

    /**
     * Exclusive bounds: 0-8 is the hotbar, 9-35 the main inventory; armor slots are never read or
     * written, and the offhand is only counted, with countOffhand.
     */
    private static final int HOTBAR_END = 9;
    /**
     * Slots 9-35 are searched for materials and used as overflow space for new torches, but
     * torches already there are never counted.
     */
    private static final int MAIN_INVENTORY_END = 36;

    /** 每个玩家各自的检查间隔计数 */
    private final Map<UUID, Integer> tickCounters = new HashMap<>();

    /**
     * Runs once per player per tick. The counter only advances on ticks that pass the checks above
     * it, so time spent disabled or in a refused mode does not count toward the interval.
     */
    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        if (!Config.cfgEnabled || !LanroDex.runtimeEnabled) return;
        if (!isAllowedGameMode(serverPlayer)) return;

        UUID playerId = serverPlayer.getUUID();
        // merge starts a missing entry at 1 and adds 1 otherwise. With an interval of 20, the 20th
        // qualifying tick reaches 20, resets the entry to 0 and runs a check. An interval of 1
        // checks every tick.
        int tickCounter = tickCounters.merge(playerId, 1, Integer::sum);
        if (tickCounter < Config.cfgCheckIntervalTicks) return;
        tickCounters.put(playerId, 0);

        tryAutoCraftTorches(serverPlayer);
    }

    /**
     * Creative is allowed only with survivalOnly off, adventure follows adventureEnabled, survival
     * is always allowed and spectator, the remaining mode, is always refused.
     */
    private boolean isAllowedGameMode(ServerPlayer player) {
        GameType mode = player.gameMode.getGameModeForPlayer();
        if (mode == GameType.CREATIVE) return !Config.cfgSurvivalOnly;
        if (mode == GameType.ADVENTURE) return Config.cfgAdventureEnabled;
        return mode == GameType.SURVIVAL;
    }

    private void tryAutoCraftTorches(ServerPlayer player) {
        Inventory inv = player.getInventory();

        // 统计快捷栏（0-8）的火把数量，countOffhand 开启时加上副手，主背包火把不算
        int hotbarCount = countTorchesInSlots(inv, 0, HOTBAR_END);
        // The refill decision uses this total, which may include the offhand, while hotbarCount
        // stays hotbar-only for the debug lines.
        int carriedTorchCount = hotbarCount;
        if (Config.cfgCountOffhand) {
            carriedTorchCount += countTorchesInSlots(inv, Inventory.SLOT_OFFHAND, Inventory.SLOT_OFFHAND + 1);
        }

        // With no torches counted nothing is crafted, so refilling only tops up torches the player
        // already carries.
        if (carriedTorchCount == 0) {
            if (Config.cfgDebugLog) {
                LanroDex.LOGGER.info("[LanroDex] Player={}, hotbar={}: no torches at all, skip refill.",
                        player.getName().getString(), hotbarCount);
            }
            return;
        }

        if (Config.cfgDebugLog) {
            LanroDex.LOGGER.info("[LanroDex] Player={}, hotbar={}, threshold={}",
                    player.getName().getString(), hotbarCount, Config.cfgTorchThreshold);
        }

        int threshold = Config.cfgTorchThreshold;
        if (carriedTorchCount >= threshold) return;

        // 根据阈值差计算当前最少需要补充的火把数量
        int needed = threshold - carriedTorchCount;
        // craftAmount caps the request and the pair count rounds up. Threshold 16 with 5 carried
        // needs 11, min(11, 16) = 11, and (11 + 3) / 4 = 3 pairs make 12 torches, leaving 17.
        int targetCraft = Math.min(needed, Config.cfgCraftAmount);

        // 4支火把需要1煤炭+1树枝，计算合成对数
        int requiredPairs = (targetCraft + 3) / 4;

        if (Config.cfgDebugLog) {
            LanroDex.LOGGER.info("[LanroDex] Need to craft: targetCraft={}, requiredCoalStickPairs={}",
                    targetCraft, requiredPairs);
        }

        // 消耗煤炭和树枝进行合成
        int craftedPairs = consumeMaterialsAndCraft(inv, requiredPairs);
        // Fewer pairs than requested come back when fuel or sticks run out, and zero means nothing
        // was consumed.
        if (craftedPairs <= 0) {
            if (Config.cfgDebugLog) {
                LanroDex.LOGGER.info("[LanroDex] No coal/stick found, cannot craft.");
            }
            return;
        }

        // Based on the pairs actually made, so a partial craft of 2 out of 3 requested pairs
        // inserts only 8 torches.
        int torchesProduced = craftedPairs * 4;

        // 将新火把分配到快捷栏（优先已有火把槽，再空位，再主背包，最后丢出）
        distributeTorches(inv, player, torchesProduced);

        // 同步客户端数据
        player.inventoryMenu.broadcastChanges();

        if (Config.cfgDebugLog) {
            LanroDex.LOGGER.info("[LanroDex] Crafted {} pairs -> {} torches, distributed.", craftedPairs, torchesProduced);
        }
    }

    /** 统计指定槽位范围内火把的总数 */
    private int countTorchesInSlots(Inventory inv, int start, int end) {
        int total = 0;
        // end is exclusive, so the offhand call's range of SLOT_OFFHAND to SLOT_OFFHAND + 1 reads
        // just that slot.
        for (int i = start; i < end; i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty() && stack.is(ITEM_TORCH)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * 在快捷栏和主背包（0-35）中搜索并消耗煤炭和树枝做火把。
     * @return 成功制作的火把组（每组4个火把）数量
     */
    private int consumeMaterialsAndCraft(Inventory inv, int maxPairs) {
        // Only slots 0-35 are scanned, so materials in the offhand or armor slots are never
        // consumed.
        List<Integer> coalSlots = new ArrayList<>();
        List<Integer> charcoalSlots = new ArrayList<>();
        List<Integer> stickSlots = new ArrayList<>();

        for (int i = 0; i < MAIN_INVENTORY_END; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;

            boolean matchesCoal = stack.is(Items.COAL);
            boolean matchesCharcoal = stack.is(Items.CHARCOAL);
            if (matchesCoal || matchesCharcoal) {
                // The preferred fuel is inserted at the front and so ends up in descending slot
                // order, while the other fuel is appended in ascending order. With preferCharcoal
                // off, coal in slots 2 and 7 and charcoal in 1 and 5 merge below into fuelSlots
                // [7, 2, 1, 5].
                if (matchesCharcoal && Config.cfgPreferCharcoal) charcoalSlots.add(0, i);
                else if (matchesCoal && !Config.cfgPreferCharcoal) coalSlots.add(0, i);
                else if (matchesCharcoal) charcoalSlots.add(i);
                else if (matchesCoal) coalSlots.add(i);
            }
            if (stack.is(Items.STICK)) stickSlots.add(i);
        }

        List<Integer> fuelSlots = new ArrayList<>();
        if (Config.cfgPreferCharcoal) {
            fuelSlots.addAll(charcoalSlots);
            fuelSlots.addAll(coalSlots);
        } else {
            fuelSlots.addAll(coalSlots);
            fuelSlots.addAll(charcoalSlots);
        }

        if (Config.cfgDebugLog) {
            LanroDex.LOGGER.info("[LanroDex] fuelSlots={}, stickSlots={}", fuelSlots.size(), stickSlots.size());
        }

        int craftedPairs = 0;
        int fuelIdx = 0, stickIdx = 0;
        // Each pass takes one item from the current fuel slot and one from the current stick slot,
        // stopping at maxPairs or when either list is used up.
        while (craftedPairs < maxPairs && fuelIdx < fuelSlots.size() && stickIdx < stickSlots.size()) {
            int fuelSlot = fuelSlots.get(fuelIdx);
            int stickSlot = stickSlots.get(stickIdx);

            ItemStack fuelStack = inv.getItem(fuelSlot);
            ItemStack stickStack = inv.getItem(stickSlot);
            if (fuelStack.isEmpty()) { fuelIdx++; continue; }
            if (stickStack.isEmpty()) { stickIdx++; continue; }

            fuelStack.shrink(1);
            stickStack.shrink(1);

            // A depleted stack is set to EMPTY in the inventory and its index advanced. For
            // example, 2 coal and 5 sticks with maxPairs 3 yield 2 pairs, leave 3 sticks, and the
            // loop ends for lack of fuel.
            if (fuelStack.isEmpty()) { inv.setItem(fuelSlot, ItemStack.EMPTY); fuelIdx++; }
            if (stickStack.isEmpty()) { inv.setItem(stickSlot, ItemStack.EMPTY); stickIdx++; }

            craftedPairs++;
        }
        return craftedPairs;
    }

    /**
     * 将制作好的火把分配到快捷栏（0-8）。
     * 优先级：1.填充已有火把槽（未满的）；2.使用空位；3.填充主背包火把槽；4.使用主背包空位；5.丢出。
     */
    private void distributeTorches(Inventory inv, Player player, int torchesToAdd) {
        int remaining = torchesToAdd;

        // 第1层：优先到快捷栏已有火把槽（未满的）
        for (int i = 0; i < HOTBAR_END && remaining > 0; i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty() && stack.is(ITEM_TORCH)) {
                int maxStack = stack.getMaxStackSize();
                // Fills only up to the stack's own maximum, and a full stack gives canAdd 0. A
                // stack of 60 with 12 to add takes 4, leaving 8.
                int canAdd = Math.min(remaining, maxStack - stack.getCount());
                if (canAdd > 0) {
                    stack.grow(canAdd);
                    remaining -= canAdd;
                }
            }
        }

        // 第2层：快捷栏空位放置新组
        for (int i = 0; i < HOTBAR_END && remaining > 0; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) {
                // New stacks hold at most the torch's default maximum, so 70 remaining becomes 64
                // in one empty slot and 6 in the next.
                int add = Math.min(remaining, ITEM_TORCH.getDefaultMaxStackSize());
                inv.setItem(i, new ItemStack(ITEM_TORCH, add));
                remaining -= add;
            }
        }

        // 第3层：既然走到这里了说明快捷栏完全没空间（没火把槽也没空位），填充主背包已有火把槽
        for (int i = HOTBAR_END; i < MAIN_INVENTORY_END && remaining > 0; i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty() && stack.is(ITEM_TORCH)) {
                int maxStack = stack.getMaxStackSize();
                int canAdd = Math.min(remaining, maxStack - stack.getCount());
                if (canAdd > 0) {
                    stack.grow(canAdd);
                    remaining -= canAdd;
                }
            }
        }

        // 第4层：主背包空位作为最后降级
        for (int i = HOTBAR_END; i < MAIN_INVENTORY_END && remaining > 0; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) {
                int add = Math.min(remaining, ITEM_TORCH.getDefaultMaxStackSize());
                inv.setItem(i, new ItemStack(ITEM_TORCH, add));
                remaining -= add;
            }
        }

        // 第5层：仍有剩余则丢出
        while (remaining > 0) {
            int drop = Math.min(remaining, ITEM_TORCH.getDefaultMaxStackSize());
            player.drop(new ItemStack(ITEM_TORCH, drop), false);
            remaining -= drop;
        }
    }
}
