/*
 * Checks how QuestionController.getResult scores a quiz, using real questions from the database:
 * each test reads questions with RepositoryQuestion.findQuestions, sets a user answer, scores the
 * list and then reads the questions again to see the ANSWERED flag written back. The repository is
 * opened before each test and closed after it.
 */
package br.com.syvilix.superquiz.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.syvilix.superquiz.model.Question;
import br.com.syvilix.superquiz.model.Result;
import br.com.syvilix.superquiz.sql.RepositoryQuestion;
import br.com.syvilix.superquiz.sql.RepositoryScript;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionControllerTest {
    private final QuestionController controller = new QuestionController();
    private RepositoryQuestion repository;

    @Before
    public void openDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        new RepositoryScript(context);
        repository = new RepositoryQuestion(context);
    }

    @After
    public void closeDatabase() {
        repository.close();
    }

    /**
     * The first question stored for this theme and level; get(0) throws if there is none.
     */
    private Question first(int theme, int level) {
        return repository.findQuestions(theme, level).get(0);
    }

    /**
     * Setting the user answer to the stored answer makes the question right.
     */
    private Question answeredRight(int theme, int level) {
        Question question = first(theme, level);
        question.setUserAnswer(question.getAnswer());
        return question;
    }

    /**
     * One right answer at each level gives 1 + 2 + 3 = 6 points, since each earns its level, and
     * all three are marked answered in the database.
     */
    @Test
    public void rightAnswersScoreTheirLevelOnceAndAreMarkedAnswered() {
        List<Question> quiz = new ArrayList<>();
        quiz.add(answeredRight(6, 1));
        quiz.add(answeredRight(6, 2));
        quiz.add(answeredRight(6, 3));

        Result result = controller.getResult(quiz, repository);
        assertEquals(3, result.getTotalCorrects());
        assertEquals(6, result.getPoints());
        assertEquals(3, result.getTotalQuestions());
        for (int level = 1; level <= 3; level++) {
            assertTrue(first(6, level).isAnswered());
        }

        // read again from the database: right again, but no points
        quiz.clear();
        // Read again from the database, already marked answered: it still counts as correct but
        // adds no points.
        quiz.add(answeredRight(6, 3));
        result = controller.getResult(quiz, repository);
        assertEquals(1, result.getTotalCorrects());
        assertEquals(0, result.getPoints());
    }

    @Test
    public void wrongAndUnansweredQuestionsScoreNothing() {
        Question wrong = first(8, 2);
        // answer % 5 + 1 turns 1 into 2 and 5 into 1, so it stays in 1 to 5 and never equals the
        // right answer; the unanswered question keeps user answer 0, and both count only toward
        // the total of questions.
        wrong.setUserAnswer(wrong.getAnswer() % 5 + 1);
        Question unanswered = first(8, 3);
        List<Question> quiz = new ArrayList<>();
        quiz.add(wrong);
        quiz.add(unanswered);

        Result result = controller.getResult(quiz, repository);
        assertEquals(0, result.getTotalCorrects());
        assertEquals(0, result.getPoints());
        assertEquals(2, result.getTotalQuestions());
        assertFalse(first(8, 2).isAnswered());
    }
}
