/*
 * Navigation history record of url, title and position, compared by url only.
 */
package com.cyvotia.app290563.history;

public final class HistoryEntry 
{
	public String url;
	public String title;
	public int position;

	@Override
	public final int hashCode()
	{
		// Uses url alone, matching equals. Title and position don't affect it, and a null url
		// hashes to 31.
		return 31 + (url != null ? url.hashCode() : 0);
	}

	@Override
	public final boolean equals(Object obj)
	{
		boolean result = true;
		// Two entries with the same url but different titles or positions are equal.
		if (this != obj)
		{
			if (obj == null)
				result = false;
			else
			if (getClass() != obj.getClass())
				result = false;
			else
			{
				HistoryEntry o = (HistoryEntry)obj;
				if (url == null)
				{
					if (o.url != null)
						result = false;
				}
				else
				if (!url.equals(o.url))
					result = false;
			}
		}
		return result;
	}
	
}  // ---------------   HistoryEntry  ---------------
