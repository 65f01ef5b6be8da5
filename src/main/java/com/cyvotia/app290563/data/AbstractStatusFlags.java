package com.cyvotia.app290563.data;

/**
 * Implements basic StatusFlags functionality
 */
public abstract class AbstractStatusFlags implements StatusFlags
{
	// initial status before anything was loaded
	protected int flags = 268435456;
	
	/**
	 * Final, so subclasses cannot change how flags are read or stored.
	 */
	@Override
	public final int getFlags()
	{
		return flags;
	}
	
	@Override
	public final void setFlags( int flags )
	{
		this.flags = flags;		
	}
}
