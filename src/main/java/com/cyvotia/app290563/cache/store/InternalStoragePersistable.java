/*
 * Persistable stored as a private file in the app's internal files directory, named by an optional
 * folder prefix joined directly to the name. The streams come from Context's file methods, while
 * delete and fileExists use a File built from getFilesDir with the same relative name.
 */
package com.cyvotia.app290563.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {

    /**
     * Joined straight onto the name with no separator, so a folder must carry its own trailing
     * separator.
     */
    private String folder = "";
    private String name;
    private File file;
    
    public InternalStoragePersistable(String name) {
        this.name = name;
    }
    
    public InternalStoragePersistable(String name, String folder) {
        this.folder = folder;
        this.name = name;
    }
    
    @Override
    protected final OutputStream openOutput(Context context) throws FileNotFoundException {
        return context.openFileOutput(folder + name, Context.MODE_PRIVATE);
    }
    
    @Override
    protected final InputStream openInput(Context context) throws FileNotFoundException {
        return context.openFileInput(folder + name);
    }    
      
    /**
     * Returns false when the file is absent or delete fails.
     */
    public boolean delete(Context context) throws IOException {
        boolean ret = false;
        
        File file = getFile(context);
        if (file.exists()) {
            ret = file.delete();
        }
        
        return ret;
    }
    
    private File getFile(Context context) {
        if (file == null) {
            this.file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + folder + name);
        }
        
        return file;
    }
    
    public final boolean fileExists(Context context) {
        return getFile(context).exists();
    }

}
