package com.lordara.ramadan2015;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement for the outside file browser that CalenderSetting.browseFile starts. It lists the
 * files of a folder, the phone's storage first; a tap on a folder enters it, ".." goes up, and a
 * tap on a file returns its path as the result's data with RESULT_OK. Files that cannot be read
 * are hidden unless the "showCannotRead" extra is true.
 */
public class FileBrowserActivity extends ListActivity {

	public static final String SHOW_CANNOT_READ = "ua.com.vassiliev.androidfilebrowser.showCannotRead";
	File folder;
	List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFolder(Environment.getExternalStorageDirectory());
	}

	public void showFolder(File dir) {
		folder = dir;
		files.clear();
		List<String> names = new ArrayList<String>();
		if (dir.getParentFile() != null) {
			files.add(dir.getParentFile());
			names.add("..");
		}
		File[] list = dir.listFiles();
		if (list != null) {
			Arrays.sort(list);
			boolean showCannotRead = getIntent().getBooleanExtra(SHOW_CANNOT_READ, true);
			for (File f : list) {
				if (showCannotRead || f.canRead()) {
					files.add(f);
					names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
				}
			}
		}
		setTitle(dir.getPath());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File f = files.get(position);
		if (f.isDirectory()) {
			showFolder(f);
		} else {
			setResult(RESULT_OK, new Intent().setData(Uri.fromFile(f)));
			finish();
		}
	}
}
