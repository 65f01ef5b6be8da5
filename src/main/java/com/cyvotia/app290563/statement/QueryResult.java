/*
 * Result reader ScriptRunner uses to test a dependency query; it closes each one.
 */
package com.cyvotia.app290563.statement;

public abstract class QueryResult {

	public abstract boolean isValid();

	public abstract boolean hasColumn(String columnName);

	public abstract boolean readBoolean();

	public abstract long readLong();

	public abstract void close();

}
