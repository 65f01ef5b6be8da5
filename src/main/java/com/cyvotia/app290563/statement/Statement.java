/*
 * Mutable bean filled through setters and read by ScriptRunner. Identity rests on id alone: equals
 * and hashCode ignore every other field, so two statements with the same id are equal.
 */
package com.cyvotia.app290563.statement;

/**
 * One scripted SQL statement and its SQL text. Value, type, condition and mode are kept as
 * text and turned into enums by ScriptRunner.
 */
public final class Statement {

	private String id;
	private String sql;
	/**
	 * Id of the statement in the same map whose check gates this one.
	 */
	private String dependsOnId;
	/**
	 * Expected result text, parsed as valueType and compared with the dependency query's first
	 * row.
	 */
	private String value;
	private String valueType;
	private String condition;
	/**
	 * Mode name; a null mode counts as select in a dependency check but fails in executeScripts.
	 */
	private String mode;
	private String config;
	private String column;//Set this for column checking on column_exists
	/**
	 * True marks a check-only statement that executeScripts never runs itself.
	 */
	private boolean dependent = false;
	
	public final String getDependsOnId() {
		return dependsOnId;
	}
	public final void setDependsOnId(String dependsOnId) {
		this.dependsOnId = dependsOnId;
	}
	public final String getCondition() {
		return condition;
	}
	public final void setCondition(String condition) {
		this.condition = condition;
	}
	public final String getValue() {
		return value;
	}
	public final void setValue(String value) {
		this.value = value;
	}
	public final String getValueType() {
		return valueType;
	}
	public final void setValueType(String valueType) {
		this.valueType = valueType;
	}
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getMode() {
		return mode;
	}
	public final void setMode(String mode) {
		this.mode = mode;
	}
	public final String getSql() {
		return sql;
	}
	public final void setSql(String sql) {
		this.sql = sql;
	}
	public final boolean isDependent() {
		return dependent;
	}
	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	public final void setConfig(String config) {
		this.config = config;
	}
	
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: a null id hashes to 31; any other id gives 31 plus the id's hash.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final Statement other = (Statement) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	public final String getColumn() {
		return column;
	}
	public final void setColumn(String column) {
		this.column = column;
	}

	
	
	
	
}
