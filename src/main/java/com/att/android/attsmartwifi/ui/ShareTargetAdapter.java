/*
 * Lists share targets as rows showing an application name and icon, taken from an array whose
 * elements must be ResolveInfo objects. getView inflates a fresh row of the given layout on every
 * call, without reusing convertView. It fills the row from the application info of the entry at
 * that position.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.att.android.attsmartwifi.R;

public class ShareTargetAdapter extends ArrayAdapter<Object> {

	private Activity activity;
	private Object[] resolveInfos;
	private int layoutResId;

	public ShareTargetAdapter(Activity activity, int layoutResId,
			Object[] resolveInfos) {
		super(activity, layoutResId, resolveInfos);
		this.activity = activity;
		if (resolveInfos != null) {
			// Keeps its own copy of the array, so later changes to the caller's array slots don't
			// alter the rows. The ResolveInfo objects themselves are shared.
			this.resolveInfos = resolveInfos.clone();
		} else {
			this.resolveInfos = null;
		}
		this.layoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = null;

		LayoutInflater inflater = activity.getLayoutInflater();
		row = inflater.inflate(layoutResId, null);

		TextView socialSharingText = (TextView) row
				.findViewById(R.id.socialSharingText);
		// The label and icon come from the owning application, loaded through the package manager,
		// not from the activity entry itself.
		socialSharingText
				.setText(((ResolveInfo) resolveInfos[position]).activityInfo.applicationInfo.loadLabel(
						activity.getPackageManager()).toString());

		ImageView socialSharingImage = (ImageView) row
				.findViewById(R.id.socialSharingImage);

		socialSharingImage
		 .setImageDrawable(((ResolveInfo) resolveInfos[position]).activityInfo.applicationInfo.loadIcon(activity
				.getPackageManager()));
		

		return row;
	}
}
