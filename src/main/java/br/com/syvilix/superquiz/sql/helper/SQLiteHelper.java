package br.com.syvilix.superquiz.sql.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Cria e atualiza a base de dados a partir dos scripts de criação e exclusão
 * 
 */
public class SQLiteHelper extends SQLiteOpenHelper {
	private String[] scriptCreate;
	private String[] scriptDelete;

	public SQLiteHelper(Context ctx, String name, int version,
			String[] scriptCreate, String[] scriptDelete) {
		super(ctx, name, null, version);
		this.scriptCreate = scriptCreate;
		this.scriptDelete = scriptDelete;
	}

	// executa cada comando do script de criação, na ordem
	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : scriptCreate) {
			db.execSQL(sql);
		}
	}

	// apaga as tabelas e cria a base de dados novamente
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String sql : scriptDelete) {
			db.execSQL(sql);
		}
		onCreate(db);
	}
}
