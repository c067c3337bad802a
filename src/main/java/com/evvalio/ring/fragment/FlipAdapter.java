/*
 * Turns a list of DayRings, each holding four Music entries, into one swipeable page per entry,
 * with four playable ring rows plus download, call-ring, message-ring and alarm buttons. getView
 * builds a page, fills in its date label and song texts, and wires the buttons. A play button
 * sends an Intent to PlayerService and records the song as the current selection in musicname,
 * musicartname and musicurl. The download and set-sound buttons then act only on that selection,
 * which is shared by every page. Which row is highlighted is read from the static content.playpage
 * and content.playslot fields, and the play-state flags live on PlayerService as static fields
 * that this class both reads and writes.
 */
package com.evvalio.ring.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldaza.content.content;
import com.aldaza.doamin.DayRings;
import com.evvalio.ring.R;
import com.iring.entity.Music;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FlipAdapter extends BaseAdapter implements OnClickListener
{
	private static final int REQUEST_CODE_EDIT = 1;
	/**
	 * Backing list, held by reference from the constructor, so clear and add change the caller's
	 * list as well.
	 */
	private List<DayRings> dayRings;
	/**
	 * Scratch holder for the page being bound or clicked; getView and each play listener overwrite
	 * it.
	 */
	DayRings dRings = new DayRings();
	Context context;
	private LayoutInflater inflater;
	private Callback callback;
	private boolean mWasGetContentIntent;
	/**
	 * The current selection, written only by the play listeners and read by the download and
	 * set-sound buttons. It starts empty, so the length > 10 checks reject it until a song has
	 * been played.
	 */
	private String musicname = "" ;
	private String musicartname = "" ;
	private String musicurl = "";
	private RelativeLayout l1;
	private RelativeLayout l2;
	private RelativeLayout l3;
	private RelativeLayout l4;
	/**
	 * These are static, so each getView call repoints them at the buttons of the page it just
	 * built. Code outside the adapter therefore sees only the most recently built page's buttons.
	 */
	public static Button play1;
	public static Button play2;
	public static Button play3;
	public static Button play4;
	private LinearLayout lbig;
	Animation operatingAnim;
	LinearInterpolator lin;
	private Button down,phone,msg,clock;
	/**
	 * Overwritten on each bind and each play click with the four songs of the page being handled.
	 */
	private Music m1, m2, m3, m4;

	/**
	 * Stores the list and context; the inflater comes from the same context and is reused for
	 * every page.
	 */
	public FlipAdapter(Context context, List<DayRings> dayRings)
	{
		this.dayRings = dayRings;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void adddayRingsBefore(int position)
	{
	}

	public void adddayRings(int count)
	{

	}

	/**
	 * Starts playback for a relative path. A path that is null or already starts with "http" does
	 * nothing. Otherwise the path is prefixed with content.mp3server, and a path equal to
	 * PlayerService.path just sends "play" to the running service. A new path sends "playfirst"
	 * only when no preparation is under way, raising perpareing first so a second tap during
	 * buffering gets the toast instead of another start.
	 */
	void playmusic(String s, String name)
	{
		if (s != null && !s.startsWith("http"))
		{
			s = content.mp3server + s;
			if (s.equals(PlayerService.path))
			{
				Intent intent1 = new Intent(context, PlayerService.class);
				intent1.putExtra("flag", "play");
				context.startService(intent1);
			}
			else
			{
				if (!PlayerService.perpareing)
				{
					PlayerService.perpareing = true;
					PlayerService.PLAY_STATE = 1;
					Intent intent = new Intent(context, PlayerService.class);
					intent.putExtra("flag", "playfirst");
					intent.putExtra("actor", name);
					intent.putExtra("path", s);
					context.startService(intent);
				}
				else
					Toast.makeText(context, "还在缓冲中，请勿频繁操作", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Neither clear nor add calls notifyDataSetChanged, so the pager shows the change only when
	 * the caller triggers a refresh.
	 */
	public void clear()
	{
		dayRings.clear();
	}

	public void add(DayRings days)
	{

		dayRings.add(days);
	}

	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}

	public int getCount()
	{
		return dayRings.size();
	}

	/**
	 * Returns the position itself rather than the DayRings, so callers that need the data must
	 * index the list they supplied.
	 */
	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Ids are the positions, so an id names a slot in the list, not a particular DayRings.
	 */
	public boolean hasStableIds()
	{
		return true;
	}

	/**
	 * Builds a page for one position. It looks up the widgets, labels the date, fills in the four
	 * songs, attaches the play listeners, applies the now-playing highlight and attaches the four
	 * action buttons. The position must be below getCount, and each of the four Music entries must
	 * be non-null, because their getters are called without checks.
	 */
	public View getView(final int position, View layout, ViewGroup parent)
	{
		// A fresh page is inflated on every call and the passed-in view is not reused. Because of
		// that, the l1..l4, lbig and button fields always refer to this page's widgets for the
		// rest of the method.
		View view = inflater.inflate(R.layout.page, parent, false);
		operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
		lin = new LinearInterpolator();
		System.out.println("响应刷新界面");
		l1 = (RelativeLayout) view.findViewById(R.id.l1);
		l2 = (RelativeLayout) view.findViewById(R.id.l2);
		l3 = (RelativeLayout) view.findViewById(R.id.l3);
		l4 = (RelativeLayout) view.findViewById(R.id.l4);
		lbig = (LinearLayout) view.findViewById(R.id.llbig);
		//歌手
		final TextView tv2 = (TextView) view.findViewById(R.id.tv1t3);
		final TextView t1v = (TextView) view.findViewById(R.id.tv2t1);
		final TextView t1v1 = (TextView) view.findViewById(R.id.tv2t2);
		final TextView t1v2 = (TextView) view.findViewById(R.id.tv2t3);
		final TextView t2v = (TextView) view.findViewById(R.id.tv3t1);
		final TextView t2v1 = (TextView) view.findViewById(R.id.tv3t2);
		final TextView t2v2 = (TextView) view.findViewById(R.id.tv3t3);
		final TextView t3v = (TextView) view.findViewById(R.id.tv4t1);
		final TextView t3v1 = (TextView) view.findViewById(R.id.tv4t2);
		final TextView t3v2 = (TextView) view.findViewById(R.id.tv4t3);
		//日期
		TextView tv0 = (TextView) view.findViewById(R.id.date);
		//试听
		final TextView tv = (TextView) view.findViewById(R.id.tv1t1);
		final TextView tv1 = (TextView) view.findViewById(R.id.tv1t2);
		//按钮
		down = (Button) view.findViewById(R.id.everydaydown);
		phone = (Button) view.findViewById(R.id.everydayring);
		msg = (Button) view.findViewById(R.id.everydaymsg);
		clock = (Button) view.findViewById(R.id.everydayclock);
		play1 = (Button) view.findViewById(R.id.ringbtn1);
		play2 = (Button) view.findViewById(R.id.ringbtn2);
		play3 = (Button) view.findViewById(R.id.ringbtn3);
		play4 = (Button) view.findViewById(R.id.ringbtn4);
		// The positional entry is used only for display; the play listeners look up content.page
		// again when they are clicked.
		dRings = dayRings.get(position);
		System.out.println(position);
		m1 = dRings.getMu1();
		m2 = dRings.getMu2();
		m3 = dRings.getMu3();
		m4 = dRings.getMu4();
		// Position 0 shows "today" and position 1 "yesterday". Positions 2 to 20 show the date
		// that many days back, as MM-dd. Calendar.add rolls across month ends, so position 5 on
		// the 3rd of a month shows a day near the end of the previous month. Positions above 20
		// leave the date view as the layout defines it.
		switch (position)
		{
			case 0:
				tv0.setText("今天");
				break;
			case 1:
				tv0.setText("昨天");
				break;
			case 2:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -2);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 3:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -3);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 4:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -4);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 5:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -5);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 6:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -6);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 7:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -7);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 8:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -8);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 9:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -9);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 10:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -10);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);

				tv0.setText(s);
				break;
			}
			case 11:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -11);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);

				tv0.setText(s);
				break;
			}
			case 12:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -12);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);

				tv0.setText(s);
				break;
			}
			case 13:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -13);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 14:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -14);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 15:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -15);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 16:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -16);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);

				tv0.setText(s);
				break;
			}
			case 17:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -17);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 18:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -18);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 19:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -19);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
			case 20:
			{
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -20);
				SimpleDateFormat dft = new SimpleDateFormat("MM-dd");
				Date beginTime = cal.getTime();
				String s = dft.format(beginTime);
				tv0.setText(s);
				break;
			}
		}
		// Each play count is prefixed with the label "试听：" before it is displayed.
		tv.setText(m1.getName());
		tv1.setText("试听：" + m1.getHit());
		tv2.setText(m1.getArtist());

		t1v.setText(m2.getName());
		t1v1.setText("试听：" + m2.getHit());
		t1v2.setText(m2.getArtist());

		t2v.setText(m3.getName());
		t2v1.setText("试听：" + m3.getHit());
		t2v2.setText(m3.getArtist());

		t3v.setText(m4.getName());
		t3v1.setText("试听：" + m4.getHit());
		t3v2.setText(m4.getArtist());

		// The four play listeners are identical except for the slot number and the Music entry
		// they use. Each one rebinds m1..m4 from content.page at click time rather than from the
		// position captured here.
		play1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// playpage and playslot record the page and slot (1 to 4) being played. getView reads
				// them to decide which row to highlight and animate.
				content.playpage = content.page;
				content.playslot = 1;
				// Indexes by content.page, so it must be a valid index into dayRings when the
				// button is pressed.
				dRings = dayRings.get(content.page);
				m1 = dRings.getMu1();
				m2 = dRings.getMu2();
				m3 = dRings.getMu3();
				m4 = dRings.getMu4();
				String s = m1.getUrl();
				// A URL that is null or already starts with "http" skips the service call. The
				// song still becomes the current selection in the lines below.
				if (s != null && !s.startsWith("http"))
				{
					s = content.mp3server + s;
					// Tapping the song that is already loaded sends "play" with the name, and
					// leaves perpareing and PLAY_STATE unchanged.
					if (s.equals(PlayerService.path))
					{
						Intent intent1 = new Intent(context, PlayerService.class);
						intent1.putExtra("flag", "play");
						intent1.putExtra("actor", m1.getName());
						context.startService(intent1);
					}
					else
					{
						PlayerService.state = true;
						// This has the same gate as playmusic, but PlayerService.state is raised
						// before the gate. A tap that is refused during buffering still leaves
						// state true, and getView uses that flag to decide whether to animate.
						if (!PlayerService.perpareing)
						{
							PlayerService.perpareing = true;
							PlayerService.PLAY_STATE = 1;
							Intent intent = new Intent(context, PlayerService.class);
							intent.putExtra("flag", "playfirst");
							intent.putExtra("path", s);
							intent.putExtra("actor", m1.getName());
							context.startService(intent);
						}
						else
							Toast.makeText(context, "还在缓冲中，请勿频繁操作", Toast.LENGTH_SHORT).show();
					}
				}
				// Stored raw, without the server prefix; DownLoad adds a prefix itself through
				// getUrl.
				musicname = m1.getName();
				musicartname = m1.getArtist();
				musicurl = m1.getUrl();
			}
		});
		play2.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Records this page as the playing page, just as the first listener does.
				content.playpage = content.page;
				dRings = dayRings.get(content.page);
				m1 = dRings.getMu1();
				m2 = dRings.getMu2();
				m3 = dRings.getMu3();
				m4 = dRings.getMu4();
				content.playslot = 2;
				String s = m2.getUrl();
				if (s != null && !s.startsWith("http"))
				{
					s = content.mp3server + s;
					if (s.equals(PlayerService.path))
					{
						Intent intent1 = new Intent(context, PlayerService.class);
						intent1.putExtra("flag", "play");
						intent1.putExtra("actor", m2.getName());
						context.startService(intent1);
					}
					else
					{
						PlayerService.state = true;
						if (!PlayerService.perpareing)
						{
							PlayerService.perpareing = true;
							PlayerService.PLAY_STATE = 1;
							Intent intent = new Intent(context, PlayerService.class);
							intent.putExtra("flag", "playfirst");
							intent.putExtra("path", s);
							intent.putExtra("actor", m2.getName());
							context.startService(intent);
						}
						else
							Toast.makeText(context, "还在缓冲中，请勿频繁操作", Toast.LENGTH_SHORT).show();
					}
				}
				musicname = m2.getName();
				musicartname = m2.getArtist();
				musicurl = m2.getUrl();
			}
		});
		play3.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				content.playpage = content.page;
				dRings = dayRings.get(content.page);
				m1 = dRings.getMu1();
				m2 = dRings.getMu2();
				m3 = dRings.getMu3();
				m4 = dRings.getMu4();
				content.playslot = 3;
				String s = m3.getUrl();
				if (s != null && !s.startsWith("http"))
				{
					s = content.mp3server + s;
					if (s.equals(PlayerService.path))
					{
						Intent intent1 = new Intent(context, PlayerService.class);
						intent1.putExtra("flag", "play");
						intent1.putExtra("actor", m3.getName());
						context.startService(intent1);
					}
					else
					{
						PlayerService.state = true;
						if (!PlayerService.perpareing)
						{
							PlayerService.perpareing = true;
							PlayerService.PLAY_STATE = 1;
							Intent intent = new Intent(context, PlayerService.class);
							intent.putExtra("flag", "playfirst");
							intent.putExtra("path", s);
							intent.putExtra("actor", m3.getName());
							context.startService(intent);
						}
						else
							Toast.makeText(context, "还在缓冲中，请勿频繁操作", Toast.LENGTH_SHORT).show();
					}
				}
				musicname = m3.getName();
				musicartname = m3.getArtist();
				musicurl = m3.getUrl();
			}
		});
		play4.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				content.playpage = content.page;
				dRings = dayRings.get(content.page);
				m1 = dRings.getMu1();
				m2 = dRings.getMu2();
				m3 = dRings.getMu3();
				m4 = dRings.getMu4();
				content.playslot = 4;
				String s = m4.getUrl();
				if (s != null && !s.startsWith("http"))
				{
					s = content.mp3server + s;
					if (s.equals(PlayerService.path))
					{
						Intent intent1 = new Intent(context, PlayerService.class);
						intent1.putExtra("flag", "play");
						intent1.putExtra("actor", m4.getName());
						context.startService(intent1);
					}
					else
					{
						PlayerService.state = true;
						if (!PlayerService.perpareing)
						{
							PlayerService.perpareing = true;
							PlayerService.PLAY_STATE = 1;
							Intent intent = new Intent(context, PlayerService.class);
							intent.putExtra("flag", "playfirst");
							intent.putExtra("path", s);
							intent.putExtra("actor", m4.getName());
							context.startService(intent);
						}
						else
							Toast.makeText(context, "还在缓冲中，请勿频繁操作", Toast.LENGTH_SHORT).show();
					}
				}
				musicname = m4.getName();
				musicartname = m4.getArtist();
				musicurl = m4.getUrl();
			}
		});

		// Only the page whose position equals playpage highlights the slot named by playslot and shows
		// lbig. Every other page, and any playslot outside 1 to 4, gets the plain layout with all
		// animations cleared.
		switch (content.playslot)
		{
			// In each slot case, the playing row gets the accent background and a light title, and
			// the other three rows get white backgrounds and accent titles. Every play button's
			// animation is cleared before one is started, so at most one button on the page spins.
			case 1:
			{
				if (content.playpage == position)
				{
					// A new Animation is loaded for each highlighted page, so pages built at
					// different times do not share one running instance.
					operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
					lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);
					lbig.setVisibility(View.VISIBLE);
					l1.setBackgroundColor(Color.parseColor("#ed694f"));
					l2.setBackgroundColor(Color.parseColor("#ffffff"));
					l3.setBackgroundColor(Color.parseColor("#ffffff"));
					l4.setBackgroundColor(Color.parseColor("#ffffff"));
					tv.setTextColor(Color.parseColor("#f2f2f2"));
					t1v.setTextColor(Color.parseColor("#ed694f"));
					t2v.setTextColor(Color.parseColor("#ed694f"));
					t3v.setTextColor(Color.parseColor("#ed694f"));
					play1.clearAnimation();
					play2.clearAnimation();
					play3.clearAnimation();
					play4.clearAnimation();
					// The animation runs only while PlayerService.state is true; otherwise the
					// highlight stays but the button does not spin.
					if (PlayerService.state)
					{
						play1.startAnimation(operatingAnim);
					}
					else
					{
						play1.clearAnimation();
					}
				}
				else
				{
					// A page other than the playing one shows no lbig, white rows and no
					// animations, even while the same slot is highlighted on another page.
					lbig.setVisibility(View.GONE);
					l1.setBackgroundColor(Color.parseColor("#ffffff"));
					l2.setBackgroundColor(Color.parseColor("#ffffff"));
					l3.setBackgroundColor(Color.parseColor("#ffffff"));
					l4.setBackgroundColor(Color.parseColor("#ffffff"));
					tv.setTextColor(Color.parseColor("#ed694f"));
					t1v.setTextColor(Color.parseColor("#ed694f"));
					t2v.setTextColor(Color.parseColor("#ed694f"));
					t3v.setTextColor(Color.parseColor("#ed694f"));
					play1.clearAnimation();
					play2.clearAnimation();
					play3.clearAnimation();
					play4.clearAnimation();
				}
				break;
			}
			case 2:
			{
				if (content.playpage == position)
				{
					operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
					lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);
					lbig.setVisibility(View.VISIBLE);
					l1.setBackgroundColor(Color.parseColor("#ffffff"));
					l2.setBackgroundColor(Color.parseColor("#ed694f"));
					l3.setBackgroundColor(Color.parseColor("#ffffff"));
					l4.setBackgroundColor(Color.parseColor("#ffffff"));
					tv.setTextColor(Color.parseColor("#ed694f"));
					t1v.setTextColor(Color.parseColor("#f2f2f2"));
					t2v.setTextColor(Color.parseColor("#ed694f"));
					t3v.setTextColor(Color.parseColor("#ed694f"));
					play1.clearAnimation();
					play2.clearAnimation();
					play3.clearAnimation();
					play4.clearAnimation();
					if (PlayerService.state)
					{
						play2.startAnimation(operatingAnim);
					}
					else
					{
						play2.clearAnimation();
					}
				}
				else
				{
					lbig.setVisibility(View.GONE);
					l1.setBackgroundColor(Color.parseColor("#ffffff"));
					l2.setBackgroundColor(Color.parseColor("#ffffff"));
					l3.setBackgroundColor(Color.parseColor("#ffffff"));
					l4.setBackgroundColor(Color.parseColor("#ffffff"));
					tv.setTextColor(Color.parseColor("#ed694f"));
					t1v.setTextColor(Color.parseColor("#ed694f"));
					t2v.setTextColor(Color.parseColor("#ed694f"));
					t3v.setTextColor(Color.parseColor("#ed694f"));
					play1.clearAnimation();
					play2.clearAnimation();
					play3.clearAnimation();
					play4.clearAnimation();
				}
				break;
			}
			case 3:
			{
				if (content.playpage == position)
				{
					operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
					lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);
					lbig.setVisibility(View.VISIBLE);
					l1.setBackgroundColor(Color.parseColor("#ffffff"));
					l2.setBackgroundColor(Color.parseColor("#ffffff"));
					l3.setBackgroundColor(Color.parseColor("#ed694f"));
					l4.setBackgroundColor(Color.parseColor("#ffffff"));
					tv.setTextColor(Color.parseColor("#ed694f"));
					t1v.setTextColor(Color.parseColor("#ed694f"));
					t2v.setTextColor(Color.parseColor("#f2f2f2"));
					t3v.setTextColor(Color.parseColor("#ed694f"));
					play1.clearAnimation();
					play2.clearAnimation();
					play3.clearAnimation();
					play4.clearAnimation();
					if (PlayerService.state)
					{
						play3.startAnimation(operatingAnim);
					}
					else
					{
						play3.clearAnimation();
					}
				}
				else
				{
					lbig.setVisibility(View.GONE);
					l1.setBackgroundColor(Color.parseColor("#ffffff"));
					l2.setBackgroundColor(Color.parseColor("#ffffff"));
					l3.setBackgroundColor(Color.parseColor("#ffffff"));
					l4.setBackgroundColor(Color.parseColor("#ffffff"));
					tv.setTextColor(Color.parseColor("#ed694f"));
					t1v.setTextColor(Color.parseColor("#ed694f"));
					t2v.setTextColor(Color.parseColor("#ed694f"));
					t3v.setTextColor(Color.parseColor("#ed694f"));
					play1.clearAnimation();
					play2.clearAnimation();
					play3.clearAnimation();
					play4.clearAnimation();
				}
				break;
			}
			case 4:
			{
				if (content.playpage == position)
				{
					operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
					lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);
					lbig.setVisibility(View.VISIBLE);
					l1.setBackgroundColor(Color.parseColor("#ffffff"));
					l2.setBackgroundColor(Color.parseColor("#ffffff"));
					l3.setBackgroundColor(Color.parseColor("#ffffff"));
					l4.setBackgroundColor(Color.parseColor("#ed694f"));
					tv.setTextColor(Color.parseColor("#ed694f"));
					t1v.setTextColor(Color.parseColor("#ed694f"));
					t2v.setTextColor(Color.parseColor("#ed694f"));
					t3v.setTextColor(Color.parseColor("#f2f2f2"));
					play1.clearAnimation();
					play2.clearAnimation();
					play3.clearAnimation();
					play4.clearAnimation();
					if (PlayerService.state)
					{
						play4.startAnimation(operatingAnim);
					}
					else
					{
						play4.clearAnimation();
					}
				}
				else
				{
					lbig.setVisibility(View.GONE);
					l1.setBackgroundColor(Color.parseColor("#ffffff"));
					l2.setBackgroundColor(Color.parseColor("#ffffff"));
					l3.setBackgroundColor(Color.parseColor("#ffffff"));
					l4.setBackgroundColor(Color.parseColor("#ffffff"));
					tv.setTextColor(Color.parseColor("#ed694f"));
					t1v.setTextColor(Color.parseColor("#ed694f"));
					t2v.setTextColor(Color.parseColor("#ed694f"));
					t3v.setTextColor(Color.parseColor("#ed694f"));
					play1.clearAnimation();
					play2.clearAnimation();
					play3.clearAnimation();
					play4.clearAnimation();
				}
				break;
			}
			default:
			{

				// A playslot outside 1 to 4, such as before anything has been played, gives every
				// page the plain look.
				lbig.setVisibility(View.GONE);
				l1.setBackgroundColor(Color.parseColor("#ffffff"));
				l2.setBackgroundColor(Color.parseColor("#ffffff"));
				l3.setBackgroundColor(Color.parseColor("#ffffff"));
				l4.setBackgroundColor(Color.parseColor("#ffffff"));
				tv.setTextColor(Color.parseColor("#ed694f"));
				t1v.setTextColor(Color.parseColor("#ed694f"));
				t2v.setTextColor(Color.parseColor("#ed694f"));
				t3v.setTextColor(Color.parseColor("#ed694f"));
				play1.clearAnimation();
				play2.clearAnimation();
				play3.clearAnimation();
				play4.clearAnimation();
				break;
			}
		}
		//下载
		down.setOnClickListener(new OnClickListener()
		{
			public void onClick(View vv)
			{
				// A musicurl of 10 characters or fewer counts as no selection; this covers the
				// initial empty string.
				if (musicurl != null && musicurl.length() > 10)
				{
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						// The local file name comes only from the song name. Two songs with the
						// same name therefore map to the same file, and the second one is reported
						// as already downloaded.
						File file = new File(content.SAVEDIR + musicname + ".mp3");
						// CompleteReceiver.author is set before the existence check, so it holds
						// the artist of the last song whose download button was pressed, whether
						// or not a download starts.
						CompleteReceiver.author = musicartname;
						if (file.exists())
						{
							Toast.makeText(context, "铃声已经存在，不需要重复下载", Toast.LENGTH_SHORT).show();
							return;
						}
						else
						{
							DownLoad();
						}
					}
					else
					{
						Toast.makeText(context, "您的手机没有SD卡~", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(context, "请先试听铃声", Toast.LENGTH_SHORT).show();
				}

			}
		});
		//设置电话铃声
		phone.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (musicurl != null && musicurl.length() > 10)
				{
					String filename = content.SAVEDIR + musicname + ".mp3";
					File file = new File(filename);
					// DownLoad only enqueues the request, so the sound is set on a later tap, once
					// the file is there.
					if (!file.exists())
					{
						DownLoad();
					}
					else
					{
						setMyRingtone(filename);
					}
				}
				else
				{
					Toast.makeText(context, "请先试听铃声", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//设置短信铃声
		msg.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Unlike the download button, this button and the alarm button do not check
				// external storage state before they test for the file or start a download.
				if (musicurl != null && musicurl.length() > 10)
				{
					String filename = content.SAVEDIR + musicname + ".mp3";
					File file = new File(filename);
					if (!file.exists())
					{
						DownLoad();
					}
					else
					{
						setMyNotification(filename);
					}
				}
				else
				{
					Toast.makeText(context, "请先试听铃声", Toast.LENGTH_SHORT).show();
				}

			}
		});
		//设置闹钟铃声
		clock.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (musicurl != null && musicurl.length() > 10)
				{
					String filename = content.SAVEDIR + musicname + ".mp3";
					File file = new File(filename);
					if (!file.exists())
					{
						DownLoad();
					}
					else
					{
						setMyAlarm(filename);
					}
				}
				else
				{
					Toast.makeText(context, "请先试听铃声", Toast.LENGTH_SHORT).show();
				}

			}
		});
		return view;
	}

	@SuppressLint("NewApi")
	private void DownLoad()
	{
		// Queues one download of the selected song through the system DownloadManager. The
		// destination is the same SAVEDIR + name + ".mp3" path that the buttons check, so a later
		// tap finds the file once the transfer completes.
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(getUrl(musicurl));
		Toast.makeText(context, "正在下载《" + musicname + "》请稍后", Toast.LENGTH_SHORT).show();
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// Allows both mobile and Wi-Fi transfers and hides the entry from the system downloads
		// list.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setVisibleInDownloadsUi(false);
		// Creates the save directory first, because the destination path must be inside an
		// existing directory.
		new File(content.SAVEDIR).mkdirs();
		request.setDestinationUri(Uri.fromFile(new File(content.SAVEDIR + musicname + ".mp3")));
		downloadManager.enqueue(request);
	}

	/**
	 * Any URL not starting with "http" gets a fixed host-and-port prefix. A URL that already
	 * starts with "http" is returned unchanged, and a null URL throws on startsWith.
	 */
	public static String getUrl(String url)
	{
		if (!url.startsWith("http"))
		{
			url = "http://ring-server.example:8999" + url;
		}
		return url;
	}

	/**
	 * 设置手机响铃
	 * @param fileName 下载的文件
	 */
	public void setMyRingtone(String fileName)
	{
		// Registers the file in the media store, marked as a ringtone only, and makes the new row
		// the default call ringtone. The row's title is the file name with its ".mp3" extension.
		// The file must already exist, which the phone button checks before calling here.
		File sdfile = new File(fileName);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		// getContentUriForPath picks the media-store table from the file's path, and insert
		// returns the URI of the new row, which is then passed to setActualDefaultRingtoneUri.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
		Uri newUri = context.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
		Toast.makeText(context, "来电铃声设置成功~", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Same steps as setMyRingtone, except that only the alarm flag is set and the file becomes the
	 * default alarm sound.
	 */
	public void setMyAlarm(String fileName)
	{
		File sdfile = new File(fileName);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		//插入音乐媒体库
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
		Uri newUri = context.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
		Toast.makeText(context, "闹钟铃声设置成功~", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Same steps as setMyRingtone, except that only the notification flag is set and the file
	 * becomes the default notification sound, which the message button uses.
	 */
	public void setMyNotification(String fileName)
	{
		File sdfile = new File(fileName);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		//插入音乐媒体库
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
		Uri newUri = context.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
		Toast.makeText(context, "短信铃声设置成功~", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Listener type that setCallback stores in the callback field, with the requested page index
	 * as its only argument.
	 */
	public interface Callback
	{
		void onPageRequested(int page);
	}

	@Override
	public void onClick(View v)
	{

	}
}
