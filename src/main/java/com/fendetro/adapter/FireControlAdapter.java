/*
 * Reuses all of LawInfomationAdapter's row binding with a different row layout. That layout must
 * provide the same view ids, but it may leave out the picture container, because the parent checks
 * that view for null.
 */
package com.fendetro.adapter;

import android.app.Activity;

import com.fendetro.R;
import com.fendetro.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Rows of the fire-control news list: the law news rows in fire_control_list_item.
 */
public class FireControlAdapter extends LawInfomationAdapter {

	public FireControlAdapter(Activity context, ImageLoader imageLoader,
			SharedPreferencesUtil spUtil) {
		super(context, imageLoader, spUtil, R.layout.fire_control_list_item);
	}
}
