/*
 * Reads and writes quiz questions in the QUESTION table of the app's private database, opened in
 * the constructor and shared by every method through db. findQuestions maps each matching row to a
 * Question with five answer options, and close releases the connection.
 */
package br.com.syvilix.superquiz.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.syvilix.superquiz.model.Question;
import br.com.syvilix.superquiz.util.Glb;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que acessa base de dados para operações com Questions
 * 
 */
public class RepositoryQuestion {
	private static final String TABLE = "QUESTION";
	protected SQLiteDatabase db;

	public RepositoryQuestion(Context ctx) {
		db = ctx.openOrCreateDatabase(Glb.DATABASE_NAME,
				Context.MODE_PRIVATE, null);
	}

	/**
	 * Leaves db null, so insert, update and findQuestions need a subclass to assign it first.
	 */
	protected RepositoryQuestion() {
	}

	/**
	 * Retorna as questions de acordo com o tema e nivel selecionado
	 * 
	 * @param theme
	 * @param level
	 * @return
	 */
	public List<Question> findQuestions(int theme, int level) {
		// The distinct query returns rows matching both the theme and the level, with columns in
		// Question.COLUMNS order; the getter indexes below depend on that order.
		Cursor cursor = db.query(true, TABLE, Question.COLUMNS,
				"ID_THEME = ? AND ID_LEVEL = ?",
				new String[] { String.valueOf(theme), String.valueOf(level) },
				null, null, null, null);

		List<Question> listQuestions = new ArrayList<>();

		// With no matching rows, moveToFirst is false and an empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				Question question = new Question();
				question.setId(cursor.getInt(0));
				question.setTheme(cursor.getInt(1));
				question.setLevel(cursor.getInt(2));
				question.setQuestion(cursor.getString(3));
				// The answered flag is stored as an integer; only the value 1 counts as answered.
				question.setIsAnswered(cursor.getInt(10) == 1);

				// Columns 4 through 8 become the five options, in that order, and column 9 is the
				// stored answer value.
				List<String> listOptions = new ArrayList<>();
				listOptions.add(cursor.getString(4));
				listOptions.add(cursor.getString(5));
				listOptions.add(cursor.getString(6));
				listOptions.add(cursor.getString(7));
				listOptions.add(cursor.getString(8));
				question.setListOptions(listOptions);

				question.setAnswer(cursor.getInt(9));

				listQuestions.add(question);

			} while (cursor.moveToNext());
		}

		cursor.close();

		return listQuestions;
	}

	public long insert(ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 on error.
		return db.insert(TABLE, "", values);
	}
	
	public int update(ContentValues values) {
		// The row to change is chosen by the "id" entry inside values itself, and the call returns
		// how many rows were updated.
		return db.update(TABLE, values, "ID = ?", new String[] { values.getAsString("id") });
	}

	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
