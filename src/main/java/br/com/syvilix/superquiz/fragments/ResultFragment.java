/*
 * Shows the outcome of a finished quiz with an ad banner. setResult must be called before the view
 * is created, because onCreateView reads the result without a check. On each view creation it
 * reports the points and correct count to the listener, then fills the correct-out-of-total text
 * and the points text. The Menu button is delegated to the listener's back handling.
 */
package br.com.syvilix.superquiz.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.syvilix.superquiz.R;
import br.com.syvilix.superquiz.model.Result;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ResultFragment extends Fragment implements View.OnClickListener {
    private Listener mListener = null;
    /**
     * Supplied by QuestionFragment just before it switches to this screen.
     */
    private Result result;

    public interface Listener {
        void switchToFragment(Fragment newFrag);
        void onEnteredScore(long points, long correctsInRow);
        ThemeFragment getThemeFragment();
        void onBackPressed();
    }

    public void setResult(Result result){
        this.result = result;
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_result, container, false);

        AdView adView = (AdView) v.findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("76636D1DD13D4723A5B0D56546BE64A3")
                .addTestDevice("DE366EA47C8BFD8E44AB46DE3E8BDD4B")
                .build();

        adView.loadAd(adRequest);

        // Runs on every view creation. The total correct count is passed as the correctsInRow
        // argument.
        mListener.onEnteredScore(result.getPoints(), result.getTotalCorrects());

        // Buttons handled by this fragment.
        final int[] CLICKABLES = new int[] {
                R.id.buttonMenu
        };

        // Attach the click listener to all buttons
        for (int i : CLICKABLES) {
            v.findViewById(i).setOnClickListener(this);
        }

        TextView textResult = (TextView)v.findViewById(R.id.textResult);
        // Formats the result string with two arguments, correct and total, for example 7 and 10.
        textResult.setText(v.getContext().getApplicationContext().getString(R.string.text_result_correct,
                result.getTotalCorrects(),
                result.getTotalQuestions()));

        TextView textPoints = (TextView)v.findViewById(R.id.textPoints);
        // The points value from the result fills the single argument of the text_points string.
        textPoints.setText(v.getContext().getApplicationContext().getString(R.string.text_points, result.getPoints()));

        return v;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.buttonMenu:
                // The menu button just asks the listener to act as if back were pressed.
                mListener.onBackPressed();

                break;
        }
    }
}
