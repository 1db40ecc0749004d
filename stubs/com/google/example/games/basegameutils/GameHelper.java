// Stand-in for the sign-in helper of Play Games' base game utilities: there is no Play Games
// sign-in here. An automatic sign-in at start, while attempts remain, fails; a sign-in that the
// user asks for succeeds as a local player; signOut signs out.
package com.google.example.games.basegameutils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.request.GameRequest;

import java.util.ArrayList;

public class GameHelper {
    public static final String LOCAL_PLAYER_NAME = "Local player";

    public interface GameHelperListener {
        void onSignInFailed();
        void onSignInSucceeded();
    }

    private final GameHelperListener listener;
    private final GoogleApiClient apiClient = new GoogleApiClient();
    private int maxAutoSignInAttempts = 1;
    private int autoSignInAttempts = 0;
    private ArrayList<GameRequest> requests;

    public GameHelper(GameHelperListener listener) {
        this.listener = listener;
    }

    public void setMaxAutoSignInAttempts(int max) {
        maxAutoSignInAttempts = max;
    }

    // the automatic sign-in: no Play Games answers it here
    void onStart() {
        if (!isSignedIn() && autoSignInAttempts < maxAutoSignInAttempts) {
            autoSignInAttempts++;
            listener.onSignInFailed();
        }
    }

    void beginUserInitiatedSignIn() {
        apiClient.connect(new Player(LOCAL_PLAYER_NAME));
        requests = new ArrayList<>();
        listener.onSignInSucceeded();
    }

    void signOut() {
        apiClient.disconnect();
    }

    boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    // the requests that came with the last sign-in, null once cleared
    public ArrayList<GameRequest> getRequests() {
        return requests;
    }

    public void clearRequests() {
        requests = null;
    }
}
