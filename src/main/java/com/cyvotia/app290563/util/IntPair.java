package com.cyvotia.app290563.util;

/**
 * Mutable holder for two int values, with public fields and no behaviour.
 */
public final class IntPair
{
	public int first;
	public int second;
}
