package br.com.syvilix.superquiz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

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
        list.performItemClick(list.getAdapter().getView(themeRow, null, list), themeRow, themeRow);
        idle();
        ((RadioButton) activity.findViewById(levelButton)).setChecked(true);
        click(R.id.buttonSelect);
    }

    private SQLiteDatabase db() {
        return activity.openOrCreateDatabase(Glb.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    // the right option (1 to 5) of the question on screen, and whether it is marked answered
    private int[] onScreenQuestion() {
        String shown = text(R.id.textQuestion);
        String question = shown.substring(shown.indexOf(") ") + 2);
        SQLiteDatabase db = db();
        try (Cursor c = db.rawQuery("SELECT ANSWER, ANSWERED FROM QUESTION WHERE QUESTION = ?",
                new String[] { question })) {
            assertTrue(c.moveToFirst());
            return new int[] { c.getInt(0), c.getInt(1) };
        } finally {
            db.close();
        }
    }

    private static final int[] OPTIONS = { R.id.radioOption1, R.id.radioOption2, R.id.radioOption3,
            R.id.radioOption4, R.id.radioOption5 };

    private void choose(int option) {
        ((RadioButton) activity.findViewById(OPTIONS[option - 1])).setChecked(true);
    }

    private int checkedOption() {
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.radioGroupOptions);
        int id = group.getCheckedRadioButtonId();
        return id == -1 ? 0 : Integer.parseInt(((RadioButton) activity.findViewById(id)).getHint().toString());
    }

    private void finishQuiz() {
        click(R.id.buttonFinish);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String getString(int id, Object... args) {
        return activity.getString(id, args);
    }

    @Test
    public void startShowsSignedOutMenuFromFilledDatabase() {
        start();
        assertTrue(current() instanceof MainMenuFragment);
        assertEquals(getString(R.string.hello_user, getString(R.string.signed_out_greeting)), text(R.id.hello));
        assertTrue(shown(R.id.sign_in_bar));
        assertFalse(shown(R.id.sign_out_bar));
        SQLiteDatabase db = db();
        try (Cursor themes = db.rawQuery("SELECT COUNT(*) FROM THEME", null);
                Cursor questions = db.rawQuery("SELECT COUNT(*) FROM QUESTION", null)) {
            themes.moveToFirst();
            questions.moveToFirst();
            assertEquals(10, themes.getInt(0));
            assertEquals(448, questions.getInt(0));
        } finally {
            db.close();
        }
    }
}
