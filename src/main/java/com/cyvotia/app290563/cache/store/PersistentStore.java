/*
 * Saves every MapPersistable in a cache to one gzip-compressed text file and rebuilds the cache
 * from it. Each line holds the encoded class name, a pipe, then comma-separated encoded key:value
 * pairs. load creates each class by name and feeds it the pairs through fromMap. save moves the
 * old file aside first and restores it if writing fails, and both methods use the directory a
 * subclass supplies.
 */
package com.cyvotia.app290563.cache.store;

import android.content.Context;

import com.cyvotia.app290563.cache.BaseCache;
import com.cyvotia.app290563.cache.CacheItem;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.util.Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class PersistentStore {
	
	private final String	fieldSeparator = "|";
	
	private final String keyValueSeparator = ":";
	
	private final String listSeparator = ",";
	
	private String name;
	
	private boolean 	gzip			= true;

	public PersistentStore(String name) {
		this.name = name;
	}
	
	public abstract File getDirectory(Context context);
	
	public final void load(Context context, BaseCache cache) throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {
		
		// The cache is emptied before reading, so a failed read leaves it empty or holding only
		// the items read before the error.
		cache.clear();
		
		String filename = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + name;
		boolean corrupt = false;

		InputStream	iStream = null;
		BufferedReader reader = 	null;
		File f = new File(filename);
		// A missing or zero-length file is treated as an empty store, not an error.
		if (f.exists() && f.length() > 0) {
			try {
				iStream = new FileInputStream(f);
				
				if (gzip) {
					iStream = new GZIPInputStream(iStream);
				}
				
				reader = new BufferedReader(new InputStreamReader(iStream));
				
				String line = reader.readLine();
				String[] fields, keyValues;
				Map<String, String> keyValueMap = new HashMap<String, String>();
				MapPersistable persistable;
				
				// Reading stops at the first blank line or at end of file.
				while (line != null && line.trim().length() > 0) {
					
					keyValueMap.clear();
					
					// The pipe is escaped because split takes a regular expression, where a bare
					// pipe would split between every character.
					fields = line.split("\\" + fieldSeparator);	
					
					// The class needs a public no-argument constructor and must implement both
					// MapPersistable and CacheItem, or the cast at put fails.
					persistable = (MapPersistable) Class.forName(new String(Codec.decodeBytes(fields[0]))).newInstance();
	
					keyValues = fields[1].split("\\" + listSeparator);
					
					if (keyValues.length > 0) {
						for (int i = 0; i < keyValues.length; i++) {
							// The -1 limit keeps the empty value that save writes for a null
							// property, so kv[1] exists.
							String[] kv = keyValues[i].split("\\" + keyValueSeparator, -1);
							keyValueMap.put(new String(Codec.decodeBytes(kv[0])), new String(Codec.decodeBytes(kv[1])));
						}
										
						persistable.fromMap(keyValueMap);
					}
					
					cache.put(((CacheItem) persistable).getKey(), (CacheItem) persistable);
					line = reader.readLine();
				}
				
			}
			catch (Exception e) {
				// Any failure marks the file corrupt; finally deletes it, and the exception still
				// reaches the caller.
				corrupt = true;
				throw e;
			}
			finally {
				if (iStream != null) {
					iStream.close();
				}
				if (corrupt) {
					LogService.getLogger().error("Possible cache file corruption, purging cache");
					f.delete();
				}
			}
		}
		
	}
	
	/**
	 * Synchronized so that two saves on this store object cannot interleave their renames and
	 * writes.
	 */
	public final synchronized void save(Context context, BaseCache cache) throws IOException {

		File persistFile = null;
		File tempFile = null;
		
		Set<Comparable<?>> keys = cache.keys();
		String filename = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + name;
		String tempFilename = filename + "_tmp";
		OutputStream oStream = null;
		
		try {
			
			// Rename the existing file 
			persistFile = new File(filename);
			// The old file is moved aside to the temp file, once a leftover temp file is deleted.
			if (persistFile.exists()) {
				tempFile = new File(tempFilename);
				// For example, with both store and store_tmp present, the stale temp file is
				// deleted, then store is renamed to store_tmp. If either step fails, the save
				// aborts before anything is written.
				if (!tempFile.exists() || tempFile.delete()) {
					if (!persistFile.renameTo(tempFile)) {
						throw new IOException("Could not rename store file [" + filename + "] to temp file [" + tempFilename + "]");
					}
				}
				else {
					throw new IOException("Could not delete temp file [" + tempFilename + "]");
				}
			}
	
			// When no file existed, tempFile stays null, so a failure has no backup to put back.
			oStream = new FileOutputStream(persistFile);
			if (gzip) {
				oStream = new GZIPOutputStream(oStream);
			}
			
			StringBuilder line = new StringBuilder();
			MapPersistable persistable = null;
			Map<String,String> properties = null;
			Set<String> propertyNames = null;
			String key, value;
			int i;
	    	
			for (Comparable<?> comparable : keys) {
				
				key = null;
				value = null;
				
				persistable = (MapPersistable) cache.get(comparable);
	    		
	    		if (persistable != null && persistable instanceof MapPersistable) {
	    			properties = persistable.toMap();
	    			propertyNames = properties.keySet();
	    			
	    			line.append(Codec.encodeBytes(persistable.getClass().getName().getBytes()));
	    			line.append(fieldSeparator);
	    			 
	        		i = 0;
	        		for (String propertyName : propertyNames) {
	        			if (i > 0) {
	        				line.append(listSeparator);
	        			}
	        			
	        			value = properties.get(propertyName);
	        			
	                    key = Codec.encodeBytes(propertyName.getBytes());
	        			line.append(key);
	        			line.append(keyValueSeparator);
	        			// A null value still writes its key and colon, with nothing after them.
	        			if (value != null) {
	        				line.append(Codec.encodeBytes(value.getBytes()));
	        			}
	        			i++;
	        		}
	        		
	    			oStream.write(line.toString().getBytes());
	    			// The separator comes from the system, and readLine in load accepts \n, \r or
	    			// \r\n.
	    			oStream.write(System.getProperty("line.separator").getBytes());
	    		}
	    		
	    		line.delete(0, line.length());
	    	}       	
	    		

			oStream.flush();
		}
		catch (IOException e) {
			// Put the previous store file back in place of the partly written one
			if (tempFile != null && persistFile != null) {
				if (tempFile.exists()) {
					tempFile.renameTo(persistFile);
				}
			}
			throw e;
		}
		finally {
			
			if (oStream != null) {
				oStream.close();
			}
			
			// The temp copy is removed at the end, unless a failed save put it back.
			if (tempFile != null && tempFile.exists()) {
				tempFile.delete();
			}
			
		}
	}
	
}
