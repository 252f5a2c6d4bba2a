/*
 * Turns a TextView into a drop-down: a click calls showList, which builds a new ListView in a
 * PopupWindow under the view. Picking a row writes its index through setValue, shows its text and
 * dismisses the popup. getValue, setValue and getPopupWidth are the only points a subclass
 * overrides to point the same list at another Setting field and width.
 */
package com.lordara.ramadan2015;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows the chosen calculation method and, on a tap, a drop-down list of the methods. Picking one
 * hands its index to Setting.calMethodValue, which Save stores.
 */
public class CalMethodSpinner extends TextView {
	/** Kept equal to the spinner's measured width by Setting. */
	public static int popupWidth = 0;
	/**
	 * Indexed by the stored value, so it must hold at least getValue() + 1 entries once setItems
	 * runs.
	 */
	String[] items = {};
	Activity activity;
	int visibleItemNo = 1;
	int itemTextColor;
	int itemBackground;
	/**
	 * Kept in a field so the row-click listener can dismiss the popup that showList created.
	 */
	PopupWindow popup;

	public CalMethodSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showList();
			}
		});
	}

	/** Shows first the item of the value that Setting loaded. */
	public void setItems(String[] items, Activity activity) {
		this.items = items;
		this.activity = activity;
		// Throws ArrayIndexOutOfBoundsException if the stored index is outside items.
		setText(items[getValue()]);
	}

	public void setVisibleItemNo(int visibleItemNo) {
		this.visibleItemNo = visibleItemNo;
	}

	public void setItemTextColor(int color) {
		this.itemTextColor = color;
	}

	/**
	 * Takes a drawable resource id, because rows apply it with setBackgroundResource.
	 */
	public void setItemBackgroundColor(int drawable) {
		this.itemBackground = drawable;
	}

	public int getValue() {
		return Setting.calMethodValue;
	}

	public void setValue(int index) {
		Setting.calMethodValue = index;
	}

	public int getPopupWidth() {
		return popupWidth;
	}

	/** The list is visibleItemNo rows high and as wide as the popup width. */
	public void showList() {
		ListView list = new ListView(activity);
		// Each row is the stock one-line item, recoloured with the chosen text colour and
		// background.
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTextColor(itemTextColor);
				row.setBackgroundResource(itemBackground);
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				setValue(index);
				setText(items[index]);
				popup.dismiss();
			}
		});
		// Rows are taken as 48 dp high. For example, at density 2 a row is 96 px, so 4 visible
		// rows give a 384 px popup.
		int rowHeight = (int) (48 * getResources().getDisplayMetrics().density);
		// The last argument makes the popup focusable, so it takes key input while open.
		popup = new PopupWindow(list, getPopupWidth(), rowHeight * visibleItemNo, true);
		popup.showAsDropDown(this);
	}
}
