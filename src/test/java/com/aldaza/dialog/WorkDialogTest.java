/*
 * Checks that a WorkDialog tied to a running AsyncTask shows its layout, and that its cancel
 * button both closes the dialog and cancels the task.
 */
package com.aldaza.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.AsyncTask;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.evvalio.ring.HostSetup;
import com.evvalio.ring.R;

public class WorkDialogTest extends HostSetup {

	@Test // shows its layout; cancel dismisses it and cancels the running task
	public void cancel() {
		// The task sleeps for 15 s so it is still running when cancel is clicked. Running it on
		// the thread pool starts it at once rather than queuing it on the serial default executor.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... v) {
				try {
					Thread.sleep(15000);
				} catch (InterruptedException e) {
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		WorkDialog d = new WorkDialog(Robolectric.buildActivity(Activity.class).setup().get(), task);
		d.show();
		assertTrue(d.isShowing());
		d.findViewById(R.id.canclebutton).performClick();
		assertFalse(d.isShowing());
		assertTrue(task.isCancelled());
		// Waits until the task reaches FINISHED, so its thread does not run on past the end of the
		// test.
		until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
	}
}
