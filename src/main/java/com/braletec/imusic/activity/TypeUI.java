/*
 * Shows a list of category buttons through ButtonsAdapter, which both supplies the rows and
 * handles their taps. On creation it calls the application's isonline.
 */
package com.braletec.imusic.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.aldaza.adapter.ButtonsAdapter;
import com.evvalio.ring.R;
import com.braletec.imusic.AldazaApplication;

public class TypeUI extends AnalyticsUI{

	private ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_typelist);
		listView=(ListView) findViewById(R.id.types);
		ButtonsAdapter adapert=new ButtonsAdapter(this);
		listView.setAdapter(adapert);
		// The same adapter object serves as the item click listener, so it handles row taps
		// itself.
		listView.setOnItemClickListener(adapert);
		listView.setDividerHeight(0);
		AldazaApplication.getInstance().isonline();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}
	@Override
	protected void onResume() {
		
		System.out.println("fff");
		super.onResume();
	}
	
	
	
	
}
