/*
 * Represents one cached remote image. fetch downloads through the cache's BitmapDecoder, writes
 * the full bitmap to the item's file, and keeps only a scaled thumbnail in memory, also written
 * beside that file with a _thumb suffix. getCachedState rebuilds the thumbnail from disk, either
 * from the thumb file or by rescaling the full image. Full-size bitmaps are recycled after use, so
 * memory holds only the thumbnail and the drawable wrapping it. onRemove recycles those and, when
 * asked, deletes the thumb file.
 */
package com.cyvotia.app290563.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.cache.remote.RemoteCachePersistable;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.ResultListener;
import com.cyvotia.app290563.image.loader.DecodedBitmap;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.util.BitmapUtils;
import com.cyvotia.app290563.util.IntPair;
import com.cyvotia.app290563.ui.SafeBitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {

  /**
   * In-memory thumbnail; isLoaded is true only while this is non-null and not recycled.
   */
  private Bitmap thumbnail;
  /**
   * Built lazily from thumbnail by getDrawable and cleared by onRemove.
   */
  private SafeBitmapDrawable drawable;
  private ImageCache cache;
  private int thumbWidth = 100;
  private int thumbHeight = 100;
  /**
   * Width and height of the last full bitmap decoded or fetched, held as first and second.
   */
  private IntPair size;

  /**
   * Decodes the full image from disk on each call, not the thumbnail, and returns null if the file
   * is missing or decoding fails. The drawable takes resources from the registry's context rather
   * than the argument.
   */
  public final SafeBitmapDrawable loadDrawable(Context context) {
    SafeBitmapDrawable drawable = null;
    Bitmap bitmap = loadFromDisk(context);
    if(bitmap != null) {
      drawable = new SafeBitmapDrawable(ServiceRegistry.getInstance().getPrefs().getContext().getResources(), bitmap);
    }
    return drawable;
  }

  /**
   * Reuses the drawable once made. Returns null while no thumbnail is held, and is rebuilt from
   * the next thumbnail after onRemove.
   */
  public final SafeBitmapDrawable getDrawable() {
    if(drawable == null) {
      if(thumbnail != null) {
        drawable = new SafeBitmapDrawable(ServiceRegistry.getInstance().getPrefs().getContext().getResources(),
            thumbnail);
      }
    }
    return drawable;
  }

  /**
   * IOExceptions and out-of-memory errors are reported and yield null instead of propagating. Size
   * changes only when a bitmap was decoded.
   */
  private final Bitmap loadFromDisk(Context context) {
    Bitmap bitmap = null;
    File file = getFile(context);
    if(file.exists()) {
      try {
        LogService.getLogger().info("Loading image from disk");
        bitmap = BitmapUtils.decodeFile(file);
        updateSize(bitmap);
      }
      catch (IOException e) {
        ErrorReporter.report(e);
      }
      catch(OutOfMemoryError e) {
        // skip this one
        ErrorReporter.report(e);
      }
    }
    return bitmap;
  }

  @Override
  public final synchronized boolean write(Context context) throws IOException {
    boolean didSave = false;
    if(saveThumbnail(context)) {
      didSave = true;
    }
    return didSave;
  }

  /**
   * The path is the item file's absolute path plus _thumb, so /x/abc becomes /x/abc_thumb.
   */
  private File thumbnailFile(Context context) {
    return new File(getFile(context).getAbsolutePath() + "_thumb");
  }
  /**
   * An existing thumb file is never overwritten and still counts as saved. The stream is closed in
   * finally, so a failing compress does not leave it open.
   */
  private boolean saveThumbnail(Context context) throws IOException {
    OutputStream os = null;
    boolean didSave = true;

    if(thumbnail != null) {
      File thumbFile = thumbnailFile(context);
      if(!thumbFile.exists()) {
        try {
          if(thumbnail != null) {
            os = new FileOutputStream(thumbFile);
            thumbnail.compress(Bitmap.CompressFormat.PNG, 90, os);
          }
          else {
            LogService.getLogger().error("Thumbnail is null, but CANNOT BE!");
            didSave = false;
          }

        } finally {
          if(os != null) os.close();
        }
      }
    }
    else {
      didSave = false;
    }
    return didSave;
  }

  /**
   * Follows the same rules as saveThumbnail for the full image: an existing file is skipped, and
   * only a null bitmap returns false.
   */
  private boolean writeBitmap(Context context, Bitmap bitmap) throws IOException {

    OutputStream os = null;
    boolean didSave = true;

    File file = getFile(context);
    if(!file.exists()) {
      try {
        if(bitmap != null) {
          os = new FileOutputStream(file);
          bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
        }
        else {
          didSave = false;
        }

      } finally {
        if(os != null) os.close();
      }
    }
    return didSave;
  }

  @Override
  public final boolean isLoaded() {
    return thumbnail != null && !thumbnail.isRecycled();
  }

  @Override
  public final synchronized boolean onRemove(Context context, boolean all) {
    if(thumbnail != null) {
      thumbnail.recycle();
      thumbnail = null;
    }
    drawable = null;

    if(all) {
      File tf = thumbnailFile(context);
      if(tf.exists()) tf.delete();
    }
    return super.onRemove(context, all);
  }

  @Override
  protected final int getCachedState(Context context) {
    int result = 16777233;
    File thumb = thumbnailFile(context);
    Bitmap bitmap;
    try {
      // The full image is decoded even when a thumb file exists, which also refreshes size.
      bitmap = loadFromDisk(context);
      try {
      if(thumb.exists()) {
        thumbnail = BitmapUtils.decodeFile(thumb);
      }
      else {
        if(bitmap == null) {
          result = 268435457;
        }
        else {
          thumbnail = BitmapUtils.scaleBitmap(bitmap, thumbWidth, thumbHeight);
          saveThumbnail(context);
        }
      }

      }
      finally {
        // The full bitmap is needed only for scaling, so it is recycled whichever branch ran.
        if(bitmap != null) bitmap.recycle();
      }
    }
    catch(IOException e) {
      result = 268435473;
      ErrorReporter.report(e);
    }
    catch(OutOfMemoryError e) {
      result = 268435472;
      ErrorReporter.report(e);
    }

    return result;
  }

  @Override
  protected final int fetch(Context context, ResultListener listener) {
    int result;
    if(cache.getBitmapLoader() != null) {
      LogService.getLogger().info("Loading image from provider");
      DecodedBitmap decodedBitmap = (DecodedBitmap)cache.getBitmapLoader().load(this, listener);
      result = decodedBitmap.getFlags();
      if(decodedBitmap.getBitmap() != null) {
        Bitmap bitmap = null;
        try {
          bitmap = decodedBitmap.getBitmap();
          if(bitmap != null) {
            updateSize(bitmap);
            try {
              // The full image must be written and scaled here, before the finally block recycles
              // it.
              writeBitmap(context, bitmap);
              thumbnail = BitmapUtils.scaleBitmap(bitmap, thumbWidth, thumbHeight);
              saveThumbnail(context);
            }
            catch (IOException e) {
              result = 268435473;
              ErrorReporter.report(e);
            }
          }
        }
        finally {
          if(bitmap != null) bitmap.recycle();
        }
      }
    }
    else {
      result = 268435713;
    }
    return result;
  }

  protected final void setCache(ImageCache cache) {
    this.cache = cache;
  }

  public final void setThumbWidth(int thumbWidth) {
    this.thumbWidth = thumbWidth;
  }

  public final void setThumbHeight(int thumbHeight) {
    this.thumbHeight = thumbHeight;
  }

  /**
   * Never returns null; before any decode it is an empty pair.
   */
  public final IntPair getImageSize() {
    if(size == null) {
      size = new IntPair();
    }
    return size;
  }

  /**
   * A null bitmap leaves the previous size untouched.
   */
  private final void updateSize(Bitmap bitmap) {
    if(bitmap != null) {
      if(size == null) size = new IntPair();
      size.first = bitmap.getWidth();
      size.second = bitmap.getHeight();
    }
  }

}
