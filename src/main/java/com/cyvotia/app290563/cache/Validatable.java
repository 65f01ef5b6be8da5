package com.cyvotia.app290563.cache;

/**
 * Something that can be validated.
 *
 */
public interface Validatable {

	public boolean isValid();
}
