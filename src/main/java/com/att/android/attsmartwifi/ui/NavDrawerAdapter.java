/*
 * Builds the navigation drawer's rows from an array of ListItem and picks one of three layouts for
 * each row: a plain entry, an entry with a Wi-Fi switch, or a section header with a close icon.
 * Listeners are attached only when a row is first inflated, and recycled rows only get their text
 * and icons rebound. The switch and the header icon call back into the hosting activity, cast from
 * the context, to close the drawer or report a Wi-Fi toggle. A static flag set on touch makes only
 * user-started switch changes reach ManageScreen. Each row's enabled state comes from the item and
 * also drives the greyed styling of plain rows.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;

import app.location.DrawableItem;
import app.location.ListItem;
import app.location.PlaceholderItem;

/**
 * Drawer menu adapter. Rows of type 1 are DrawableItems (type 2 when pinned); every other type is
 * rendered as a PlaceholderItem section header.
 */
public class NavDrawerAdapter extends ArrayAdapter<ListItem> {

	private LayoutInflater inflater;
	/**
	 * The context is used for resources and is cast to the host activity types for the callbacks.
	 */
	private Context context;
	/**
	 * Static, so it is shared by every instance of this adapter. It is set when the switch is
	 * touched and consumed by the next checked-change event.
	 */
	static Boolean switchTouched = Boolean.FALSE;
	
	
	public NavDrawerAdapter(Context context, int textViewResourceId, ListItem[] objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
        inflater = LayoutInflater.from(context);		
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// Items of type 1 are cast to DrawableItem, so any item reporting type 1 must be a
		// DrawableItem.
		ListItem listItem = getItem(i);
		
		if (listItem.getType() == 1) {		
			DrawableItem drawableItem = (DrawableItem) listItem;
		
			if(drawableItem.isPinned()){
				view = this.createToggleItemView(view, viewgroup, listItem, i);
			}else{
				view = this.createItemView(view, viewgroup, listItem, i);
			}
		} else {
			view = this.createSectionView(view, viewgroup, listItem);
		}		
		return view;		
	}

	
    /**
     * The switch listeners are attached only when the row is inflated. A recycled row keeps the
     * listeners it already has.
     */
    public View createToggleItemView(View view, ViewGroup viewgroup, ListItem listItem, int i) {
        DrawableItem drawableItem = (DrawableItem)listItem;
        ItemViewHolder itemViewHolder = null;
        if(view == null)
        {
        	view = inflater.inflate(R.layout.nav_drawer_item_with_action, viewgroup, false);
            TextView labelView = (TextView) view.findViewById(R.id.navmenuitem_label_new);
            ImageView iconView = (ImageView) view.findViewById(R.id.navmenuitem_icon_new);
            CompoundButton toggleView = (SwitchCompat) view.findViewById(R.id.toggleSitch_new);
            toggleView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Closes the drawer before the switch reacts. Returning false lets the switch
					// still handle the touch and toggle itself. The cast requires the context to
					// be an AbstractNavDrawerActivity.
					switchTouched  = Boolean.TRUE;
					((AbstractNavDrawerActivity)context).closeDrawer();
					return false;
				}
			});
        	 toggleView.setOnCheckedChangeListener(new ActionRecorder.CheckedChangeRecorder() {

        		
        		@Override
        		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        	        super.onCheckedChanged(buttonView, isChecked);
        	        // Only react to changes the user started by touching the switch.
        	        if(!switchTouched)
        	        	return;
        	        	// The flag is cleared before handling, so a later change made in code,
        	        	// without a touch, is ignored.
        	        	switchTouched = Boolean.FALSE;
        	        if(isChecked)
        	        {
        	        	// The new state is reported only when the context is a ManageScreen.
        	        	// Otherwise the change has no effect beyond the recorder.
        	        	if(context instanceof ManageScreen)
        	        		((ManageScreen)context).onWifiToggled(true);        	        	
        	           
        	        }
        	        else
        	        {
        	        	if(context instanceof ManageScreen)
            	        	((ManageScreen)context).onWifiToggled(false);           	        	
        	            
        	        }
        	    }
        	});
            itemViewHolder = new ItemViewHolder();
            ItemViewHolder.setLabelView(itemViewHolder, labelView);
            ItemViewHolder.setIconView(itemViewHolder, iconView);
            ItemViewHolder.setToggleView(itemViewHolder, toggleView);
            view.setTag(itemViewHolder);
        }
        // The holder is null here only for a recycled row, whose tag carries the holder cached at
        // inflation.
        if(itemViewHolder == null)
            itemViewHolder = (ItemViewHolder)view.getTag();
        ItemViewHolder.getLabelView(itemViewHolder).setText(drawableItem.getName());
        ItemViewHolder.getIconView(itemViewHolder).setImageResource(drawableItem.getResId());
        // Every bind resets the switch's tag to an empty string. The switch's checked state is not
        // set here.
        ItemViewHolder.getToggleView(itemViewHolder).setTag("");
        
        return view;
    }
	
    public View createItemView(View view, ViewGroup viewgroup, ListItem listItem, int i) {

        DrawableItem drawableItem = (DrawableItem)listItem;
        ItemViewHolder itemViewHolder = null;
        if(view == null)
        {
        	// A plain row also caches the arrow view, which createItemView styles according to the
        	// enabled state.
        	view = inflater.inflate(R.layout.navdrawer_item, viewgroup, false);
            TextView labelView = (TextView) view.findViewById(R.id.navmenuitem_label);
            ImageView iconView = (ImageView)view.findViewById(R.id.navmenuitem_icon);
            ImageView moreView = (ImageView)view.findViewById(R.id.moreitem_label);
            itemViewHolder = new ItemViewHolder();
            ItemViewHolder.setLabelView(itemViewHolder, labelView);
            ItemViewHolder.setIconView(itemViewHolder, iconView);
            ItemViewHolder.setMoreView(itemViewHolder, moreView);
            view.setTag(itemViewHolder);
        }
        if(itemViewHolder == null)
            itemViewHolder = (ItemViewHolder)view.getTag();
        ItemViewHolder.getLabelView(itemViewHolder).setText(drawableItem.getName());
         
        ItemViewHolder.getIconView(itemViewHolder).setImageResource(drawableItem.getResId());
        // Announces the name plus the "button" string. Disabled rows replace this just below.
        ItemViewHolder.getLabelView(itemViewHolder).setContentDescription(drawableItem.getName()+context.getResources().getString(R.string.button));
        
        
        // Disabled rows get grey text, a grey arrow icon and a "disabled" content description
        // instead of the plain "button" suffix. A recycled row loses the grey again.
        if(!isEnabled(i)){
        	ItemViewHolder.getLabelView(itemViewHolder).setTextColor(context.getResources().getColor(R.color.att_gray));
        	ItemViewHolder.getMoreView(itemViewHolder).setImageResource(R.drawable.more_gray);
        	ItemViewHolder.getLabelView(itemViewHolder).setContentDescription(drawableItem.getName()+context.getResources().getString(R.string.buttondisabled));
        }else{
        	ItemViewHolder.getLabelView(itemViewHolder).setTextColor(context.getResources().getColor(R.color.att_black));
        	ItemViewHolder.getMoreView(itemViewHolder).setImageDrawable(null);
        }
        
        return view;
    }
    /**
     * The close icon calls closeDrawer on an AbstractNavDrawerActivity, and in any other case
     * casts the context to HotspotMap. The context must therefore be one of these two types.
     */
    public View createSectionView(View view, ViewGroup viewgroup, ListItem listItem)
    {
        PlaceholderItem placeholderItem = (PlaceholderItem)listItem;
        SectionViewHolder sectionViewHolder = null;
        if(view == null)
        {
            view = inflater.inflate(R.layout.navdrawer_section, viewgroup, false);
            TextView labelView = (TextView)view.findViewById(R.id.navmenusection_label);
            ImageView iconView = (ImageView)view.findViewById(R.id.img_close_menu);
            iconView.setOnClickListener(new ActionRecorder.ViewClickRecorder() {
   				 @Override
        		public void onClick(View view) {
        			super.onClick(view);
        			if(context instanceof AbstractNavDrawerActivity)
        				((AbstractNavDrawerActivity)context).closeDrawer();        			
        			else
        				((HotspotMap)context).closeDrawer();
        			 
   		        }
       		});
       		 
   		       iconView.setOnTouchListener(new View.OnTouchListener() {
   		 		@Override
   		 		public boolean onTouch(View arg0, MotionEvent arg1) {
   		 			// onTouch runs for every touch event, not once per tap, and returns false so
   		 			// that the click listener also fires. closeDrawer can therefore be called
   		 			// several times for one tap.
   		 			if(context instanceof AbstractNavDrawerActivity)
   		 				((AbstractNavDrawerActivity)context).closeDrawer();
   		 			else
   		 				((HotspotMap)context).closeDrawer();
   		 			return false;
   		 		}
   		 	});
   		     // Makes the close icon focusable, so it can be reached without touch.
   		     iconView.setFocusable(true);
            sectionViewHolder = new SectionViewHolder();
            SectionViewHolder.setLabelView(sectionViewHolder, labelView);
            SectionViewHolder.setIconView(sectionViewHolder, iconView);
            view.setTag(sectionViewHolder);
        } 
        if(sectionViewHolder == null)
            sectionViewHolder = (SectionViewHolder)view.getTag();
        SectionViewHolder.getLabelView(sectionViewHolder).setText(placeholderItem.getName());
        return view;
    }
    /**
     * ListView requires each view type to lie from 0 to getViewTypeCount() - 1, so getType must
     * return 0, 1 or 2. For example, a pinned DrawableItem gives 2 and an unpinned one gives 1.
     */
    @Override
    public int getItemViewType(int position) {
    	ListItem listItem = getItem(position);
    	// A pinned item's row has the switch: a type of its own, never reused for a plain row.
    	if (listItem instanceof DrawableItem && ((DrawableItem) listItem).isPinned())
    		return 2;
        return listItem.getType();
    }

   
	
    @Override
    public int getViewTypeCount() {
        // Allows the three types 0, 1 and 2, so rows are recycled only among rows of the same
        // type.
        return 3;
    }
	
	/**
	 * Only toggle rows set toggleView, and only plain rows set moreView. The other field stays
	 * null for each kind of row.
	 */
	private static class ItemViewHolder
    {
        private TextView labelView;
        private ImageView iconView;
        private ImageView moreView;
        private View toggleView;
		static ImageView getIconView(ItemViewHolder itemViewHolder) { return itemViewHolder.iconView; }
		static TextView getLabelView(ItemViewHolder itemViewHolder) { return itemViewHolder.labelView; }
		static ImageView getMoreView(ItemViewHolder itemViewHolder) { return itemViewHolder.moreView; }
		static View getToggleView(ItemViewHolder itemViewHolder) { return itemViewHolder.toggleView; }
		static void setIconView(ItemViewHolder itemViewHolder, ImageView iconView) { itemViewHolder.iconView = iconView; }
		static void setLabelView(ItemViewHolder itemViewHolder, TextView labelView) { itemViewHolder.labelView = labelView; }
		static void setMoreView(ItemViewHolder itemViewHolder, ImageView moreView) { itemViewHolder.moreView = moreView; }
		static void setToggleView(ItemViewHolder itemViewHolder, View toggleView) { itemViewHolder.toggleView = toggleView; }
    }
	
	/**
	 * Holds the header label and the close icon, both cached when the header is inflated.
	 */
	private static class SectionViewHolder
    {
        private TextView labelView;
        private ImageView iconView;
		static TextView getLabelView(SectionViewHolder sectionViewHolder) { return sectionViewHolder.labelView; }
		static void setIconView(SectionViewHolder sectionViewHolder, ImageView iconView) { sectionViewHolder.iconView = iconView; }
		static void setLabelView(SectionViewHolder sectionViewHolder, TextView labelView) { sectionViewHolder.labelView = labelView; }

    }
	
	@Override
	public boolean isEnabled(int position) {
		ListItem listItem =  getItem(position);
		return listItem.isEnabled();
	}
}
