package org.torbemex.groovecloud;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ExplorerDialogClickListener;

/**
 * Picks a file, starting at the external storage. A folder opens in place ("../" goes up); a file
 * is returned to the caller as the extra "path" with RESULT_OK.
 */
public class AndroidExplorer extends ListActivity {

	private List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFolder(Environment.getExternalStorageDirectory());
	}

	private void showFolder(File folder) {
		List<String> names = new ArrayList<String>();
		files.clear();
		if (folder.getParentFile() != null) {
			files.add(folder.getParentFile());
			names.add("../");
		}
		File[] content = folder.listFiles();
		if (content != null) {
			for (File file : content) {
				files.add(file);
				names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		File file = files.get(position);
		if (!file.canRead()) {
			new AlertDialog.Builder(this).setTitle(file.getName() + " can't be read!")
					.setPositiveButton("OK", new ExplorerDialogClickListener(this)).show();
		} else if (file.isDirectory()) {
			showFolder(file);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
			finish();
		}
	}
}
