/*
 * Back-navigation history in which current holds the page shown and history holds the earlier
 * ones. At most maxSize entries are kept, 10 here, and current counts toward that limit.
 */
package com.cyvotia.app290563.history;

import java.util.Stack;

public final class NavigationHistory 
{
	private int						maxSize;

	private HistoryEntry			current;
	private final HistoryEntry 		spare;
	private Stack 					history;

	public NavigationHistory() { 
		maxSize 	= 10;
		spare 		= new HistoryEntry();
	    history 	= new Stack();
	}

	public final HistoryEntry push( String url, String title, int position )
	{
	    // drop the oldest entries until there is room for the current one
	    do {        
	        // Example with 9 stacked plus a current entry: 10 is not below 10, so the oldest is
	        // removed, leaving 8+1. The old current is then stacked, giving 9 plus the new
	        // current.
	        if ((history.size() + (current != null ? 1 : 0)) < maxSize) 
	            break;
	        history.remove(history.firstElement());
	    } while (true);
	    
	    HistoryEntry historyentry = new HistoryEntry();
	    historyentry.url = url;
	    historyentry.position = position;
	    historyentry.title = title;
	    if (current != null)
	        history.add(current);
	    current = historyentry;

	    return historyentry;
	}

	public final HistoryEntry pop() {
	    // With nothing stacked, null is returned and current stays as it is. Otherwise the popped
	    // entry becomes current and the old current is dropped.
	    if (history.size() == 0) {
	        return null;
	    } else {
	        HistoryEntry historyentry = (HistoryEntry)history.pop();
	        current = historyentry;
	        return historyentry;
	    }
	}

}  // ---------------   NavigationHistory  ---------------
