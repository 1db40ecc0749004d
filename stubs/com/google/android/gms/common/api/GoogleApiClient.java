// Stand-in for the Play services API client: no Play services run here. It holds the signed-in
// player and keeps what the Games stand-in was sent, so that it can be read back.
package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {
    /** Ids of the achievements unlocked, in the order they were first unlocked. */
    public final Set<String> unlockedAchievements = new LinkedHashSet<>();
    /** Best score submitted to each leaderboard id. */
    public final Map<String, Long> leaderboardScores = new HashMap<>();

    private Player player;

    public void connect(Player player) {
        this.player = player;
    }

    public void disconnect() {
        player = null;
    }

    public boolean isConnected() {
        return player != null;
    }

    public Player getPlayer() {
        return player;
    }
}
