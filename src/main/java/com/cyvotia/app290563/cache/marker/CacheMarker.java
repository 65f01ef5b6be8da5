package com.cyvotia.app290563.cache.marker;

/**
 * Empty marker interface with no methods.
 */
public interface CacheMarker{}
