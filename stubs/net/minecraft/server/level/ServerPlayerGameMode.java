// Stand-in for the game's ServerPlayerGameMode: a player's game mode, survival at first.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameMode = GameType.SURVIVAL;

    public GameType getGameModeForPlayer() {
        return gameMode;
    }

    public void changeGameModeForPlayer(GameType gameMode) {
        this.gameMode = gameMode;
    }
}
