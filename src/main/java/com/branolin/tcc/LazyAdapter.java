/*
 * Binds a list of string maps to list_row views. It reuses the row ListView passes back when there
 * is one, and hands each image to the single ImageLoader this adapter owns. Rows are bound afresh
 * on every getView call, so a recycled row never keeps text or an image from its previous
 * position.
 */
package com.branolin.tcc;

import java.util.ArrayList;
import java.util.HashMap;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List adapter for the archive and bookmark lists. Each row (layout list_row) shows
 * "ShortDescription" in tv_title, the image at the URL "ImageDisplay" in list_image,
 * and keeps "ID" in tv_id, where the item click reads it back.
 */
public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;
	public ImageLoader imageLoader;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = LayoutInflater.from(activity);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not reached for it.
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids follow row order and are not tied to the data.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			// Inflating with the parent but without attaching lets the row take the parent's
			// layout params, while ListView adds the row itself.
			vi = inflater.inflate(R.layout.list_row, parent, false);
		}
		TextView title = (TextView) vi.findViewById(R.id.tv_title);
		TextView id = (TextView) vi.findViewById(R.id.tv_id);
		ImageView image = (ImageView) vi.findViewById(R.id.list_image);

		HashMap<String, String> item = data.get(position);
		title.setText(item.get("ShortDescription"));
		id.setText(item.get("ID"));
		// DisplayImage is called on every bind, even with a null URL. This replaces the URL
		// recorded for the reused ImageView, so an earlier download cannot land on this row.
		imageLoader.DisplayImage(item.get("ImageDisplay"), image);
		return vi;
	}
}
