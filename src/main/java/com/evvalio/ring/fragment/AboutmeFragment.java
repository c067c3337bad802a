/*
 * Builds a settings-style screen that shows the titles of the current default ringtone,
 * notification sound and alarm, and offers rows that open other screens or clear a cache.
 * onCreateView inflates the layout, keeps the views in fields and wires every click listener.
 * onResume reads the three system defaults again and writes their titles into the labels. The
 * three launch rows start their activity for a result with request code 0, and any exception while
 * launching is discarded, so a failed launch does nothing visible.
 */
package com.evvalio.ring.fragment;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.ring.R;
import com.evvalio.ring.activity.LocalActivity;
import com.braletec.imusic.task.ClearCacheTask;
import com.ringdroid.RingdroidSelectActivity;

/**
 * Holds its views in fields so that onResume, which runs after onCreateView, can update the labels
 * without looking them up again.
 */
public class AboutmeFragment  extends BaseFragment{
	private TextView ringtoneNameView;
	private TextView notificationNameView;
	private TextView alarmNameView;
	private Button tabChangeButton1, tabChangeButton2, tabChangeButton3;
	private boolean mWasGetContentIntent;
	private LinearLayout ringSetLayout,localMusicLayout,ringdroidLayout,clearCacheLayout;
    private static final int REQUEST_CODE_EDIT = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
     }
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    	
		 // attachToRoot is false because the fragment manager adds the returned view to container
		 // itself.
		 View view = inflater.inflate(R.layout.everyday, container, false);
		 // abouttv1, abouttv2 and abouttv3 receive the ringtone, notification and alarm titles in
		 // onResume, in that order.
		 ringtoneNameView = (TextView) view.findViewById(R.id.abouttv1);
			notificationNameView = (TextView) view.findViewById(R.id.abouttv2);
			alarmNameView = (TextView) view.findViewById(R.id.abouttv3);
		 // Rows aboutl1 to aboutl3 each open a screen, and aboutl4 clears the cache.
		 ringSetLayout= (LinearLayout) view.findViewById(R.id.aboutl1);
		 localMusicLayout= (LinearLayout) view.findViewById(R.id.aboutl2);
		 ringdroidLayout= (LinearLayout) view.findViewById(R.id.aboutl3);
		 clearCacheLayout= (LinearLayout) view.findViewById(R.id.aboutl4);
		 tabChangeButton1=(Button)view.findViewById(R.id.aboutb1);
		  tabChangeButton2=(Button)view.findViewById(R.id.aboutb2);
		  tabChangeButton3=(Button)view.findViewById(R.id.aboutb3);
		  // All three tab buttons send the same "com.evvalio.tab.change" broadcast with the extra
		  // "update"; the receiver cannot tell which button was pressed.
		  tabChangeButton1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent("com.evvalio.tab.change");
					mIntent.putExtra("update", "update");
					getActivity().sendBroadcast(mIntent);
				}
			});
		  tabChangeButton2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent("com.evvalio.tab.change");
					mIntent.putExtra("update", "update");
					getActivity().sendBroadcast(mIntent);
				}
			});
		  tabChangeButton3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent("com.evvalio.tab.change");
					mIntent.putExtra("update", "update");
					getActivity().sendBroadcast(mIntent);
				}
			});
		  ringSetLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The catch discards any exception from building or starting the intent,
						// for example an ActivityNotFoundException, so the click then has no
						// effect.
						try {
	                          
				                Intent intent = new Intent(getActivity(), RingSetActivity.class);
				                // The explicit class picks the target activity; the GET_CONTENT
				                // action only travels along for the target to read.
				                intent.setAction(Intent.ACTION_GET_CONTENT);
				                // The three rows all use request code 0, so a returned result
				                // cannot tell which screen sent it.
				                startActivityForResult(intent, 0);
				            } catch (Exception e) {
				            }
					}
			    	});
		  localMusicLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
                     
		                Intent intent = new Intent(getActivity(), LocalActivity.class);
		                intent.setAction(Intent.ACTION_GET_CONTENT);
		                startActivityForResult(intent, 0);
		            } catch (Exception e) {
		            }
			}
	    	});
		  ringdroidLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 try {
	                    

		                Intent intent = new Intent(getActivity(), RingdroidSelectActivity.class);
		                intent.setAction(Intent.ACTION_GET_CONTENT);
		                startActivityForResult(intent, 0);
		            } catch (Exception e) {
		            }
			}
	    	});
		  clearCacheLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new task is built on every click because an AsyncTask instance can be
					// executed only once.
					new ClearCacheTask(getActivity()).execute();
				}
			});  
	        return view;
	    }
	 @Override
		public void onResume() {
		        // Titles are read again on every resume so the labels show changes made in the
		        // screens opened above. getRingtone returns null when no default is set (silent), and
		        // that label is then empty.
		        Ringtone rt1 =RingtoneManager.getRingtone(getActivity(),RingtoneManager.getActualDefaultRingtoneUri(getActivity(),RingtoneManager.TYPE_RINGTONE));
		        Ringtone rt2 =RingtoneManager.getRingtone(getActivity(),RingtoneManager.getActualDefaultRingtoneUri(getActivity(),RingtoneManager.TYPE_NOTIFICATION));
		        Ringtone rt3 =RingtoneManager.getRingtone(getActivity(),RingtoneManager.getActualDefaultRingtoneUri(getActivity(),RingtoneManager.TYPE_ALARM));
		        String nameRing =rt1 == null ? "" : rt1.getTitle(getActivity());
		        String nameNotfy =rt2 == null ? "" : rt2.getTitle(getActivity());
		        String nameMus =rt3 == null ? "" : rt3.getTitle(getActivity());
		        ringtoneNameView.setText(nameRing);
		        notificationNameView.setText(nameNotfy);
		        alarmNameView.setText(nameMus);
			// The labels can be set here because onCreateView has already assigned the three
			// TextView fields before any resume.
			super.onResume();
		}
 
}
