/*
 * Mode names, matched case-sensitively; only update and insert execute in executeScripts.
 */
package com.cyvotia.app290563.statement;

public enum StatementMode {
	select,
	update,
	insert
}
