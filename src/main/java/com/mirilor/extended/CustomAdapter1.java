/*
 * Adapts a list of RowData into theme rows, each showing a title and an image from the
 * theme_list_item layout. Row views are reused through a ViewHolder kept in each view's tag. The
 * row whose position equals Selected gets an ics_blue title and every other row gets a White one.
 */
package com.mirilor.extended;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilor.livewallpaper.reflections.hd.R;

import java.util.ArrayList;

public class CustomAdapter1 extends ArrayAdapter<RowData> {
	 Context context;
	 int Selected = 0;


	/**
	 * The list given to the constructor; getView reads each row from it by position.
	 */
	ArrayList<RowData> mItems;
	RowData row;

	public CustomAdapter1(Context context, 
			int resourceId, ArrayList<RowData> items
 ) {
		super(context, resourceId, items);
		
		this.context = context;

        mItems = items;
        // the second argument doubles as the index of the highlighted row
        this.Selected=resourceId;        
	}

	 private class ViewHolder {
		 TextView txttheme;
		 ImageView image;
	 }


    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    RowData rowItem = mItems.get(position);

    	LayoutInflater mInflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    

	    ViewHolder holder = null;
	    
	    // Only a fresh view is inflated and has its children looked up; a reused view brings its
	    // ViewHolder back through the tag set below.
	    if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.theme_list_item, null);

	      holder = new ViewHolder();
	      holder.txttheme = (TextView) convertView.findViewById(R.id.themetitle);
	      holder.image=(ImageView) convertView.findViewById(R.id.themeimage);

	      convertView.setTag(holder);

	    }
	    else
	    {
	    	holder=(ViewHolder) convertView.getTag();
	    }

	    holder.txttheme.setText(rowItem.getmTitle());
	    holder.image.setImageResource(rowItem.getmDrawable());

	    // Both branches set a colour because a reused view may still be blue from an earlier
	    // highlighted row; with Selected 2, only position 2 is blue.
	    if (Selected == position){ 
	    	 holder.txttheme.setTextColor(context.getResources().getColor(R.color.ics_blue));
	    	}
	    else 
	    	holder.txttheme.setTextColor(context.getResources().getColor(R.color.White));

	    return convertView;
	}
	
	
}
