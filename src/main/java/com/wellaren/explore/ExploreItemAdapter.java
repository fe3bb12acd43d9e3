/*
 * Binds ExploreItem objects to list rows for the explore screen, using the view-holder pattern so
 * that each row's title, icon and checkbox are looked up only once. The icon comes from the item's
 * image URL, and a built-in drawable is used when the URL is null or loading it throws. The title
 * is formatted by TextHelper and coloured by the owning fragment's theme, and the checkbox image
 * and tint follow item.checked.
 */
package com.wellaren.explore;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.util.ErrorLogger;
import com.wellaren.util.TextHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ExploreItemAdapter extends ArrayAdapter<ExploreItem> {
	
	final ExploreFragment podcastFragment;
	private Context context;	
	
	public ExploreItemAdapter(ExploreFragment podcastFragment, Context context) {
		// The resource id 0 is never used, because getView always supplies its own row layout.
		super(context, 0);
		
		this.podcastFragment = podcastFragment;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ExploreItem item = getItem(position);
		
		ExploreItemViewHolder holder;
		// New rows are inflated and a holder is stored in their tag; recycled rows get their
		// holder back from that tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.explore_podcast_row, null);
			
			holder = new ExploreItemViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
			holder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);			
			
			convertView.setTag(holder);
		} else
			holder = (ExploreItemViewHolder) convertView.getTag();	
		
		// The icon view may be missing from the row layout, in which case image handling is
		// skipped.
		if (holder.icon != null) 
		{
			// Stays false when the URL is null or when parsing or setting it throws, which selects
			// the fallback drawable below.
			boolean hasImage = false;
			if (item.imageUrl != null)
			{
				try
				{
					holder.icon.setImageURI(Uri.parse(item.imageUrl));
					hasImage = true;
				}
				catch(Exception ex)
				{
					ErrorLogger.log(ex);
				}
			}
				
			if (!hasImage)
			{
				holder.icon.setImageResource(R.drawable.ic_app_menu_feed);
			}
		}
		
        //title textview
        holder.title.setText(TextHelper.format(context, item.title));
        // Same "DARK" test as the fragment, read through its appContext, so the fragment must have
        // finished onCreate.
        if (podcastFragment.appContext.themeManager.theme.PrimaryBgColor.equals("DARK")){
	    	holder.title.setTextColor(podcastFragment.getResources().getColor(R.color.main_text_dark));
        }else{
	    	holder.title.setTextColor(podcastFragment.getResources().getColor(R.color.main_text_light));
        }
        
        //update checkbox
        if (item.checked){
        	holder.checkbox.setImageResource(R.drawable.ic_check_box_grey600_24dp);	
        	// Alpha 200 out of 255 leaves the blue tint about 78% opaque on a checked box.
        	holder.checkbox.setColorFilter(Color.argb(200, 60, 178, 239));   
        }else{
        	holder.checkbox.setImageResource(R.drawable.ic_check_box_outline_blank_grey600_24dp);	
        	// An unchecked box gets a light grey tint at the same alpha.
        	holder.checkbox.setColorFilter(Color.argb(200, 200, 200, 200));   
        }
				
		return convertView;
	}	
}
