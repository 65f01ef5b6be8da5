/*
 * Gives the identifier CollectionSyncer uses to sort incoming items into inserts or updates.
 */
package com.cyvotia.app290563.feedcache;

public interface Identifiable {

	Object getIdentifier();

}
