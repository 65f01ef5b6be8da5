/*
 * Plain holder for one feed row's views, along with the url and Entity it shows; url starts empty
 * rather than null.
 */
package com.cyvotia.app290563.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app290563.feed.components.Entity;

public final class ViewHolder {
    public ViewGroup row;
    public TextView title;
    public String url = "";
    public TextView summary;
    public TextView pubDate;
    public TextView authorName;
    public ImageView imageView;
    public ImageView movieIcon;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public Entity entry;
}
