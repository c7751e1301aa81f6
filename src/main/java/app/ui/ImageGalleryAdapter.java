/*
 * Backs a Gallery with an array of drawable ids: the count is the array length, each item is its
 * boxed id, and each item's id is its position.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Square thumbnails of drawables for a Gallery; an id of 0 gives an empty thumbnail.
 */
public class ImageGalleryAdapter extends BaseAdapter {

	private Context context;
	private Integer[] ids;
	private int size;

	public ImageGalleryAdapter(Context context, Integer[] ids, int size) {
		this.context = context;
		this.ids = ids;
		this.size = size;
	}

	public int getCount() {return ids.length;}
	public Object getItem(int position) {return ids[position];}
	public long getItemId(int position) {return position;}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds a fresh ImageView, size by size pixels, scaled to fit inside.
		ImageView image = new ImageView(context);
		// The id is unboxed here, so a null entry throws.
		image.setImageResource(ids[position]);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setLayoutParams(new Gallery.LayoutParams(size, size));
		return image;
	}
}
