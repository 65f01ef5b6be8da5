/*
 * Runs ScriptRunner's SQL against one SQLiteDatabase: queries become rawQuery cursors wrapped in
 * CursorQueryResult, while updates and inserts are compiled and executed one statement at a time.
 */
package com.cyvotia.app290563.statement;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptExecutor extends XmlScriptLoader {

	private SQLiteDatabase database;

	public SqliteScriptExecutor(SQLiteDatabase database, String assetPath) {
		super(assetPath);
		this.database = database;
	}

	@Override
	public final QueryResult query(String sql) {
		return new CursorQueryResult(this.database.rawQuery(sql, null));
	}

	@Override
	public final void executeUpdate(String sql) {
		SQLiteStatement statement = this.database.compileStatement(sql);
		// The compiled statement is closed even when execution throws; the exception still reaches
		// executeScripts.
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}

	@Override
	public final void executeInsert(String sql) {
		SQLiteStatement statement = this.database.compileStatement(sql);
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}

}
