/*
 * Builds one list row per Theme for an Android list view: each row shows the theme's description
 * and an image chosen by the theme's category code. getCount, getItem and getView all read the
 * same list field, so replacing it through setItemList changes what each of them reports.
 */
package br.com.syvilix.superquiz.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.syvilix.superquiz.R;
import br.com.syvilix.superquiz.model.Theme;
import br.com.syvilix.superquiz.util.Glb;

import java.util.List;

/**
 * BaseAdapter para a listagem de temas
 * 
 */
public class ThemeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Theme> list;

	public ThemeListAdapter(Context context, List<Theme> list) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position, so it follows the row's place in the list rather
		// than the theme's own id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Theme theme = list.get(position);
		
		// A fresh row is inflated on every call, and convertView is not used.
		View view = inflater.inflate(R.layout.theme_row_list, null);
		
		ImageView img = (ImageView) view.findViewById(R.id.imgTheme);
		TextView description = (TextView) view.findViewById(R.id.textThemeDescription);
		description.setText(theme.getDescription());
		
		// Only the three category codes from Glb pick an image; any other code falls to default
		// and keeps whatever image the layout defines.
		switch (theme.getCategory()) {
		case Glb.CATEGORY_COMICS:
			img.setImageResource(R.drawable.img_theme_comics);
			break;
		case Glb.CATEGORY_MOVIES:
			img.setImageResource(R.drawable.img_theme_movie);
			break;
		case Glb.CATEGORY_FOOTBALL:
			img.setImageResource(R.drawable.img_theme_football);
			break;
		default:
			break;
		}

		return view;
	}

	public void setItemList(List<Theme> list) {
		this.list = list;
	}

}
