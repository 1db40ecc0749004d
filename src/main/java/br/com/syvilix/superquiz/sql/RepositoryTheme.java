/*
 * Reads and inserts themes in the THEME table of the app's private database. findThemes returns
 * only themes whose LANGUAGE matches the device locale.
 */
package br.com.syvilix.superquiz.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.syvilix.superquiz.model.Theme;
import br.com.syvilix.superquiz.util.Glb;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Classe que acessa base de dados para operações com Themes
 * 
 */
public class RepositoryTheme {
	private static final String TABLE = "THEME";
	protected SQLiteDatabase db;

	public RepositoryTheme(Context ctx) {
		db = ctx.openOrCreateDatabase(Glb.DATABASE_NAME,
				Context.MODE_PRIVATE, null);
	}

	protected RepositoryTheme() {
	}

	
	/**
	 * Retorna uma lista de temas de acordo com o idioma do smartphone
	 * 
	 * @return
	 */
	public List<Theme> findThemes() {
		// The locale string has the form language_country, for example pt_BR, so a theme must be
		// stored with that exact value to be found.
		Cursor cursor = db.query(true, TABLE, Theme.COLUMNS,
				"LANGUAGE = ?",
				new String[] { Locale.getDefault().toString() }, null, null, null, null);

		List<Theme> listThemes = new ArrayList<>();

		if (cursor.moveToFirst()) {
			do {
				Theme theme = new Theme();
				theme.setId(cursor.getInt(0));
				theme.setCategory(cursor.getInt(1));
				theme.setDescription(cursor.getString(2));

				listThemes.add(theme);

			} while (cursor.moveToNext());

			// When at least one row was read, the database is closed here, so later calls on this
			// instance find db closed; with no rows it stays open.
			close();
		}

		cursor.close();

		return listThemes;
	}

	public long insert(ContentValues values) {
		return db.insert(TABLE, "", values);
	}
	
	public void close() {
		if (db != null) {
			db.close();
		}
	}
}
