/*
 * Reads a Cursor forward-only: the constructor moves to the first row, and each read takes column
 * index 1 of the current row and then advances, so isValid turns false after the last row.
 */
package com.cyvotia.app290563.statement;

import android.database.Cursor;

public final class CursorQueryResult extends QueryResult {

	private boolean hasRow = false;
	private Cursor cursor;
	
	public CursorQueryResult(Cursor cursor) {
		this.cursor = cursor;
		hasRow = cursor.moveToFirst();
	}
	
	
	@Override
	public final boolean isValid() {
		return this.hasRow;
	} 
	
	@Override
	public final boolean readBoolean() {
		// Only the integer 1 reads as true.
		boolean b = cursor.getInt(1) == 1;
		hasRow = cursor.moveToNext();
		return b;
	}
	
	@Override
	public final long readLong() {
		long l = cursor.getLong(1);
		hasRow = cursor.moveToNext();
		return l;
	}
	
	@Override
	public final boolean hasColumn(String columnName) {
		return cursor.getColumnIndex(columnName) >= 0;
	}
	
	@Override
	public final void close() {
		this.cursor.close();
	}

	
}
