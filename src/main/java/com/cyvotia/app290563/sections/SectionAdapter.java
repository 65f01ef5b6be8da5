package com.cyvotia.app290563.sections;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.config.AppConfig;
import com.cyvotia.app290563.config.ModuleInfo;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One row per configured module, in the order the modules map yields its values. Row positions
 * index into this list.
 */
public final class SectionAdapter extends BaseAdapter {

	private List entries;
	private LayoutInflater inflater;
	private Activity activity;

	public SectionAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		AppConfig config = ServiceRegistry.getInstance().getAppConfig()
				.getConfig();
		Map modules = config.getModules();
		// A snapshot of the module map taken at construction; later changes to the config do not
		// show until a new adapter is built. SectionClickListener builds its list the same way, so
		// both need the same order.
		entries = new ArrayList(modules.values());
	}

	/**
	 * The number of items in the list is the number of section entries.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public final int getCount() {
		return entries.size();
	}

	/**
	 * Returns the section entry at the given position.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return entries.get(position);
	}

	/**
	 * Use the list position as the item id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			// The row is inflated without a parent, so layout params come from the list when the
			// row is attached.
			convertView = inflater.inflate(R.layout.section_entry, null);

			// Creates a ViewHolder and store references to the two children
			// views
			// we want to bind data to.
			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.sectionIcon);
			holder.title = (TextView) convertView
					.findViewById(R.id.sectionName);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the child views.
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		ModuleInfo module = (ModuleInfo) entries.get(position);
		holder.title.setText(module.getName());
		// Cleared first so a recycled row never keeps another module's icon.
		holder.imageView.setImageBitmap(null);

		if (module.getIconName() != null) {
			
			InputStream assetStream = null;

			try {
				// Icons are looked up by the module's icon name under the tabbar_images asset
				// folder.
				String assetPath = "tabbar_images/" + module.getIconName();
				
				// The icon is opened and decoded on every call, recycled rows included. If the
				// open fails, the error is reported and the row keeps going without a new icon.
				assetStream = this.activity.getAssets().open(assetPath);
				Bitmap moduleImage = BitmapFactory.decodeStream(assetStream);
				holder.imageView.setImageBitmap(moduleImage);
			} catch (IOException e) {
				ErrorReporter.report(e);
			} finally {
				// Closed in finally so the asset stream is released whether the open, decode or
				// bind step ends early. A close failure is only reported.
				if (assetStream != null) {
					try {
						assetStream.close();
					} catch (IOException e) {
						ErrorReporter.report(e);
					}
				}
			}
		}
		
		convertView.setTag(holder);

		return convertView;
	}
}
