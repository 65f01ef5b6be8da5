/*
 * Abstract MapPersistable base that adds no members of its own.
 */
package com.cyvotia.app290563.cache.store;

public abstract class AbstractPersistable implements MapPersistable {
    
}
