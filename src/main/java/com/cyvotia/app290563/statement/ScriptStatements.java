/*
 * Holds the statement map XmlScriptLoader collects from its parser before passing it to
 * executeScripts.
 */
package com.cyvotia.app290563.statement;

import java.util.Map;

public final class ScriptStatements {

	private Map statements;

	public final Map getStatements() {
		return statements;
	}

	public final void setStatements(Map statements) {
		this.statements = statements;
	}
}
