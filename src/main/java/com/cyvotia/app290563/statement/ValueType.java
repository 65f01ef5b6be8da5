/*
 * Value types; dependency checks compare only integer and bool values.
 */
package com.cyvotia.app290563.statement;

public enum ValueType {
	string,
	integer,
	bool
}
