/*
 * Reconciles an incoming collection with locally stored items through abstract hooks. Stored
 * identifiers missing from the new data are marked for deletion, and incoming items are split into
 * inserts and updates. Each sorted entry raises a running count that is sent to the listener as a
 * percentage. Then insert, update and delete are each called once for their list if it is
 * non-empty, and their return values fill the SyncResult.
 */
package com.cyvotia.app290563.feedcache;

import com.cyvotia.app290563.listener.MessageListener;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class CollectionSyncer {

	public final SyncResult sync(Collection newCollection, MessageListener listener) {
		SyncResult result = new SyncResult();

		Collection newCollectionIds = extractIdentifiers(newCollection);
		Collection localIds = this.getStoredItems();

		if (localIds != null && newCollectionIds != null) {
			// Leaves only stored identifiers absent from the new data, so getStoredItems must
			// return a modifiable collection; e.g. stored {1,2,3} and new {2,4} leave {1,3}.
			localIds.removeAll(newCollectionIds);
		}

		// In that example total is 2 + 2 = 4, so progress reads 25%, 50%, 75%, 100%.
		int total = localIds.size() + newCollection.size();

		List toCreate = new LinkedList();
		List toUpdate = new LinkedList();
		List toRemove = new LinkedList();

		if (newCollectionIds != null && newCollectionIds.size() > 0) {

			Identifiable curNewCollItem;
			for (Object item : newCollection) {
				curNewCollItem = (Identifiable) item;

				Object newCollectionItemId = curNewCollItem.getIdentifier();

				if (!newCollectionIds.contains(newCollectionItemId)) {
					toCreate.add(curNewCollItem);
				} else {
					toUpdate.add(curNewCollItem);
				}

				// An identifier is dropped after its first item, so a later item with the same
				// identifier goes to toCreate.
				newCollectionIds.remove(newCollectionItemId);

				result.processed += 1;
				reportProgress(result, listener, total);
			}

			newCollectionIds.clear();
		} else {
			for (Object item : newCollection) {
				Identifiable newItem = (Identifiable) item;
				toCreate.add(newItem);

				result.processed += 1;
				reportProgress(result, listener, total);
			}
		}

		if (localIds.size() > 0) {
			for (Object id : localIds) {
				toRemove.add(id);

				result.processed += 1;
				reportProgress(result, listener, total);
			}
		}

		if (toCreate.size() > 0) {
			result.created = insert(toCreate);
		}

		if (toUpdate.size() > 0) {
			result.updated = update(toUpdate);
		}

		if (toRemove.size() > 0) {
			result.removed = delete(toRemove);
		}

		return result;
	}

	private static void reportProgress(SyncResult result, MessageListener listener,
			int total) {
		if (listener != null) {
			// Rounds processed / total to a whole percent, e.g. 1 of 3 gives 33%; total is above
			// zero here because every call comes from a loop over at least one entry.
			listener.onMessage("Updating..." + String.valueOf(Math.round((float) result.processed
					/ total * 100.0F)) + "%");
		}
	}

	public abstract Collection getStoredItems();

	public abstract Collection extractIdentifiers(Collection newCollection);

	public abstract int update(Collection itemsForUpdate);

	public abstract int insert(Collection itemsForCreation);

	public abstract int delete(Collection itemsForRemoval);

}
