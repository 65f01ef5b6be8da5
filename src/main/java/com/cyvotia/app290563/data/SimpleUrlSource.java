/*
 * Holds the url given at construction and returns it unchanged from getUrl.
 */
package com.cyvotia.app290563.data;

/**
 * Basic url source
 */
public final class SimpleUrlSource implements UrlSource
{
	private String url;
	
	public SimpleUrlSource( String url )
	{
		this.url = url;
	}
	
	@Override
	public final String getUrl()
	{
		return url;
	}
}
