/*
 * Saves the subclass's map as one line per entry, made of the encoded key, a colon and the encoded
 * value, and reads such lines back into fromMap. Subclasses supply only the streams, and both
 * methods close them whatever happens.
 */
package com.cyvotia.app290563.cache.store;

import android.content.Context;

import com.cyvotia.app290563.util.Codec;
import com.cyvotia.app290563.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class FilePersistable extends AbstractPersistable {

  protected abstract InputStream openInput(Context context) throws FileNotFoundException;
  
  protected abstract OutputStream openOutput(Context context) throws FileNotFoundException;

  /**
   * Returns false only when openInput gives null; read errors and malformed lines propagate as
   * exceptions after the stream is closed.
   */
  public boolean read(Context context) throws IOException {
		InputStream stream = null;
		boolean ret = true;

		try {
			stream = openInput(context);
			if (stream != null) {
				Map<String, String> map = new HashMap<String, String>();
		        String[] buf = StreamUtils.readLines(stream, "UTF-8");
		        
		        for (String line : buf) {
		            // A line without a colon throws here, and the stream is still closed. The limit
		            // keeps an empty value after the colon.
		            String[] keyValue = line.split(":", -1);
		            map.put(Codec.decode(keyValue[0]), Codec.decode(keyValue[1]));
		        }
				// fromMap receives the whole map at once, after every line is parsed, and a key
				// repeated later in the file overwrites the earlier one.
				this.fromMap(map);			
			}
			else {
				ret = false;
			}
		} finally {
			if (stream != null) {
				stream.close();
			}
		}

		return ret;
  }

  public boolean write(Context context) throws IOException {
		OutputStream stream = null;
		try {
			stream = openOutput(context);
			Map<String, String> map = this.toMap();
			
	        String value = null;
	        
	        for (String key : map.keySet()) {
	            value = map.get(key);
	            // Entries with null values are skipped, so read will not see those keys at all.
	            if (value != null) {
		            stream.write(Codec.encode(key.getBytes()));
		            stream.write(":".getBytes());
		            stream.write(Codec.encode(map.get(key).getBytes()));
		            stream.write("\n".getBytes());
	            }
	        }
	
	        stream.flush();
	        
		} finally {
			if (stream != null) {
				stream.close();
			}
		}

		return true;
  }
  
}
