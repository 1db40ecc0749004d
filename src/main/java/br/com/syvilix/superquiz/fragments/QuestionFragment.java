/*
 * Runs a quiz over the questions stored for one theme and level. onCreateView loads them from the
 * repository, lets QuestionController sort and number them, and shows the one at the current
 * index. Forward and Back first store the checked option into the current question, then move the
 * index and redraw. Finish asks for confirmation, stores the last answer, builds a Result from the
 * answered list and the repository, and hands it to the listener's ResultFragment before switching
 * to it. setTheme and setLevel must be called before the view is created, because loading reads
 * them there.
 */
package br.com.syvilix.superquiz.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.syvilix.superquiz.R;
import br.com.syvilix.superquiz.controller.QuestionController;
import br.com.syvilix.superquiz.model.Question;
import br.com.syvilix.superquiz.sql.RepositoryQuestion;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class QuestionFragment extends Fragment implements View.OnClickListener {
    private Listener mListener = null;
    /**
     * Static, so it is shared by every instance. Each onCreateView closes and replaces it and
     * onDestroy closes whichever one is current.
     */
    private static RepositoryQuestion repositoryQuestion;
    /**
     * Created lazily, once per instance, so it survives a view being recreated.
     */
    private QuestionController questionController;
    private View fragmentView;
    private List<Question> questions;
    /**
     * numberQuestion is the 0-based index into questions; nothing resets it in onCreateView, so a
     * recreated view shows the same position.
     */
    private int theme, level, numberQuestion = 0;

    // Interface para alternar entre fragments e dar o Listener para este fragment
    public interface Listener {
        void switchToFragment(Fragment newFrag);
        ResultFragment getResultFragment();
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Every helper below looks up widgets through this field, so none of them may run before
        // onCreateView.
        fragmentView = inflater.inflate(R.layout.fragment_question, container, false);

        AdView adView = (AdView) fragmentView.findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("76636D1DD13D4723A5B0D56546BE64A3")
                .addTestDevice("DE366EA47C8BFD8E44AB46DE3E8BDD4B")
                .build();

        adView.loadAd(adRequest);

        // Must run before the controller is used to sort and number the list.
        initQuestionController();

        // Buttons handled by this fragment.
        final int[] CLICKABLES = new int[] {
                R.id.buttonForward,
                R.id.buttonBack,
                R.id.buttonFinish
        };

        // Attach the click listener to all buttons
        for (int i : CLICKABLES) {
            fragmentView.findViewById(i).setOnClickListener(this);
        }

        questions = loadQuestions(this.theme, this.level);
        // The sort is given the full list size; numbering then runs on the sorted order, and
        // showQuestion prints each getNumber() as the "N) " prefix.
        questions = questionController.sortQuestions(questions, questions.size());
        questionController.numberQuestions(questions);

        // With no questions only a toast is shown; Forward then just disables itself, since the
        // last index, size - 1, is -1.
        if(questions != null && !questions.isEmpty()) {
            showQuestion(numberQuestion, questions);
        } else {
            Toast.makeText(fragmentView.getContext(), R.string.alert_question_not_found, Toast.LENGTH_SHORT).show();
        }

        return fragmentView;
    }

    private List<Question> loadQuestions(int theme, int level){
        // The previous view's repository is closed before it is replaced.
        if(repositoryQuestion != null){
            repositoryQuestion.close();
        }
        // The repository stays open after loading because getResult uses it again when the quiz is
        // finished.
        repositoryQuestion = new RepositoryQuestion(fragmentView.getContext());

        return repositoryQuestion.findQuestions(theme, level);
    }

    /**
     * Fills the question text and exactly five option buttons from the question at the given
     * index; the option list needs at least five entries (indices 0 to 4).
     */
    private void showQuestion(int numberQuestion, List<Question> questions){
        TextView tvQuestion, tvAnswered;
        RadioButton option1, option2, option3, option4, option5;

        tvQuestion = (TextView) fragmentView.findViewById(R.id.textQuestion);
        tvAnswered = (TextView) fragmentView.findViewById(R.id.textAnswered);
        option1 = (RadioButton) fragmentView.findViewById(R.id.radioOption1);
        option2 = (RadioButton) fragmentView.findViewById(R.id.radioOption2);
        option3 = (RadioButton) fragmentView.findViewById(R.id.radioOption3);
        option4 = (RadioButton) fragmentView.findViewById(R.id.radioOption4);
        option5 = (RadioButton) fragmentView.findViewById(R.id.radioOption5);

        tvAnswered.setVisibility(questions.get(numberQuestion).isAnswered() ? View.VISIBLE : View.GONE);
        tvQuestion.setText(questions.get(numberQuestion).getNumber() + ") " + questions.get(numberQuestion).getQuestion());

        List<String> listOptions = questions.get(numberQuestion).getListOptions();

        option1.setText(listOptions.get(0));
        option2.setText(listOptions.get(1));
        option3.setText(listOptions.get(2));
        option4.setText(listOptions.get(3));
        option5.setText(listOptions.get(4));

        RadioGroup rgOptions = (RadioGroup) fragmentView.findViewById(R.id.radioGroupOptions);

        // Clearing first keeps the previous question's selection from showing when this one has no
        // answer stored.
        rgOptions.clearCheck();

        int userAnswer = questions.get(numberQuestion).getUserAnswer();

        // Stored answers run 1 to 5 and map to option1 to option5, for example 3 checks option3; 0
        // or less, or any larger value, leaves nothing checked.
        if(userAnswer > 0){
            switch (userAnswer){
                case 1:
                    option1.setChecked(true);
                    break;
                case 2:
                    option2.setChecked(true);
                    break;
                case 3:
                    option3.setChecked(true);
                    break;
                case 4:
                    option4.setChecked(true);
                    break;
                case 5:
                    option5.setChecked(true);
                    break;
            }
        }
    }

    /**
     * At index 0 Back is only disabled. Otherwise the answer is saved before the index changes,
     * because saveAnswer reads whatever the radio group shows now.
     */
    public void backQuestion(){
        if(numberQuestion <= 0){
            Button buttonBack = (Button) fragmentView.findViewById(R.id.buttonBack);
            buttonBack.setEnabled(false);
        } else {
            saveAnswer(this.numberQuestion);

            Button buttonForward = (Button) fragmentView.findViewById(R.id.buttonForward);
            // After stepping back there is always a next question, so Forward is enabled again.
            buttonForward.setEnabled(true);
            numberQuestion--;
            showQuestion(numberQuestion, questions);
        }
    }

    public void nextQuestion(){
        // At the last question, or with no questions, Forward is only disabled and the index does
        // not move past the end.
        if(numberQuestion >= questions.size() - 1){
            Button buttonForward = (Button) fragmentView.findViewById(R.id.buttonForward);
            buttonForward.setEnabled(false);
        } else {
            // Has to happen before showQuestion, which clears the radio group. With 10 questions,
            // index 8 saves and moves to 9, and a further Forward at 9 only disables the button.
            saveAnswer(this.numberQuestion);

            Button buttonBack = (Button) fragmentView.findViewById(R.id.buttonBack);
            buttonBack.setEnabled(true);
            numberQuestion++;
            showQuestion(numberQuestion, questions);
        }
    }

    private void showConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.alert_finish_confirm).setTitle(R.string.alert_warning);
        // Only Yes finishes the quiz; No has an empty handler, so the dialog simply closes and the
        // quiz goes on.
        builder.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                QuestionFragment.this.onDialogPositiveClick();
            }
        }).setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The answer number is read from the checked button's hint text, parsed as an int. A checked
     * id of -1 means nothing is selected, and the stored answer is left unchanged.
     */
    private void saveAnswer(int numberQuestion){
        RadioGroup options = (RadioGroup) fragmentView.findViewById(R.id.radioGroupOptions);

        if(options.getCheckedRadioButtonId() != -1){
            RadioButton selectedOption = (RadioButton) fragmentView.findViewById(options.getCheckedRadioButtonId());

            this.questions.get(numberQuestion).setUserAnswer(Integer.parseInt(selectedOption.getHint().toString()));
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Closes the static repository, whichever instance last created it.
        if(repositoryQuestion != null){
            repositoryQuestion.close();
        }
    }

    private void initQuestionController(){
        if(questionController == null){
            questionController = new QuestionController();
        }
    }

    public void onDialogPositiveClick() {
        // Saves the answer on screen, since the user can finish without pressing Forward or Back.
        saveAnswer(numberQuestion);

        ResultFragment resultFragment = mListener.getResultFragment();

        // The result is set before the switch because ResultFragment reads it in onCreateView.
        resultFragment.setResult(questionController.getResult(questions, repositoryQuestion));

        mListener.switchToFragment(resultFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonFinish:
                showConfirmation();
                break;

            case R.id.buttonForward:
                nextQuestion();
                break;

            case R.id.buttonBack:
                backQuestion();
                break;
        }
    }
}
