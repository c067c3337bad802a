/*
 * Shows the shared song list content.MusicList as flippable pages, with four songs per page, in a
 * FlipView. onCreateView builds a FlipAdapter only when the list has more than 85 songs. In that
 * case changetoDayRings packs the first 80 songs into 20 DayRings. The adapter sits in a public
 * static field, which PlayerService uses to refresh the pages after each command or track
 * completion. Flip events store the current page in content.page and rebind the adapter. A page
 * request from the adapter comes back through onPageRequested as a smooth flip, which in turn
 * fires onFlippedToPage.
 */
package com.evvalio.ring.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldaza.content.content;
import com.aldaza.doamin.DayRings;
import com.evvalio.ring.R;
import com.iring.entity.Music;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

/**
 * Registers itself as the adapter's page-request callback and as the FlipView's flip and over-flip
 * listener.
 */
public class EverydayFragment extends BaseFragment  implements FlipAdapter.Callback,  // our own callback interface
FlipView.OnFlipListener,FlipView.OnOverFlipListener {
 	 private FlipView mFlipView;
	 /**
	  * Static so other components can call notifyDataSetChanged on it; it is replaced every time
	  * onCreateView builds a new adapter, and stays null until one is first built.
	  */
	 public static FlipAdapter mAdapter;
     boolean work=true;
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    	
		 View view = inflater.inflate(R.layout.activity_aaaa, container, false);
   
		 mFlipView = (FlipView) view.findViewById(R.id.flip_view);
		 
	        // The guard keeps a null or empty list away from changetoDayRings. That method returns
	        // null for 85 or fewer songs, and in that case no adapter is attached to the FlipView.
	        if (content.MusicList != null && content.MusicList.size() > 0) {
				
				List<DayRings> drrs = changetoDayRings(content.MusicList);
				
				if (drrs != null) {
					mAdapter = new FlipAdapter(getActivity(), drrs);
				
					// set us as the callback listener.
					// That is, the callback methods that we declare
					// and implement below.
					mAdapter.setCallback(this);
					// The callback is set before the adapter is attached, so page requests from
					// the first bound pages already reach onPageRequested.
					mFlipView.setAdapter(mAdapter);
				}
				
			}
	        mFlipView.setOnFlipListener(this);
	        mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
	        // empty_view is handed to the FlipView for the case where it has nothing to show, such
	        // as when no adapter was attached above.
	        mFlipView.setEmptyView(view.findViewById(R.id.empty_view));
	        mFlipView.setOnOverFlipListener(this);
	        return view;
	    }
	   
	  
	 

		@Override
		public void onResume() {
			
			
			super.onResume();
		}

		@Override
		public void onPause() {
			
			super.onPause();
		}
 
		/**
		 * Packs songs 0 to 79 in order into 20 DayRings of four (mu1 to mu4), so page k holds
		 * indices 4k to 4k+3. For example, lm4 (page 3) gets songs 12, 13, 14 and 15. The list
		 * must be non-null, and it must hold more than 85 songs even though only the first 80 are
		 * read; songs from index 80 on never appear. With 85 or fewer songs it prints that there
		 * are not enough songs and returns null.
		 */
		private List<DayRings> changetoDayRings(List<Music> musicList) {
			if (musicList.size() > 85) {
				DayRings lm1, lm2, lm3, lm4, lm5, lm6, lm7, lm8, lm9, lm10, lm11, lm12, lm13, lm14, lm15, lm16, lm17, lm18, lm19, lm20;

				List<DayRings> list = new ArrayList<DayRings>();
				lm1 = new DayRings();
				lm2 = new DayRings();
				lm3 = new DayRings();
				lm4 = new DayRings();
				lm5 = new DayRings();
				lm6 = new DayRings();
				lm7 = new DayRings();
				lm8 = new DayRings();
				lm9 = new DayRings();
				lm10 = new DayRings();
				lm11 = new DayRings();
				lm12 = new DayRings();
				lm13 = new DayRings();
				lm14 = new DayRings();
				lm15 = new DayRings();
				lm16 = new DayRings();
				lm17 = new DayRings();
				lm18 = new DayRings();
				lm19 = new DayRings();
				lm20 = new DayRings();
				// Page 0 takes songs 0 to 3; each later block shifts the indices by four.
				lm1.setMu1(musicList.get(0));
				lm1.setMu2(musicList.get(1));
				lm1.setMu3(musicList.get(2));
				lm1.setMu4(musicList.get(3));
				lm1.setMu1(musicList.get(0));
				lm1.setMu2(musicList.get(1));
				lm1.setMu3(musicList.get(2));
				lm1.setMu4(musicList.get(3));

				lm2.setMu1(musicList.get(4));
				lm2.setMu2(musicList.get(5));
				lm2.setMu3(musicList.get(6));
				lm2.setMu4(musicList.get(7));

				lm3.setMu1(musicList.get(8));
				lm3.setMu2(musicList.get(9));
				lm3.setMu3(musicList.get(10));
				lm3.setMu4(musicList.get(11));

				lm4.setMu1(musicList.get(12));
				lm4.setMu2(musicList.get(13));
				lm4.setMu3(musicList.get(14));
				lm4.setMu4(musicList.get(15));

				lm5.setMu1(musicList.get(16));
				lm5.setMu2(musicList.get(17));
				lm5.setMu3(musicList.get(18));
				lm5.setMu4(musicList.get(19));

				lm6.setMu1(musicList.get(20));
				lm6.setMu2(musicList.get(21));
				lm6.setMu3(musicList.get(22));
				lm6.setMu4(musicList.get(23));

				lm7.setMu1(musicList.get(24));
				lm7.setMu2(musicList.get(25));
				lm7.setMu3(musicList.get(26));
				lm7.setMu4(musicList.get(27));

				lm8.setMu1(musicList.get(28));
				lm8.setMu2(musicList.get(29));
				lm8.setMu3(musicList.get(30));
				lm8.setMu4(musicList.get(31));

				lm9.setMu1(musicList.get(32));
				lm9.setMu2(musicList.get(33));
				lm9.setMu3(musicList.get(34));
				lm9.setMu4(musicList.get(35));

				lm10.setMu1(musicList.get(36));
				lm10.setMu2(musicList.get(37));
				lm10.setMu3(musicList.get(38));
				lm10.setMu4(musicList.get(39));

				lm11.setMu1(musicList.get(40));
				lm11.setMu2(musicList.get(41));
				lm11.setMu3(musicList.get(42));
				lm11.setMu4(musicList.get(43));

				lm12.setMu1(musicList.get(44));
				lm12.setMu2(musicList.get(45));
				lm12.setMu3(musicList.get(46));
				lm12.setMu4(musicList.get(47));

				lm13.setMu1(musicList.get(48));
				lm13.setMu2(musicList.get(49));
				lm13.setMu3(musicList.get(50));
				lm13.setMu4(musicList.get(51));

				lm14.setMu1(musicList.get(52));
				lm14.setMu2(musicList.get(53));
				lm14.setMu3(musicList.get(54));
				lm14.setMu4(musicList.get(55));

				lm15.setMu1(musicList.get(56));
				lm15.setMu2(musicList.get(57));
				lm15.setMu3(musicList.get(58));
				lm15.setMu4(musicList.get(59));

				lm16.setMu1(musicList.get(60));
				lm16.setMu2(musicList.get(61));
				lm16.setMu3(musicList.get(62));
				lm16.setMu4(musicList.get(63));

				lm17.setMu1(musicList.get(64));
				lm17.setMu2(musicList.get(65));
				lm17.setMu3(musicList.get(66));
				lm17.setMu4(musicList.get(67));

				lm18.setMu1(musicList.get(68));
				lm18.setMu2(musicList.get(69));
				lm18.setMu3(musicList.get(70));
				lm18.setMu4(musicList.get(71));

				lm19.setMu1(musicList.get(72));
				lm19.setMu2(musicList.get(73));
				lm19.setMu3(musicList.get(74));
				lm19.setMu4(musicList.get(75));

				lm20.setMu1(musicList.get(76));
				lm20.setMu2(musicList.get(77));
				lm20.setMu3(musicList.get(78));
				lm20.setMu4(musicList.get(79));

				// The insertion order lm1 to lm20 is the page order the adapter receives.
				list.add(lm1);
				list.add(lm2);
				list.add(lm3);
				list.add(lm4);
				list.add(lm5);
				list.add(lm6);
				list.add(lm7);
				list.add(lm8);
				list.add(lm9);
				list.add(lm10);
				list.add(lm11);
				list.add(lm12);
				list.add(lm13);
				list.add(lm14);
				list.add(lm15);
				list.add(lm16);
				list.add(lm17);
				list.add(lm18);
				list.add(lm19);
				list.add(lm20);
				return list;
			} else {
				System.out.println("歌曲数量不够");
				return null;
			}

		}

		@Override
		public void onFlippedToPage(FlipView v, int position, long id) {
			 // content.page is a shared static value. notifyDataSetChanged makes the adapter
			 // rebind its pages, so anything built from that value is redrawn.
			 content.page=position;
			 mAdapter.notifyDataSetChanged();
			
		}
		 
			
	 
		@Override
		public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage) {
			 // Every over-flip event is logged with its distance, and the pages are rebound.
			 Log.i("overflip", "overFlipDistance = " + overFlipDistance);
			mAdapter.notifyDataSetChanged();
		}

		// Callback function implementation
		// This is executed when there is a request for
		// a new page.
		@Override
		public void onPageRequested(int page) { 
			// tell the FlipView to flip to the new page
			// that will cause OnFlipListener's
			// onFlippedToPage to be executed
			mFlipView.smoothFlipTo(page);
		}


}
