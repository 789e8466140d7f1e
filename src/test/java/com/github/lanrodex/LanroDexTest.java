/*
 * Runs the mod end to end on stub game objects: one mod instance serves every test, its commands
 * go once into a shared dispatcher, and each test builds fresh players whose inventories it fills
 * slot by slot. Settings change by loading TOML text into every registered spec and then posting a
 * config event on the mod bus, because the mod only picks up new values through that event.
 * Crafting is driven by posting player tick events, twenty per check. Results are read back from
 * slot counts and from the stacks the player dropped. The runtime switch and the config are static
 * and shared, so each test first restores the defaults.
 */
package com.github.lanrodex;

import static net.minecraft.world.item.Items.CHARCOAL;
import static net.minecraft.world.item.Items.COAL;
import static net.minecraft.world.item.Items.STICK;
import static net.minecraft.world.item.Items.TORCH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Drives the mod as the example server does: constructed once, since NeoForge.EVENT_BUS is
 * static, with settings loaded from TOML text into the spec it registered.
 */
class LanroDexTest {
    /**
     * The mod's constructor receives this bus, so the config Loading and Reloading events posted
     * on it reach the mod.
     */
    private static final IEventBus MOD_EVENT_BUS = BusBuilder.builder().build();
    /**
     * Holds the config spec the mod registers while it is constructed; configure() loads text into
     * every spec held here.
     */
    private static final ModContainer MOD_CONTAINER = new ModContainer();
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    @BeforeAll
    static void loadMod() {
        // Must run before any configure() call or command, since the spec and the handlers exist
        // only once the mod is built.
        new LanroDex(MOD_EVENT_BUS, MOD_CONTAINER);
        // Without the language table, translated feedback would read back as its keys, and the
        // command test's English strings would not match.
        Component.loadLanguage("/assets/lanrodex/lang/en_us.json");
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
    }

    @BeforeEach
    void defaults() {
        // Empty text resets every setting, since the spec loader gives the default for each
        // missing key; this undoes the previous test's settings.
        configure("");
        // The command test can leave this static switch off, which would stop crafting in every
        // later test.
        LanroDex.runtimeEnabled = true;
    }

    @Test
    void craftsTorchesInFoursUpToTheGapAndCraftAmount() {
        ServerPlayer player = lowOnTorches();
        check(player);
        // 11 short of 16: 3 pairs, 12 torches
        assertEquals(17, count(player, 0));
        // Each craft takes one coal and one stick, so 10 - 3 = 7 of each remain.
        assertEquals(7, count(player, 20));
        assertEquals(7, count(player, 30));

        configure("[general]\ncraftAmount = 5");
        player = lowOnTorches();
        check(player);
        // The cap of 5 still takes two crafts of 4, so 5 + 8 = 13: the cap is rounded up to whole
        // crafts.
        assertEquals(13, count(player, 0));
    }

    @Test
    void craftsNothingAtTheThresholdWithoutTorchesOrWithoutMaterials() {
        // In order: exactly at the default threshold of 16, no torches at all, no coal, no sticks.
        for (ServerPlayer player : List.of(
                player(0, TORCH, 16, 20, COAL, 10, 30, STICK, 10),
                player(20, COAL, 10, 30, STICK, 10),
                player(0, TORCH, 5, 30, STICK, 10),
                player(0, TORCH, 5, 20, COAL, 10))) {
            int before = torches(player);
            check(player);
            assertEquals(before, torches(player));
        }
    }

    @Test
    void placesTorchesInHotbarThenMainInventoryThenDropsThem() {
        configure("[general]\ntorchThreshold = 64\ncraftAmount = 64");
        // 64 crafted: 61 fill slot 4, the rest go to the first empty hotbar slot
        ServerPlayer player = player(4, TORCH, 3, 9, COAL, 16, 10, STICK, 16);
        check(player);
        assertEquals(64, count(player, 4));
        assertEquals(3, count(player, 0));

        // A full hotbar: the main inventory's torch stack, then its empty slot, then the ground
        player = fullInventory();
        player.getInventory().setItem(35, ItemStack.EMPTY);
        check(player);
        // By these numbers only the 3 hotbar torches count toward the threshold: 61 short, so 16
        // crafts make 64, with 61 going to slot 0, 2 to slot 20 and 1 to slot 35.
        assertEquals(64, count(player, 0));
        assertEquals(64, count(player, 20));
        assertEquals(1, count(player, 35));
        assertTrue(player.dropped.isEmpty());

        player = fullInventory();
        check(player);
        assertEquals(64, count(player, 20));
        // With no free slot left, the one torch that fits nowhere is dropped.
        assertEquals(1, player.dropped.get(0).getCount());
    }

    @Test
    void checksOnTheIntervalTick() {
        ServerPlayer player = lowOnTorches();
        // Nineteen ticks fall one short of the 20-tick interval, so nothing is crafted yet.
        tick(player, 19);
        assertEquals(5, torches(player));
        tick(player, 1);
        assertEquals(17, torches(player));
    }

    @Test
    void craftsOnlyInAllowedGameModes() {
        assertTrue(craftsIn(GameType.SURVIVAL));
        assertFalse(craftsIn(GameType.CREATIVE));
        assertTrue(craftsIn(GameType.ADVENTURE));

        configure("[general]\nsurvivalOnly = false\nadventureEnabled = false");
        assertTrue(craftsIn(GameType.CREATIVE));
        assertFalse(craftsIn(GameType.ADVENTURE));
        assertFalse(craftsIn(GameType.SPECTATOR));
    }

    @Test
    void usesCoalFirstUnlessCharcoalIsPreferred() {
        ServerPlayer player = player(0, TORCH, 15, 10, CHARCOAL, 5, 20, COAL, 5, 30, STICK, 5);
        check(player);
        // A gap of 1 needs a single craft, and by default it takes coal from slot 20, leaving the
        // charcoal in slot 10.
        assertEquals(5, count(player, 10));
        assertEquals(4, count(player, 20));

        configure("[general]\npreferCharcoal = true");
        player = player(0, TORCH, 15, 10, CHARCOAL, 5, 20, COAL, 5, 30, STICK, 5);
        check(player);
        assertEquals(4, count(player, 10));
        assertEquals(5, count(player, 20));
    }

    @Test
    void countsOffhandTorchesOnlyWithCountOffhand() {
        ServerPlayer player = player(0, TORCH, 10, Inventory.SLOT_OFFHAND, TORCH, 10, 20, COAL, 10, 30, STICK, 10);
        check(player);
        // The 10 offhand torches count by default, making 20 against the threshold of 16, so
        // nothing is crafted.
        assertEquals(10, count(player, 0));

        configure("[general]\ncountOffhand = false");
        check(player);
        // 6 short of 16: 2 pairs
        assertEquals(18, count(player, 0));
        // Crafted torches go to the hotbar stack; the offhand stack is left as it was.
        assertEquals(10, count(player, Inventory.SLOT_OFFHAND));
    }

    @Test
    void followsTheConfigFileOnceItIsReloaded() {
        configure("[general]\ntorchThreshold = 8");
        ServerPlayer player = lowOnTorches();
        check(player);
        // Threshold 8 leaves a gap of 3, so one craft of 4 gives 5 + 4 = 9.
        assertEquals(9, torches(player));

        // The cached values change with the reload event, not with the file
        MOD_CONTAINER.configs.values().forEach(spec -> spec.load("[general]\nenabled = false"));
        assertTrue(craftsIn(GameType.SURVIVAL));
        MOD_EVENT_BUS.post(new ModConfigEvent.Reloading());
        assertFalse(craftsIn(GameType.SURVIVAL));
    }

    @Test
    void commandSwitchesCraftingForGamemastersOnly() {
        List<String> said = new ArrayList<>();
        CommandSourceStack gamemaster = new CommandSourceStack(new PermissionSet(PermissionLevel.GAMEMASTERS),
                message -> said.add(message.getString()));
        DISPATCHER.execute("lanrodex off", gamemaster);
        assertFalse(craftsIn(GameType.SURVIVAL));
        DISPATCHER.execute("lanrodex status", gamemaster);
        DISPATCHER.execute("lanrodex on", gamemaster);
        assertTrue(craftsIn(GameType.SURVIVAL));
        DISPATCHER.execute("lanrodex toggle", gamemaster);
        // The bare command flips the state just as toggle does, as the fifth expected message
        // shows.
        DISPATCHER.execute("lanrodex", gamemaster);
        DISPATCHER.execute("lanrodex status", gamemaster);
        // One message per command, in call order: the switches report the new state, and status
        // reports the current one.
        assertEquals(List.of("Torch auto-crafting disabled.", "Torch auto-crafting is off.",
                "Torch auto-crafting enabled.", "Torch auto-crafting disabled.",
                "Torch auto-crafting enabled.", "Torch auto-crafting is on."), said);

        CommandSourceStack moderator = new CommandSourceStack(new PermissionSet(PermissionLevel.MODERATORS),
                message -> said.add(message.getString()));
        // The stub dispatcher treats a node whose permission check fails as absent, so it throws
        // before the command runs.
        assertThrows(IllegalArgumentException.class, () -> DISPATCHER.execute("lanrodex off", moderator));
        assertTrue(LanroDex.runtimeEnabled);
    }

    /** Loads TOML text into the mod's config as the loader does when it reads the file. */
    private static void configure(String toml) {
        MOD_CONTAINER.configs.values().forEach(spec -> spec.load(toml));
        MOD_EVENT_BUS.post(new ModConfigEvent.Loading());
    }

    /** Slot, item and count, three at a time. */
    private static ServerPlayer player(Object... slotItemCount) {
        ServerPlayer player = new ServerPlayer("Steve");
        for (int i = 0; i < slotItemCount.length; i += 3) {
            player.getInventory().setItem((int) slotItemCount[i], new ItemStack((Item) slotItemCount[i + 1], (int) slotItemCount[i + 2]));
        }
        return player;
    }

    private static ServerPlayer lowOnTorches() {
        return player(0, TORCH, 5, 20, COAL, 10, 30, STICK, 10);
    }

    /** 3 torches in the hotbar, 62 in the main inventory, every other slot of 0-35 full. */
    private static ServerPlayer fullInventory() {
        ServerPlayer player = player(0, TORCH, 3, 1, COAL, 64, 2, STICK, 64, 20, TORCH, 62);
        for (int slot = 3; slot < 36; slot++) {
            if (slot != 20) player.getInventory().setItem(slot, new ItemStack(CHARCOAL, 64));
        }
        return player;
    }

    private static boolean craftsIn(GameType mode) {
        ServerPlayer player = lowOnTorches();
        player.gameMode.changeGameModeForPlayer(mode);
        check(player);
        // Only a craft can raise the total above the 5 torches lowOnTorches starts with.
        return torches(player) > 5;
    }

    private static void tick(ServerPlayer player, int ticks) {
        for (int i = 0; i < ticks; i++) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
    }

    /** As many ticks as the default check interval. */
    private static void check(ServerPlayer player) {
        tick(player, 20);
    }

    private static int count(ServerPlayer player, int slot) {
        // An empty slot counts as 0.
        return player.getInventory().getItem(slot).getCount();
    }

    private static int torches(ServerPlayer player) {
        // Dropped stacks are included, so torches that ended up on the ground still add to the
        // total.
        int total = player.dropped.stream().mapToInt(ItemStack::getCount).sum();
        // Sums every slot from 0 to 40, offhand included, whatever countOffhand is set to.
        for (int slot = 0; slot <= Inventory.SLOT_OFFHAND; slot++) {
            if (player.getInventory().getItem(slot).is(TORCH)) total += count(player, slot);
        }
        return total;
    }
}
