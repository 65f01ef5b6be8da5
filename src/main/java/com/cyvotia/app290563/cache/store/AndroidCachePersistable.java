/*
 * File-backed cache item stored in the platform cache directory under a name that a subclass
 * supplies. The cache's add and get hooks write and read that file through FilePersistable,
 * turning any exception into a reported error and a false result. Removal with eviction deletes
 * the file.
 */
package com.cyvotia.app290563.cache.store;

import android.content.Context;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.cache.CacheItem;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.lifecycle.LogService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CacheItem {

    private File file;

    public abstract String getFileName();
    
    /**
     * The path is built once and kept, so later changes to the cache directory or to getFileName's
     * result do not move it.
     */
    public final File getFile(Context context) {
        if (this.file == null) {
        	File rootDir = new File(ServiceRegistry.getInstance().getPlatformModule().getImpl().getCacheDir(context).getAbsolutePath());
        	file = new File(rootDir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }

        return file;
    }
    
    @Override
    public final long getSize(Context context) {
        long ret = 0;
        File file = getFile(context);

        if (file != null && file.exists()) {
        	ret = file.length();
        }

        return ret;
    }
    
    @Override
    public boolean onRemove(Context context, boolean evict) {
    	// Without eviction the file stays on disk and true is returned. With eviction, the result
    	// is that of delete, or true when no file exists.
    	if (evict) {
	    	File file = getFile(context);
	    	if (file != null && file.exists()) {
	    		LogService.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
	    		return file.delete();
	    	}
    	}
    	
    	return true;
    }
    
    @Override
    public final boolean onAdd(Context context) {
        boolean ret = false;
        
        try {
            // write closes its own stream, so a failure here only needs reporting.
            ret = write(context);
        } catch (Exception e) {
            ErrorReporter.report(e);
            ret = false;
        }

        return ret;
    }
    
    @Override
    public final boolean onGet(Context context) {
        boolean retval = false;

        try {
        	retval = read(context);
        } catch (Exception e) {
            ErrorReporter.report(e);
            retval = false;
        }

        return retval;
    }
  
    @Override
    protected final OutputStream openOutput(Context context) throws FileNotFoundException {
        return new FileOutputStream(getFile(context));
    }
    
    @Override
    protected final InputStream openInput(Context context) throws FileNotFoundException {
        return new FileInputStream(getFile(context));
    }
    
}
