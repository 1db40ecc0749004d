// Stand-in for the Play Games entry points: no Play Games server is reached here. Achievements and
// leaderboard scores are kept on the API client, and the achievements and leaderboard screens are
// intents with the actions below, which nothing on this machine answers.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.stub.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.stub.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final PlayersApi Players = new PlayersApi();

    private Games() {
    }

    public static final class AchievementsApi {
        public void unlock(GoogleApiClient client, String id) {
            client.unlockedAchievements.add(id);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        }
    }

    public static final class LeaderboardsApi {
        // a leaderboard keeps each player's best score
        public void submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
            client.leaderboardScores.merge(leaderboardId, score, Math::max);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }
    }

    public static final class PlayersApi {
        public Player getCurrentPlayer(GoogleApiClient client) {
            return client.getPlayer();
        }
    }
}
