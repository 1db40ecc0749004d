/*
 * Drives MainActivity end to end under Robolectric: each test builds the activity with start(),
 * presses its real buttons with click(), and runs the main looper so that fragment switches and
 * posted work finish before anything on screen is read. Expected answers and counts come from the
 * quiz database, opened by its name Glb.DATABASE_NAME, so the tests check the same tables the app
 * reads. Signed-in behaviour is read back from the Games API client, which keeps the unlocked
 * achievements and the best score for each leaderboard, and the saved score is read from the
 * "prefs" shared preferences. Some tests call start() a second time; the database and preferences
 * outlive the first activity within a test, so the new activity sees the same data.
 */
package br.com.syvilix.superquiz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.syvilix.superquiz.R;
import br.com.syvilix.superquiz.fragments.LevelFragment;
import br.com.syvilix.superquiz.fragments.MainMenuFragment;
import br.com.syvilix.superquiz.fragments.QuestionFragment;
import br.com.syvilix.superquiz.fragments.ResultFragment;
import br.com.syvilix.superquiz.fragments.ThemeFragment;
import br.com.syvilix.superquiz.util.Glb;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    /**
     * Builds a new activity and takes it through create, start, resume and visible; it replaces
     * the field, so every helper afterwards acts on the newest activity.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs all work queued on the main looper; without it, a fragment committed by a click would
     * not yet be found by current() or findViewById.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * performClick returns true only when the view has a click listener, so a button that is not
     * wired up fails here instead of silently doing nothing.
     */
    private void click(int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    /**
     * The fragment now in fragment_container, which is the screen the activity last switched to.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Builds every row through the adapter's getView, so each theme is read whether or not the
     * ListView has made a child view for that row.
     */
    private List<String> themesOnScreen() {
        ListView list = (ListView) activity.findViewById(R.id.list_theme);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.textThemeDescription)).getText().toString());
        }
        return names;
    }

    // from the main menu to the first question of a theme (by its row) and a level
    private void openQuiz(int themeRow, int levelButton) {
        click(R.id.buttonPlay);
        ListView list = (ListView) activity.findViewById(R.id.list_theme);
        // Position and id are both the row index; the idle that follows lets the level screen
        // appear before its radio buttons are looked up.
        list.performItemClick(list.getAdapter().getView(themeRow, null, list), themeRow, themeRow);
        idle();
        ((RadioButton) activity.findViewById(levelButton)).setChecked(true);
        // Checking a level does not move on by itself; only the Select button opens the first
        // question.
        click(R.id.buttonSelect);
    }

    /**
     * Every caller closes this handle when done.
     */
    private SQLiteDatabase db() {
        return activity.openOrCreateDatabase(Glb.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    // the first number that a query gives
    private int queryInt(String sql, String... args) {
        SQLiteDatabase db = db();
        try (Cursor c = db.rawQuery(sql, args)) {
            // Fails the test on an empty result instead of letting getInt throw on a cursor with
            // no row.
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    // the right option (1 to 5) of the question on screen
    private int rightOption() {
        // The screen shows the question as its number, ") " and the text: for "12) Who..." indexOf
        // gives 2, and the substring from 4 is "Who...", which is then matched against the
        // QUESTION column to get its ANSWER.
        String shown = text(R.id.textQuestion);
        return queryInt("SELECT ANSWER FROM QUESTION WHERE QUESTION = ?", shown.substring(shown.indexOf(") ") + 2));
    }

    // shows the question with this text, moving Forward from the first
    private void forwardTo(String question) {
        // Matches on the suffix because the number in front depends on the question's position in
        // the quiz.
        while (!text(R.id.textQuestion).endsWith(") " + question)) {
            click(R.id.buttonForward);
        }
    }

    /**
     * Indexed by option minus one: option 1 is radioOption1, option 5 is radioOption5.
     */
    private static final int[] OPTIONS = { R.id.radioOption1, R.id.radioOption2, R.id.radioOption3,
            R.id.radioOption4, R.id.radioOption5 };

    private void choose(int option) {
        ((RadioButton) activity.findViewById(OPTIONS[option - 1])).setChecked(true);
    }

    private int checkedOption() {
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.radioGroupOptions);
        int id = group.getCheckedRadioButtonId();
        // -1 is RadioGroup's value for no checked button and becomes 0, the same value Question
        // uses for an unanswered question; otherwise the checked button's hint holds its option
        // number as text.
        return id == -1 ? 0 : Integer.parseInt(((RadioButton) activity.findViewById(id)).getHint().toString());
    }

    /**
     * Finish only opens a confirmation dialog; its positive button ends the quiz and shows the
     * result, while its negative button leaves the question on screen.
     */
    private void finishQuiz() {
        click(R.id.buttonFinish);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Formats resource strings with the same arguments the app uses, so expected texts match the
     * screen exactly.
     */
    private String getString(int id, Object... args) {
        return activity.getString(id, args);
    }

    /**
     * A first launch shows the main menu signed out, with the greeting built from the signed-out
     * text and the sign-in bar showing.
     */
    @Test
    public void startShowsSignedOutMenuFromFilledDatabase() {
        start();
        assertTrue(current() instanceof MainMenuFragment);
        assertEquals(getString(R.string.hello_user, getString(R.string.signed_out_greeting)), text(R.id.hello));
        assertTrue(shown(R.id.sign_in_bar));
        assertFalse(shown(R.id.sign_out_bar));
        // The app fills the database at start: ten themes and 446 questions.
        assertEquals(10, queryInt("SELECT COUNT(*) FROM THEME"));
        assertEquals(446, queryInt("SELECT COUNT(*) FROM QUESTION"));

        // recreated, as after a rotation: one main menu, and it still answers
        activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        idle();
        // A single child in the container means the recreated activity did not put a second main
        // menu over the restored one.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount());
        click(R.id.buttonPlay);
        assertTrue(current() instanceof ThemeFragment);
    }

    /**
     * Ten themes are stored but only five names are listed in English; row 2, "Star Wars", shows
     * the movie category image.
     */
    @Test
    public void playListsEnglishThemesWithTheirCategoryImages() {
        start();
        click(R.id.buttonPlay);
        assertTrue(current() instanceof ThemeFragment);
        assertEquals(List.of("Marvel", "Simpsons", "Star Wars", "DC Comics", "World Cup"), themesOnScreen());
        ListView list = (ListView) activity.findViewById(R.id.list_theme);
        View row = list.getAdapter().getView(2, null, list);
        // getCreatedFromResId ties the drawable to the exact resource the adapter set on the row's
        // image.
        assertEquals(R.drawable.img_theme_movie,
                shadowOf(((ImageView) row.findViewById(R.id.imgTheme)).getDrawable()).getCreatedFromResId());
    }

    /**
     * The same rows under a Brazilian Portuguese locale, with two of the descriptions translated.
     */
    @Test
    @Config(qualifiers = "pt-rBR")
    public void playListsPortugueseThemesOnPortugueseDevice() {
        start();
        click(R.id.buttonPlay);
        assertEquals(List.of("Marvel", "Simpsons", "Guerra nas Estrelas", "DC Comics", "Copa do Mundo"), themesOnScreen());
    }

    /**
     * Row 4 is "World Cup"; with Normal selected the first question must belong to theme 10 and
     * level 2.
     */
    @Test
    public void selectingLevelShowsFirstQuestionOfThatThemeAndLevel() {
        start();
        openQuiz(4, R.id.radioNormal);
        assertTrue(current() instanceof QuestionFragment);
        assertTrue(text(R.id.textQuestion).startsWith("1) "));
        assertFalse(shown(R.id.textAnswered));
        // Drops the "1) " prefix, three characters, to match the stored question text.
        String question = text(R.id.textQuestion).substring(3);
        SQLiteDatabase db = db();
        try (Cursor c = db.rawQuery("SELECT ID_THEME, ID_LEVEL, OPTION1, OPTION5 FROM QUESTION WHERE QUESTION = ?",
                new String[] { question })) {
            assertTrue(c.moveToFirst());
            assertEquals(10, c.getInt(0));
            assertEquals(2, c.getInt(1));
            // The first and last options appear in the same order as the OPTION1 and OPTION5
            // columns.
            assertEquals(c.getString(2), text(R.id.radioOption1));
            assertEquals(c.getString(3), text(R.id.radioOption5));
        } finally {
            db.close();
        }
    }

    /**
     * Back is disabled on the first question; an option chosen on question 1 does not carry over
     * to question 2, and each question keeps its own choice after moving away and back.
     */
    @Test
    public void answersAreKeptPerQuestionWhileMoving() {
        start();
        openQuiz(0, R.id.radioEasy);
        assertFalse(activity.findViewById(R.id.buttonBack).isEnabled());
        choose(3);
        click(R.id.buttonForward);
        assertTrue(text(R.id.textQuestion).startsWith("2) "));
        // The radio group is cleared on moving forward: 0 means no button is checked.
        assertEquals(0, checkedOption());
        assertTrue(activity.findViewById(R.id.buttonBack).isEnabled());
        choose(5);
        click(R.id.buttonBack);
        assertEquals(3, checkedOption());
        click(R.id.buttonBack);
        assertTrue(text(R.id.textQuestion).startsWith("1) "));
        assertFalse(activity.findViewById(R.id.buttonBack).isEnabled());
        click(R.id.buttonForward);
        assertEquals(5, checkedOption());
        // to the last question: Forward there is disabled and stays
        while (activity.findViewById(R.id.buttonForward).isEnabled()) {
            click(R.id.buttonForward);
        }
        String last = text(R.id.textQuestion);
        click(R.id.buttonForward);
        // Forward on the last question leaves the same question on screen.
        assertEquals(last, text(R.id.textQuestion));

        // a theme and level with no questions: the toast, and Forward goes nowhere
        SQLiteDatabase db = db();
        // Marvel with Easy, row 0 and the Easy button, is theme 6 level 1; removing its questions
        // makes the next quiz empty.
        db.delete("QUESTION", "ID_THEME = ? AND ID_LEVEL = ?", new String[] { "6", "1" });
        db.close();
        // A new activity is needed so the deleted rows are read again; the empty quiz shows the
        // not-found toast and Forward stays disabled after a click.
        start();
        openQuiz(0, R.id.radioEasy);
        assertEquals(getString(R.string.alert_question_not_found), ShadowToast.getTextOfLatestToast());
        click(R.id.buttonForward);
        assertFalse(activity.findViewById(R.id.buttonForward).isEnabled());
    }

    /**
     * Row 1 with Hard is theme 7 level 3; total is counted before the quiz so the result line can
     * be checked against it.
     */
    @Test
    public void finishScoresRightAnswersOnceAndMarksThemAnswered() {
        start();
        // Read before answering, so the count is not affected by the ANSWERED flag this test later
        // sets.
        int total = queryInt("SELECT COUNT(*) FROM QUESTION WHERE ID_THEME = 7 AND ID_LEVEL = 3");
        openQuiz(1, R.id.radioHard);
        String shown = text(R.id.textQuestion);
        String question = shown.substring(3);
        choose(rightOption());
        // Pressing the dialog's negative button next must keep the same question on screen.
        click(R.id.buttonFinish);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(current() instanceof QuestionFragment);
        assertEquals(shown, text(R.id.textQuestion));
        finishQuiz();
        assertTrue(current() instanceof ResultFragment);
        // One right answer at the hard level is worth 3 points, and the row's ANSWERED column
        // becomes 1.
        assertEquals(getString(R.string.text_result_correct, 1, total), text(R.id.textResult));
        assertEquals(getString(R.string.text_points, 3), text(R.id.textPoints));
        assertEquals(1, queryInt("SELECT ANSWERED FROM QUESTION WHERE QUESTION = ?", question));

        // the same right answer again: counted, shown as answered, no points
        click(R.id.buttonMenu);
        // The second time, the question shows as already answered; the right answer still counts
        // as correct but earns 0 points.
        openQuiz(1, R.id.radioHard);
        forwardTo(question);
        assertTrue(shown(R.id.textAnswered));
        choose(rightOption());
        finishQuiz();
        assertEquals(getString(R.string.text_result_correct, 1, total), text(R.id.textResult));
        assertEquals(getString(R.string.text_points, 0), text(R.id.textPoints));
    }

    /**
     * A right answer at the Normal level of Marvel gives 2 points while signed out, and a new
     * activity reads the same 2 back.
     */
    @Test
    public void signedOutScoreIsSavedAndLoadedAfterRestart() {
        start();
        openQuiz(0, R.id.radioNormal);
        choose(rightOption());
        finishQuiz();
        // mOutbox.mScore holds the running total the activity keeps for later upload.
        assertEquals(2, activity.mOutbox.mScore);
        start();
        assertEquals(2, activity.mOutbox.mScore);
    }

    /**
     * The Menu button and the back key on the result screen both lead to the main menu with an
     * empty back stack and the signed-out greeting.
     */
    @Test
    public void menuAndBackKeyOnResultReturnToMainMenu() {
        start();
        openQuiz(0, R.id.radioEasy);
        finishQuiz();
        click(R.id.buttonMenu);
        assertTrue(current() instanceof MainMenuFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(getString(R.string.hello_user, getString(R.string.signed_out_greeting)), text(R.id.hello));
        assertTrue(shown(R.id.sign_in_bar));

        openQuiz(0, R.id.radioEasy);
        finishQuiz();
        // Calls onBackPressed directly, while pressBack below sends real key events.
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof MainMenuFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Sends both key down and key up, so the activity receives a whole back press as a device
     * would deliver it.
     */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * From a question, each back press goes one screen back: level, then theme, then main menu.
     */
    @Test
    public void backKeyGoesBackOneScreen() {
        start();
        openQuiz(0, R.id.radioEasy);
        pressBack();
        assertTrue(current() instanceof LevelFragment);
        pressBack();
        assertTrue(current() instanceof ThemeFragment);
        pressBack();
        assertTrue(current() instanceof MainMenuFragment);
        assertEquals(getString(R.string.hello_user, getString(R.string.signed_out_greeting)), text(R.id.hello));
    }

    /**
     * For each threshold t the loop first enters t - 1 - total points and expects i flags set,
     * then one point more and expects i + 1 flags; starting from 0, it enters 9 then 1 to reach
     * 10, then 9 and 1 to reach 20, and so on up to 200.
     */
    @Test
    public void achievementFlagsFollowTheThresholds() {
        start();
        long[] thresholds = { 10, 20, 30, 50, 100, 200 };
        long total = activity.mOutbox.mScore;
        for (int i = 0; i < thresholds.length; i++) {
            activity.onEnteredScore(thresholds[i] - 1 - total, 0);
            assertEquals(i, achievements());
            activity.onEnteredScore(1, 0);
            assertEquals(i + 1, achievements());
            total = thresholds[i];
        }
        // After the last step the total of 200 is saved as "score" and the last flag as
        // "developedGame".
        assertEquals(200, activity.getSharedPreferences("prefs", 0).getLong("score", -1));
        assertTrue(activity.getSharedPreferences("prefs", 0).getBoolean("developedGame", false));
    }

    /**
     * Counts the flags that are set from the start of the list and asserts that all after them are
     * clear, so achievements must be earned strictly in threshold order.
     */
    private int achievements() {
        MainActivity.AccomplishmentsOutbox o = activity.mOutbox;
        boolean[] flags = { o.mCuriosAchievement, o.mYouKnowFewAchievement, o.mYouKnowSomethingAchievement,
                o.mYouGoodAchievement, o.mYouTakingSeriouslyAchievement, o.mDevelopedGameAchievement };
        int set = 0;
        while (set < flags.length && flags[set]) {
            set++;
        }
        for (int i = set; i < flags.length; i++) {
            assertFalse(flags[i]);
        }
        return set;
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void otherLanguagesGetEnglishThemes() {
        start();
        click(R.id.buttonPlay);
        assertEquals(List.of("Marvel", "Simpsons", "Star Wars", "DC Comics", "World Cup"), themesOnScreen());
    }

    /**
     * The API client held by the activity's game helper; it records what the Games calls send.
     */
    private GoogleApiClient games() {
        return activity.getGameHelper().getApiClient();
    }

    /**
     * Points entered while signed out wait in the outbox until sign-in.
     */
    @Test
    public void signInShowsPlayerAndPushesWaitingOutbox() {
        start();
        assertTrue(shown(R.id.sign_in_bar));
        // 12 points passes the first threshold, 10, but not the second, 20.
        activity.onEnteredScore(12, 0);
        click(R.id.buttonSignIn);
        assertTrue(shown(R.id.sign_out_bar));
        assertFalse(shown(R.id.sign_in_bar));
        String name = Games.Players.getCurrentPlayer(games()).getDisplayName();
        assertEquals(getString(R.string.hello_user, name), text(R.id.hello));
        assertEquals(getString(R.string.your_progress_will_be_uploaded), ShadowToast.getTextOfLatestToast());
        // On sign-in the waiting 12 points reach the "rank" leaderboard, which keeps the highest
        // score sent for each id.
        assertEquals(Long.valueOf(12), games().leaderboardScores.get(getString(R.string.rank)));
        // Only the first achievement is unlocked, matching 12 points.
        assertEquals(Set.of(getString(R.string.achievement_curios)), games().unlockedAchievements);
    }

    /**
     * Signing out brings back the sign-in bar and the signed-out greeting.
     */
    @Test
    public void signOutBringsBackSignInBarAndGreeting() {
        start();
        click(R.id.buttonSignIn);
        click(R.id.buttonSignOut);
        assertTrue(shown(R.id.sign_in_bar));
        assertFalse(shown(R.id.sign_out_bar));
        assertEquals(getString(R.string.hello_user, getString(R.string.signed_out_greeting)), text(R.id.hello));
    }

    /**
     * Row 2 with Hard is theme 8 level 3; every question is answered right, moving Forward after
     * each, and the final Forward on the last question changes nothing.
     */
    @Test
    public void signedInResultUnlocksAchievementsAndSubmitsScore() {
        start();
        click(R.id.buttonSignIn);
        openQuiz(2, R.id.radioHard);
        // Counted after the quiz opens, since the database handle is opened from the current
        // activity.
        int questions = queryInt("SELECT COUNT(*) FROM QUESTION WHERE ID_THEME = 8 AND ID_LEVEL = 3");
        for (int i = 0; i < questions; i++) {
            choose(rightOption());
            click(R.id.buttonForward);
        }
        finishQuiz();
        long points = 3L * questions;
        assertEquals(getString(R.string.text_points, points), text(R.id.textPoints));
        assertEquals(Long.valueOf(points), games().leaderboardScores.get(getString(R.string.rank)));
        // 3 points a question must land between 30 and 50, so exactly the thresholds 10, 20 and 30
        // are passed and three achievements are unlocked.
        assertTrue(points >= 30 && points < 50);
        assertEquals(Set.of(getString(R.string.achievement_curios), getString(R.string.achievement_you_know_few),
                getString(R.string.achievement_you_know_something)), games().unlockedAchievements);
    }

    /**
     * Signed out, the button shows an alert; signed in, it starts the achievements screen for a
     * result.
     */
    @Test
    public void achievementsScreenWhenSignedInAlertWhenSignedOut() {
        start();
        click(R.id.buttonAchievements);
        assertEquals(getString(R.string.achievements_not_available), alertMessage());
        click(R.id.buttonSignIn);
        click(R.id.buttonAchievements);
        assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * The leaderboard intent must also name the "rank" leaderboard as an extra.
     */
    @Test
    public void leaderboardScreenWhenSignedInAlertWhenSignedOut() {
        start();
        click(R.id.buttonLeaderboards);
        assertEquals(getString(R.string.leaderboards_not_available), alertMessage());
        click(R.id.buttonSignIn);
        click(R.id.buttonLeaderboards);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Games.ACTION_SHOW_LEADERBOARD, intent.getAction());
        assertEquals(getString(R.string.rank), intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
    }

    /**
     * Fails unless the latest dialog is still showing, then returns its message text.
     */
    private String alertMessage() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }
}
