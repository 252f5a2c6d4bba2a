/*
 * Binds a list of RamzanInfo days to rows built from the list_context layout for an adapter-backed
 * list view. getView inflates a row once, caches its text views and table layout in a Holder set
 * as the view's tag, and reuses them on recycled rows. The row whose position equals the index
 * given to the constructor is drawn with highlight colours. The two time helpers format an hour
 * and minute into 12-hour text and pick AM or PM.
 */
package com.lordara.ramadan2015;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	/**
	 * The constructor casts this context to Activity to read settings, so it must be an Activity
	 * or construction fails with ClassCastException.
	 */
	Context mycontext = null;
	List<RamzanInfo> array ;
	int selectIndex = -1;
	/**
	 * Time format preference parsed from stored settings, defaulting to 24 when nothing is saved.
	 */
	int timeFormate = 24;
	public ListAdapter(Context context, List<RamzanInfo> myArray,int index) {
		this.mycontext= context;
		this.array =  myArray;
		this.selectIndex = index;
		timeFormate = Integer.parseInt(Keys.getValueInDb(Keys.TimeFormateKey, (Activity) mycontext, "24"));
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int pos) {
		return array.get(pos);

	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// inflate the layout
		if (convertView == null) {
			holder = new Holder();
	        convertView = ((LayoutInflater) mycontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_context, parent, false);
	        // well set up the ViewHolder
	        holder.txtFastNo = (TextView) convertView.findViewById(R.id.fastNo);
	        holder.txtDate = (TextView) convertView.findViewById(R.id.date);
	        holder.txtSehriTime = (TextView) convertView.findViewById(R.id.sehariTime);
	        holder.txtAftariTime = (TextView) convertView.findViewById(R.id.aftariTime);
	        // The cached layout is recoloured on every bind in the try block below.
	        holder.layout =  (TableLayout) convertView.findViewById(R.id.item_back);
	        // store the holder with the view.
	        convertView.setTag(holder);
	    } else {
	        // we've just avoided calling findViewById() on resource every time
	        // just use the viewHolder
	        holder = (Holder) convertView.getTag();
	    }
		try {
			// Both branches set every colour, so a recycled row never keeps the highlight from an
			// earlier position.
			if(position == selectIndex)
			{
				holder.layout.setBackgroundColor(Color.parseColor("#aa000000"));
				holder.txtFastNo.setTextColor(Color.parseColor("#00ff00"));
				holder.txtDate.setTextColor(Color.parseColor("#00ff00"));
				holder.txtSehriTime.setTextColor(Color.parseColor("#00ff00"));
				holder.txtAftariTime.setTextColor(Color.parseColor("#00ff00"));
			}
			else
			{

				holder.layout.setBackgroundColor(Color.parseColor("#00000000"));
				holder.txtFastNo.setTextColor(Color.parseColor("#ffffff"));
				holder.txtDate.setTextColor(Color.parseColor("#ffffff"));
				holder.txtSehriTime.setTextColor(Color.parseColor("#ffffff"));
				holder.txtAftariTime.setTextColor(Color.parseColor("#ffffff"));
			}
			RamzanInfo roza = array.get(position);
			// Positions 0 to 8 get five trailing spaces and later positions get three.
			if(position < 9)
				holder.txtFastNo.setText(String.valueOf(roza.getFastNo())+"     ");
			else
				holder.txtFastNo.setText(String.valueOf(roza.getFastNo())+"   ");
			holder.txtDate.setText(roza.getDate());
			holder.txtSehriTime.setText(roza.getSaheriTime());
			holder.txtAftariTime.setText(roza.getAftariTime());

		} catch (Exception e) {
			// Any failure while binding is printed and the row is still returned, possibly with
			// stale content.
			e.printStackTrace();
		}
		return convertView;
	}

	public String set12FormateTime(int hour,int min)
	{
		String hours = "";
		String mins = "";
		// Worked example: hour 13 and min 5 give myHour 1 and "01:05"; hour 0 or 12 maps to 12,
		// giving "12:00".
		int myHour = hour % 12;
		if( myHour == 0)
			myHour = 12;
		if(myHour< 10)
			hours = "0" + myHour;
		else
			hours = ""+myHour;
		if(min < 10)
			mins = "0" + min;
		else
			mins = ""+min;

		return hours + ":" +mins;

	}
	/*
	 * Returns "AM" or "PM" for the given hour of the day
	 * */
	public String getAPMOfCurrentTime(int hour)
	{
		String dayNighT = "PM";
		// Hours 0 to 11 give "AM"; 12 and above give "PM", for example 12 gives "PM".
		if ( hour < 12)
			dayNighT = "AM";
		else
			dayNighT = "PM";

		return dayNighT;

	}
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class Holder {

		TextView txtFastNo ;
		TextView txtDate ;
		TextView txtSehriTime ;
		TextView txtAftariTime ;
		TableLayout layout;
	}
}
