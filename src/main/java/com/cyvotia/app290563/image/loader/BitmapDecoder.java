/*
 * Turns downloaded content into a Bitmap for ImageCacheRef.fetch. The parent gets a DecodedBitmap
 * from createFlags, and parse fills in the bitmap and a flag value.
 */
package com.cyvotia.app290563.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.data.DataLoader;
import com.cyvotia.app290563.data.StatusFlags;
import com.cyvotia.app290563.data.UrlSource;
import com.cyvotia.app290563.download.Downloader;
import com.cyvotia.app290563.image.cache.ImageCacheRef;
import com.cyvotia.app290563.stream.FullSkipInputStream;

import java.io.InputStream;

public final class BitmapDecoder extends DataLoader {

  public BitmapDecoder(Downloader downloader) {
    super(downloader);
  }

  @Override
  public final StatusFlags createFlags() {
    return new DecodedBitmap();
  }

  @Override
  public final void parse(StatusFlags flags, UrlSource source, InputStream content) {
    DecodedBitmap decodedBitmap = (DecodedBitmap)flags;
    ImageCacheRef imageCacheRef = (ImageCacheRef)source;
    String imageUrl = imageCacheRef.getUrl().toLowerCase();
    try {
      Bitmap bitmap;
      if(imageUrl.endsWith("jpg")) {
        bitmap = BitmapFactory.decodeStream(new FullSkipInputStream(content));
      }
      else {
        bitmap = BitmapFactory.decodeStream(content);
      }
      if(bitmap != null) {
        decodedBitmap.setBitmap(bitmap);
        decodedBitmap.setFlags(16777217);
      }
      else {
        decodedBitmap.setFlags(268435457);
      }
    }
    catch(OutOfMemoryError e) {
      ErrorReporter.report(e);
      decodedBitmap.setFlags(268435472);
    }

  }

}
