/*
 * Runs the level-selection screen with an ad banner. Each time its view is created it makes a
 * fresh QuestionFragment and ResultFragment and registers itself as their listener, relaying their
 * calls to its own host listener. Pressing Select copies the stored theme and the checked level
 * onto the QuestionFragment and asks the host to switch to it. setListener and setTheme must be
 * called before the user can press Select, because onClick uses both without checks.
 */
package br.com.syvilix.superquiz.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import br.com.syvilix.superquiz.R;
import br.com.syvilix.superquiz.util.Glb;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Implements both child listener interfaces so it can sit between the question and result screens
 * and the host, forwarding each call unchanged.
 */
public class LevelFragment extends Fragment implements View.OnClickListener, QuestionFragment.Listener, ResultFragment.Listener {
    private Listener mListener = null;
    /**
     * Theme id received from setTheme; it is only handed on to the question fragment when Select
     * is clicked.
     */
    private int theme;
    /**
     * These two fields are null until the first onCreateView and are replaced on every later one.
     */
    private QuestionFragment questionFragment;
    private ResultFragment resultFragment;
    private View view;

    // Interface para alternar entre fragments e dar o Listener para este fragment
    public interface Listener {
        void switchToFragment(Fragment newFrag);
        void onEnteredScore(long points, long correctsInRow);
        ThemeFragment getThemeFragment();
        void onBackPressed();
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public QuestionFragment getQuestionFragment(){
        return this.questionFragment;
    }

    /**
     * Also satisfies QuestionFragment.Listener, which asks for this fragment when the quiz is
     * finished.
     */
    public ResultFragment getResultFragment(){
        return this.resultFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in a field because onClick's parameter shadows the name and onClick needs the
        // layout to find the radio group.
        view = inflater.inflate(R.layout.fragment_level, container, false);

        AdView adView = (AdView) view.findViewById(R.id.ad);
        // The builder marks the emulator and the listed device ids as test devices for this ad
        // request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("76636D1DD13D4723A5B0D56546BE64A3")
                .addTestDevice("DE366EA47C8BFD8E44AB46DE3E8BDD4B")
                .build();

        adView.loadAd(adRequest);

        // New instances start with question index 0 and no answers, so a new view means a new quiz
        // rather than a resumed one.
        this.resultFragment = new ResultFragment();
        this.questionFragment = new QuestionFragment();

        // Must come before any switch, because both children call their listener without a null
        // check.
        this.resultFragment.setListener(this);
        this.questionFragment.setListener(this);

        // Buttons handled by this fragment.
        final int[] CLICKABLES = new int[] {
                R.id.buttonSelect
        };

        // Attach the click listener to all buttons
        for (int i : CLICKABLES) {
            view.findViewById(i).setOnClickListener(this);
        }

        return view;
    }

    /**
     * Determina o level selecionado na tela de seleção.
     */
    @Override
    public void onClick(View view) {
        // Runs before the id check, so the theme is copied for any clicked view.
        questionFragment.setTheme(theme);

        switch (view.getId()) {
            case R.id.buttonSelect:
                // Uses the field from onCreateView, not the clicked view, to reach the radio
                // group.
                RadioGroup rgLevel = (RadioGroup) this.view.findViewById(R.id.radioGroupLevel);
                int radioButtonID = rgLevel.getCheckedRadioButtonId();
                View radioButton = rgLevel.findViewById(radioButtonID);

                // A checked id other than these three leaves the level as it was before, which is
                // 0 on a fresh question fragment.
                switch (radioButton.getId()) {
                    case R.id.radioEasy:
                        this.questionFragment.setLevel(Glb.LEVEL_EASY);

                        break;

                    case R.id.radioNormal:
                        this.questionFragment.setLevel(Glb.LEVEL_NORMAL);
                        break;

                    case R.id.radioHard:
                        this.questionFragment.setLevel(Glb.LEVEL_HARD);
                        break;
                }

                mListener.switchToFragment(this.questionFragment);

                break;
        }
    }

    /**
     * Callback from the result screen, passed straight to the host.
     */
    @Override
    public void onEnteredScore(long score, long correctsInRow) {
        mListener.onEnteredScore(score, correctsInRow);
    }

    @Override
    public ThemeFragment getThemeFragment() {
        return mListener.getThemeFragment();
    }

    @Override
    public void onBackPressed() {
        mListener.onBackPressed();
    }

    /**
     * Required by both child interfaces; each call goes to the same host listener.
     */
    @Override
    public void switchToFragment(Fragment newFrag) {
        mListener.switchToFragment(newFrag);
    }
}
