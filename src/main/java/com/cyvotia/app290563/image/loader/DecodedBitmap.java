/*
 * Status flags plus the decoded bitmap, which fetch recycles after writing and scaling it.
 */
package com.cyvotia.app290563.image.loader;

import android.graphics.Bitmap;

import com.cyvotia.app290563.data.AbstractStatusFlags;

public final class DecodedBitmap extends AbstractStatusFlags {

  private Bitmap bitmap;

  public final Bitmap getBitmap() {
    return bitmap;
  }

  public final void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

}
