package com.cyvotia.app290563.data;

/**
 * Entities implementing this interface should be able to reveal
 * a url they point to
 */
public interface UrlSource
{
	/**
	 * Returns the address that DataLoader.load reads once and passes to the downloader.
	 */
	public String getUrl();
}
