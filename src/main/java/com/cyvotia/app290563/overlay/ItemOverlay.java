/*
 * Map overlay holding a growing list of OverlayItems, all drawn with one marker anchored at its
 * bottom centre.
 */
package com.cyvotia.app290563.overlay;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay {

  private final ArrayList items = new ArrayList();

  public ItemOverlay(Drawable marker) {
    super(boundCenterBottom(marker));
  }

  public final void addItem(OverlayItem item) {
    // populate must follow each add so the overlay re-reads size and createItem.
    items.add(item);
    populate();
  }

  @Override
  protected final OverlayItem createItem(int i) {
    return (OverlayItem)items.get(i);
  }

  @Override
  public final int size() {
    return items.size();
  }
}
