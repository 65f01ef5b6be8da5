/*
 * Executes a map of scripted statements and counts those that ran. Statements flagged dependent
 * are never executed; they only serve as checks that other statements name by id. For each
 * non-dependent statement, executeScripts first runs checkDependency on its named dependency, then
 * hands the SQL to the subclass's executeUpdate or executeInsert by mode. checkDependency
 * validates the dependency's type, condition and value text, then in select mode runs query and
 * compares the first row against the value.
 */
package com.cyvotia.app290563.statement;

import com.cyvotia.app290563.lifecycle.LogService;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ScriptRunner {

	/**
	 * The map must be keyed by statement id, since dependencies are looked up with getDependsOnId.
	 * The count includes only statements whose execution did not throw.
	 */
	public final int executeScripts(Map statements) {

		int executed = 0;

		// Keyed by getId and kept in input order; if two entries share an id, the later statement
		// replaces the earlier one in the earlier one's position.
		Map independent = new LinkedHashMap();

		for (Iterator i = statements.values().iterator(); i.hasNext();) {
			Statement statement = (Statement) i.next();
			if (statement.isDependent() == false) {
				independent.put(statement.getId(), statement);
			}
		}

		if (independent.size() > 0) {

			for (Iterator i = independent.values().iterator(); i.hasNext();) {

				Statement statement = (Statement) i.next();

				boolean process = true;

				// With no dependsOnId the statement runs unconditionally.
				if (statement.getDependsOnId() != null) {
					Statement dependent = (Statement) statements.get(statement
							.getDependsOnId());
					if (dependent != null) {
						process = checkDependency(dependent);
					} else {
						LogService.getLogger()
								.warn(
										"Statement ["
												+ statement.getSql()
												+ "] with ID ["
												+ statement.getId()
												+ "] is said to depend on statement with ID ["
												+ statement.getDependsOnId()
												+ "] but the latter could not be found.  The dependency will be ignored.");
					}
				}

				if (process) {
					LogService.getLogger().info(
							"Executing script: [" + statement.getSql() + "].");
					try {
						// valueOf throws for a null or unknown mode; the catch below logs that and
						// leaves the statement uncounted.
						StatementMode mode = StatementMode.valueOf(statement
								.getMode());
						if (mode.equals(StatementMode.update)) {
							executeUpdate(statement.getSql());
						} else if (mode.equals(StatementMode.insert)) {
							executeInsert(statement.getSql());
						}
						// A select mode matches neither branch, so no SQL runs, yet it is logged
						// as OK and counted.
						LogService.getLogger().info(
								"Script: [" + statement.getSql()
										+ "] executed OK.");
						executed++;
					} catch (Exception e) {
						LogService.getLogger().error(
								"Script error occurred on: "
										+ statement.getSql() + ": "
										+ e.getMessage());
					}
				} else {
					LogService.getLogger().info(
							"Script: [" + statement.getSql()
									+ "] will not be executed due to a failed dependency.");
				}
			}
		}

		return executed;

	}

	/**
	 * Returns true only when the dependency's query result meets its condition against its value.
	 * Any invalid type, condition or value gives false; a missing or unknown mode is taken as select.
	 */
	private boolean checkDependency(Statement statement) {
		// Only the select-mode comparison below sets this to true; every other path ends with
		// false.
		boolean process = false;
		// Only a warning; the check still goes ahead.
		if (statement.isDependent() == false) {
			LogService.getLogger()
					.warn(
							"Dependent script ["
									+ statement.getSql()
									+ "] with id ["
									+ statement.getId()
									+ "] should designate dependent=\"true\" in configuration");

		}

		String returnValue = statement.getValue();
		// valueOf gives null for an unknown name, which reaches the error branches below.
		if (statement.getValueType() != null
				&& valueOf(ValueType.class, statement.getValueType()) != null) {

			ValueType type = ValueType.valueOf(statement.getValueType());

			if (statement.getCondition() != null
					&& valueOf(Condition.class, statement.getCondition()) != null) {

				Condition condition = Condition.valueOf(statement
						.getCondition());

				// Now run through conditional logic to ensure conditions are
				// valid given type

				try {
					// The value text must parse as the type, and the condition must suit it.
					// Boolean.parseBoolean never throws and reads anything but "true" in any case
					// as false. Long.parseLong throws on text such as "abc" or null, which lands
					// in the catch below. The string type has no case here and passes unchecked.
					switch (type) {
					case bool:
						Boolean.parseBoolean(returnValue);
						// A bool value allows only equal, exists and column_exists.
						switch (condition) {
						case equal:
						case column_exists:
						case exists:
							break;
						default:
							LogService.getLogger().error(
									"Dependent script ["
											+ statement.getSql()
											+ "] with id ["
											+ statement.getId()
											+ "] does not describe a valid condition ["
											+ condition.name()
											+ "] according to the return type ["
											+ type.name()
											+ "].  Statement will be ignored.");
							return false;

						}
						break;
					case integer:
						Long.parseLong(returnValue);

						// An integer value allows every condition except exists and column_exists.
						switch (condition) {
						case equal:
						case greaterthan:
						case greaterthanequal:
						case lessthan:
						case lessthanequal:
						case notequal:
							break;
						default:
							LogService.getLogger().error(
									"Dependent script ["
											+ statement.getSql()
											+ "] with id ["
											+ statement.getId()
											+ "] does not describe a valid condition ["
											+ condition.name()
											+ "] according to the return type ["
											+ type.name()
											+ "].  Statement will be ignored.");
							return false;
						}
						break;
					}

				} catch (Exception e) {
					LogService.getLogger().error(
							"Dependent script [" + statement.getSql()
									+ "] with id [" + statement.getId()
									+ "] does not describe a valid return value ["
									+ returnValue
									+ "] according to the return type ["
									+ type.name()
									+ "].  Statement will be ignored.");
					return false;
				}

				// A null or unknown mode falls back to select, so the dependency query still runs.
				StatementMode mode = null;
				if (statement.getMode() == null) {
					LogService.getLogger().warn(
							"Dependent script " + "[" + statement.getSql()
									+ "] with id [" + statement.getId()
									+ "] does not designate a valid mode ["
									+ joinNames(StatementMode.values())
									+ "].  Default mode ["
									+ StatementMode.select.name()
									+ "] will be used.");
					mode = StatementMode.select;
				} else {

					mode = valueOf(StatementMode.class, statement.getMode());
					if (mode == null) {
						LogService.getLogger().warn(
								"Invalid statement mode ["
										+ statement.getMode()
										+ "] for dependent statement ["
										+ statement.getSql()
										+ "] with id [" + statement.getId()
										+ "].   Default mode ["
										+ StatementMode.select.name()
										+ "] will be used.");
						mode = StatementMode.select;
					}
				}

				// Update mode needs an integer or bool type; a string type is rejected here.
				if (mode == StatementMode.update) {
					switch (type) {
					case integer:
					case bool:
						break;
					default:
						LogService.getLogger().error(
								"Dependent script ["
										+ statement.getSql()
										+ "] with id ["
										+ statement.getId()
										+ "] does not designate a valid return type for mode ["
										+ mode.name()
										+ "]. Statement will be ignored.");
						return false;
					}
				}

				QueryResult result = null;

				try {

					// Only select has a case, so an update or insert dependency runs nothing and
					// returns false.
					switch (mode) {
					case select:
						LogService.getLogger().info(
								"Executing dependency script ["
										+ statement.getSql() + "]");

						result = query(statement.getSql());
						// A string type has no case here, so process stays false.
						switch (type) {
						case integer:
							long returnLong = Long.parseLong(returnValue);
							// With no row the query compares as 0. Example: value "3", condition
							// greaterthan and a first row holding 5 in column index 1 give 5 > 3,
							// true; an empty result gives 0 > 3, false.
							long compareValue = 0;
							if (result.isValid())
								compareValue = result.readLong();

							switch (condition) {
							case equal:
								process = compareValue == returnLong;
								break;
							case greaterthan:
								process = compareValue > returnLong;
								break;
							case greaterthanequal:
								process = compareValue >= returnLong;
								break;
							case lessthan:
								process = compareValue < returnLong;
								break;
							case lessthanequal:
								process = compareValue <= returnLong;
								break;
							case notequal:
								process = compareValue != returnLong;
								break;
							}
							break;
						case bool:

							boolean returnBool = Boolean
									.parseBoolean(returnValue);
							// With no row this stays false, so equal against "false" passes on an
							// empty result.
							boolean compareBool = false;

							switch (condition) {
							case equal:

								if (result.isValid())
									compareBool = result.readBoolean();
								process = compareBool == returnBool;
								break;
							case exists:
								// Example: value "true" passes when the query returns at least one
								// row, and "false" passes when it returns none.
								process = result.isValid() == returnBool;
								break;
							case column_exists:
								// Checks the column name in the result set, whether or not any row
								// came back.
								process = result.hasColumn(statement
										.getColumn()) == returnBool;
								break;

							}
							break;
						}

						break;
					}
				} finally {
					// The result is closed on every path, including when an exception is thrown.
					if (result != null)
						result.close();
				}

			} else {
				LogService.getLogger().error(
						"Dependent script [" + statement.getSql()
								+ "] with id [" + statement.getId()
								+ "] does not designate a valid condition ["
								+ joinNames(Condition.values())
								+ "]. Statement will be ignored.");
			}

		} else {
			LogService.getLogger().error(
					"Dependent script [" + statement.getSql()
							+ "] with id [" + statement.getId()
							+ "] does not designate a valid return type ["
							+ joinNames(ValueType.values())
							+ "]. Statement will be ignored.");
		}
		return process;

	}

	/**
	 * The constant of this name, or null when the enum has none.
	 */
	private static <T extends Enum<T>> T valueOf(Class<T> type, String name) {
		// A null name throws NullPointerException rather than returning null, which is why callers
		// test for null first.
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * For the log messages, joins the names with commas and no spaces, e.g. select,update,insert
	 * for StatementMode.
	 */
	private static String joinNames(Enum[] values) {
		StringBuffer names = new StringBuffer();
		for (int n = 0; n < values.length; n++) {
			if (n > 0)
				names.append(",");
			names.append(values[n].name());

		}
		return names.toString();
	}

	/**
	 * checkDependency closes the returned result.
	 */
	public abstract QueryResult query(String sql);

	/**
	 * Exceptions thrown here are logged by executeScripts and leave the statement uncounted.
	 */
	public abstract void executeUpdate(String sql);

	public abstract void executeInsert(String sql);

}
