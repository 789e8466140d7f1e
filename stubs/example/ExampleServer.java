// Stand-in for the game server: loads the mod as the loader does and drives it from console lines.
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.github.lanrodex.LanroDex;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Builds the mod with a fresh mod bus and container, loads the language table and config, posts
 * the config Loading event, then posts RegisterCommandsEvent on the game bus with a new
 * dispatcher. It then reads console lines for one player: verbs change game mode, fill a slot,
 * post player tick events, list inventory and drops, raise the permission level, or reload config,
 * while lines starting with a slash run through the dispatcher at the current permission level;
 * any runtime exception prints as an error.
 */
public class ExampleServer {
    private static final Path CONFIG_FILE = Path.of("config", "lanrodex-common.toml");
    private static final List<Item> ITEMS = List.of(Items.TORCH, Items.COAL, Items.CHARCOAL, Items.STICK);

    public static void main(String[] args) throws IOException {
        IEventBus modEventBus = BusBuilder.builder().build();
        ModContainer modContainer = new ModContainer();
        new LanroDex(modEventBus, modContainer);
        Component.loadLanguage("/assets/lanrodex/lang/en_us.json");
        loadConfig(modContainer);
        modEventBus.post(new ModConfigEvent.Loading());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        ServerPlayer player = new ServerPlayer("Steve");
        Inventory inventory = player.getInventory();
        PermissionLevel permissionLevel = PermissionLevel.ALL;
        System.out.println("Steve joined in survival. Verbs: gamemode, item, tick, inv, op, reload, /command");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "gamemode" -> {
                        player.gameMode.changeGameModeForPlayer(GameType.valueOf(words[1].toUpperCase()));
                        System.out.println("Game mode: " + player.gameMode.getGameModeForPlayer());
                    }
                    case "item" -> {
                        Item item = ITEMS.stream().filter(i -> i.toString().equals(words[2])).findFirst()
                                .orElseThrow(() -> new IllegalArgumentException("Unknown item " + words[2]));
                        int count = Integer.parseInt(words[3]);
                        inventory.setItem(Integer.parseInt(words[1]), count == 0 ? ItemStack.EMPTY : new ItemStack(item, count));
                        System.out.println("Slot " + words[1] + ": " + count + " " + item);
                    }
                    case "tick" -> {
                        int ticks = Integer.parseInt(words[1]);
                        for (int i = 0; i < ticks; i++) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
                        System.out.println("Ran " + ticks + " ticks");
                    }
                    case "inv" -> {
                        for (int slot = 0; slot <= Inventory.SLOT_OFFHAND; slot++) {
                            ItemStack stack = inventory.getItem(slot);
                            if (!stack.isEmpty()) System.out.println(slot + " " + stack.getItem() + " " + stack.getCount());
                        }
                        for (ItemStack stack : player.dropped) System.out.println("dropped " + stack.getItem() + " " + stack.getCount());
                    }
                    case "op" -> {
                        permissionLevel = PermissionLevel.GAMEMASTERS;
                        System.out.println("Steve is now an operator");
                    }
                    case "reload" -> {
                        loadConfig(modContainer);
                        modEventBus.post(new ModConfigEvent.Reloading());
                        System.out.println("Config reloaded");
                    }
                    default -> {
                        if (!line.startsWith("/")) {
                            System.out.println("Unknown verb: " + words[0]);
                            continue;
                        }
                        CommandSourceStack source = new CommandSourceStack(new PermissionSet(permissionLevel),
                                message -> System.out.println(message.getString()));
                        dispatcher.execute(line.substring(1), source);
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
    }

    /** Without a file every setting keeps its default. */
    private static void loadConfig(ModContainer modContainer) throws IOException {
        String toml = Files.exists(CONFIG_FILE) ? Files.readString(CONFIG_FILE) : "";
        for (ModConfigSpec spec : modContainer.configs.values()) spec.load(toml);
    }
}
