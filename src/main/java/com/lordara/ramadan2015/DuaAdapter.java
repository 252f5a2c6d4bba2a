/*
 * Backs a list view of strings, each split on a colon into two parts shown in two text views, both
 * drawn with a font loaded from the app assets. getView inflates a row only when no recycled view
 * is passed in, keeping its text views in a Holder stored as the view tag so recycled rows skip
 * the lookups.
 */
package com.lordara.ramadan2015;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eAlim.utils.ArabicUtilities;

import java.util.List;

public class DuaAdapter extends BaseAdapter {
	Context mycontext = null;
	List<String> array;
	Typeface font = null;
	
	public DuaAdapter(Context context,final List<String> myArray) {
		mycontext = context;
		array = myArray;
		 // The typeface is created once here and shared by every row instead of per getView call.
		 font = Typeface.createFromAsset(mycontext.getAssets(),"PDMS_ISLAMICFONT.TTF");
	}

	public long getItemId(int position) {
		return 0;
	}

	public Object getItem(int position) {
		return array.get(position);
	}

	public int getCount() {
		return array.size();
	}

	/**
	 * Caches the two text views of one inflated row; it travels with the row as its tag.
	 */
	class Holder {
		TextView txtEng;
		TextView txtUrdu;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		/* if convertView is not null then we dont need to inflate it again */
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			
			LayoutInflater inflater = (LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.dua_list_context, parent, false);
			holder.txtEng = (TextView) convertView.findViewById(R.id.duaEng);
			holder.txtUrdu = (TextView) convertView.findViewById(R.id.duaUrdu);
			holder.txtUrdu.setTypeface(font);
			holder.txtEng.setTypeface(font);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		try {
			// For an entry "a:b", data[0] "a" goes to the English view and data[1] "b" to the Urdu
			// view; parts after a second colon are ignored, and an entry without a colon throws at
			// data[1], which the catch logs, leaving the row's previous text.
			String [] data = array.get(position).split(":");
			holder.txtUrdu.setText(Keys.removeSpace(ArabicUtilities.reshape(data[1])));
			holder.txtEng.setText(Keys.removeSpace(ArabicUtilities.reshape(data[0])));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return convertView;
	}

}
