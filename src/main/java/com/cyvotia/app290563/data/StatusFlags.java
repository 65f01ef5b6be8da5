package com.cyvotia.app290563.data;

/**
 * Entities implementing status flags should contain information
 * about their loading status
 */
public interface StatusFlags
{	
	/**
	 * Set current flags for this entity
	 * @param flags
	 */
	void setFlags( int flags );
	
	/**
	 * Get current flags for this entity
	 */
	int getFlags(  );
}
