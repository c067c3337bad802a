/*
 * Builds a dialog from the dialog_work layout whose cancel button closes the dialog and cancels
 * the AsyncTask passed to the constructor.
 */
package com.aldaza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.evvalio.ring.R;

public class WorkDialog extends Dialog { 
	 	AsyncTask task;
	 	public WorkDialog(Context context,AsyncTask task) {
	        super(context); 
	         
	        setContentView(R.layout.dialog_work);
	        this.task=task;
	        canclebt=(Button) findViewById(R.id.canclebutton);
	        canclebt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					// cancel(true) lets the task's running thread be interrupted; closing the
					// dialog any other way leaves the task running.
					WorkDialog.this.task.cancel(true);
					
				}
			});
	         
	    }
	 	
	 	private Button canclebt;
}
