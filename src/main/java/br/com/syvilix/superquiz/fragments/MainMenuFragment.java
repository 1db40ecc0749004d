package br.com.syvilix.superquiz.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.syvilix.superquiz.R;

/**
 * The main menu: play, achievements, leaderboards and the sign-in and sign-out bars. The greeting
 * and the bars' visibility are set by the activity through their ids.
 */
public class MainMenuFragment extends Fragment implements View.OnClickListener {
    private Listener mListener = null;

    // Interface para alternar entre fragments e dar o Listener para este fragment
    public interface Listener {
        void switchToFragment(Fragment newFrag);
        ThemeFragment getThemeFragment();
        void onShowAchievementsRequested();
        void onShowLeaderboardsRequested();
        void onSignInButtonClicked();
        void onSignOutButtonClicked();
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_menu, container, false);

        // Buttons handled by this fragment.
        final int[] CLICKABLES = new int[] {
                R.id.buttonPlay,
                R.id.buttonAchievements,
                R.id.buttonLeaderboards,
                R.id.buttonSignIn,
                R.id.buttonSignOut
        };

        // Attach the click listener to all buttons
        for (int i : CLICKABLES) {
            v.findViewById(i).setOnClickListener(this);
        }

        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonPlay:
                mListener.switchToFragment(mListener.getThemeFragment());
                break;

            case R.id.buttonAchievements:
                mListener.onShowAchievementsRequested();
                break;

            case R.id.buttonLeaderboards:
                mListener.onShowLeaderboardsRequested();
                break;

            case R.id.buttonSignIn:
                mListener.onSignInButtonClicked();
                break;

            case R.id.buttonSignOut:
                mListener.onSignOutButtonClicked();
                break;
        }
    }
}
