/*
 * Lists the files in the saved-images folder once, at creation, and hands them to the grid through
 * an anonymous adapter. Each cell is a square a third of the screen wide, and Picasso loads the
 * file into it. The grid does not change until the activity is created again.
 */
package com.dranevex.caphotoednew.codeagent.photocutpaste;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dranevex.caphotoednew.R;
import com.dranevex.caphotoednew.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows the images saved under Utils.savePath in a grid.
 */
public class MyWorkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_work);
		File[] listed = new File(Utils.savePath).listFiles();
		// A missing folder lists as null and gives an empty grid.
		final File[] files = listed == null ? new File[0] : listed;
		// This is both the cell size and Picasso's decode size: a 1080-pixel-wide screen gives 360
		// by 360.
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		GridView gridView = findViewById(R.id.gridView);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return files.length;
			}

			@Override
			public Object getItem(int i) {
				return files[i];
			}

			@Override
			public long getItemId(int i) {
				// The list is fixed after creation, so the position can serve as a stable id.
				return i;
			}

			@Override
			public View getView(int position, View view, ViewGroup viewGroup) {
				// A recycled cell passed in by the grid is reused; only new cells need their
				// square layout params.
				ImageView imageView = (ImageView) view;
				if (imageView == null) {
					imageView = new ImageView(MyWorkActivity.this);
					imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				}
				Picasso.with(MyWorkActivity.this).load(files[position]).resize(size, size).centerCrop().into(imageView);
				return imageView;
			}
		});
	}
}
