/*
 * Names a dependency's condition text must match exactly, including case.
 */
package com.cyvotia.app290563.statement;

public enum Condition {
	equal,
	greaterthan,
	greaterthanequal,
	lessthanequal,
	lessthan,
	notequal,
	exists,
	column_exists
}
