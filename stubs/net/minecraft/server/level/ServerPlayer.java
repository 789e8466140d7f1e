// Stand-in for the game's ServerPlayer: a player on the server side.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

    private final UUID uuid = UUID.randomUUID();

    public ServerPlayer(String name) {
        super(new Level(), name);
    }

    public UUID getUUID() {
        return uuid;
    }
}
