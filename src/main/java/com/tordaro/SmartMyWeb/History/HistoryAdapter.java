package com.tordaro.SmartMyWeb.History;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tordaro.SmartMyWeb.Common.HistoryItem;
import com.tordaro.SmartMyWeb.Common.HistoryQuery;
import com.tordaro.SmartMyWeb.R;
import com.tordaro.SmartMyWeb.Utils.DebugLog;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Merges history from queries "1" and "2", sorts it newest first and groups consecutive rows into
 * sections. It also supplies the pinned header text and state.
 */
public final class HistoryAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderProvider {
	private Context context = null;
	String language;

	/**
	 * items holds HistoryItem and rows holds HistoryRow, in the same sorted order.
	 */
	ArrayList<HistoryItem> items = null;
	ArrayList<HistoryRow> rows = null;
	private static int ICON_SIZE = 48;
	/**
	 * Integer row positions of checked boxes, each held at most once.
	 */
	ArrayList<Integer> checkedPositions;

	Format dateFormat = null;

	private String[] sectionTitles = null;

	// allows us to know where each section begins
	private Integer[] sectionStarts = null;

	// allows us to know what section a row is in
	private int[] sectionIndexes = null;
	
	private TextView headerView;
	
	public HistoryAdapter(Context context, String kind) {
		super();
		this.context = context;
		
		rows = new ArrayList<HistoryRow>();
		checkedPositions = new ArrayList<Integer>();
		
		// English display name of the locale, matched against "Korean" and "English" to pick the
		// date format.
		this.language = context.getResources().getConfiguration().locale.getDisplayLanguage(Locale.ENGLISH);
		
		// loadEntries must fill rows before buildSections reads them.
		loadEntries(kind);
		buildSections();
	}

	private void loadEntries(final String kind) {
		items = new ArrayList<HistoryItem>();
		
		// 최근 방문 인터넷 사이트 목록 보기
		Cursor mCursor1 = null;
		try {
			// Rows from query "1" are labelled with the basic browser kind; rows from query "2"
			// get the chrome kind.
			mCursor1 = HistoryQuery.query("1", context.getContentResolver(), kind);
			int count;
			String[] kindOfBrowser1;
			long[] id0;
			Drawable[] icon0;
			String[] title0;
			String[] url0;
			Calendar[] create0;
			String[] visitCount0;
			String[] date0;
			HistoryItem item0;

			// A null cursor throws here and the catch below skips this source.
			count = mCursor1.getCount();
			if (mCursor1 != null) {
				// The inner loop reads all count rows and moves past the last, so the outer loop
				// body runs once. An empty cursor adds no items.
				for (mCursor1.moveToFirst(); !mCursor1.isAfterLast();) {
					item0 = null;
					kindOfBrowser1 = new String[count];
					id0 = new long[count];
					icon0 = new Drawable[count];
					title0 = new String[count];
					url0 = new String[count];
					create0 = new Calendar[count];
					visitCount0 = new String[count];
					date0 = new String[count];
					
					for (int j1 = 0; j1 < count; j1++) {
						kindOfBrowser1[j1] = context.getString(R.string.view_browser_kind_basic);
						id0[j1] = mCursor1.getLong(mCursor1.getColumnIndex("_id"));
						byte[] image0 = mCursor1.getBlob(mCursor1.getColumnIndex("favicon"));
						// scale the favicon to the icon size
						if (image0 != null) {
							Drawable fab0 = new BitmapDrawable(
									BitmapFactory.decodeByteArray(image0, 0, image0.length));
							// Every favicon is redrawn into a 48x48 ARGB_4444 bitmap.
							Bitmap obm = Bitmap.createBitmap(ICON_SIZE,
									ICON_SIZE, Bitmap.Config.ARGB_4444);
							Canvas canvas = new Canvas(obm);
							fab0.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
							fab0.draw(canvas);
							icon0[j1] = new BitmapDrawable(context.getResources(), obm);
						} else {
							icon0[j1] = context.getResources().getDrawable(
									R.drawable.www48);
						}
						title0[j1] = mCursor1.getString(mCursor1.getColumnIndex("title"));
						url0[j1] = mCursor1.getString(mCursor1.getColumnIndex("url"));
						// The date column holds epoch milliseconds as a string. A non-numeric
						// value throws, and the catch below ends this source's loading, keeping
						// the items already added.
						Date create1 = new Date(Long.parseLong(mCursor1.getString(mCursor1.getColumnIndex("date"))));
						create0[j1] = Calendar.getInstance();
						create0[j1].setTime(create1);
						visitCount0[j1] = mCursor1.getString(mCursor1.getColumnIndex("visits"));
						date0[j1] = new SimpleDateFormat("yyyy.MM.dd").format(create1);
						
						// The cursor moves on only after every column of this row has been read.
						mCursor1.moveToNext();
						
						item0 = new HistoryItem(kindOfBrowser1[j1], id0[j1], icon0[j1], title0[j1],
								url0[j1], create0[j1], visitCount0[j1], date0[j1]);
						items.add(item0);
					}
				}
				if (mCursor1 != null) {
					try {
						DebugLog.log(TAG, "SmartMyWeb", "mCursor1 close 2 :" + mCursor1);
						mCursor1.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A row that throws skips the close above.
			if (mCursor1 != null) mCursor1.close();
		}

		Cursor mCursor2 = null;
		try {
			mCursor2 = HistoryQuery.query("2", context.getContentResolver(), kind);
			int count1;
			String[] kindOfBrowser2;
			long[] id1;
			Drawable[] icon1;
			String[] title1;
			String[] url1;
			Calendar[] create2;
			String[] visitCount1;
			String[] date1;
			count1 = mCursor2.getCount();
			HistoryItem item1;

			if (mCursor2 != null) {
				for (mCursor2.moveToFirst(); !mCursor2.isAfterLast();) {
					item1 = null;
					kindOfBrowser2 = new String[count1];
					id1 = new long[count1];
					icon1 = new Drawable[count1];
					title1 = new String[count1];
					url1 = new String[count1];
					create2 = new Calendar[count1];
					visitCount1 = new String[count1];
					date1 = new String[count1];
					
					for (int j2 = 0; j2 < count1; j2++) {
						kindOfBrowser2[j2] = context.getString(R.string.view_browser_kind_chrome);
						id1[j2] = mCursor2.getLong(mCursor2.getColumnIndex("_id"));
						byte[] image1 = mCursor2.getBlob(mCursor2.getColumnIndex("favicon"));
						// scale the favicon to the icon size
						if (image1 != null) {
							Drawable fab1 = new BitmapDrawable(
									BitmapFactory.decodeByteArray(image1, 0, image1.length));
							Bitmap obm = Bitmap.createBitmap(ICON_SIZE,
									ICON_SIZE, Bitmap.Config.ARGB_4444);
							Canvas canvas = new Canvas(obm);
							fab1.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
							fab1.draw(canvas);
							icon1[j2] = new BitmapDrawable(context.getResources(), obm);
						} else {
							icon1[j2] = context.getResources().getDrawable(
									R.drawable.www48);
						}
						title1[j2] = mCursor2.getString(mCursor2.getColumnIndex("title"));
						url1[j2] = mCursor2.getString(mCursor2.getColumnIndex("url"));
						Date create3 = new Date(Long.parseLong(mCursor2.getString(mCursor2.getColumnIndex("date"))));
						create2[j2] = Calendar.getInstance();
						create2[j2].setTime(create3);
						visitCount1[j2] = mCursor2.getString(mCursor2.getColumnIndex("visits"));
						date1[j2] = new SimpleDateFormat("yyyy.MM.dd").format(create3);
						mCursor2.moveToNext();

						item1 = new HistoryItem(kindOfBrowser2[j2], id1[j2], icon1[j2],
								title1[j2], url1[j2], create2[j2], visitCount1[j2], date1[j2]);
						items.add(item1);
					}
				}
				if (mCursor2 != null) {
					try {
						DebugLog.log(TAG, "SmartMyWeb", "mCursor2 close 2 :" + mCursor2);
						mCursor2.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mCursor2 != null) mCursor2.close();
		}
		
		// Newest first across both sources; sections depend on rows of one day being adjacent.
		Collections.sort(items, new HistoryDateComparator(this));

		int count2 = items.size();
		HistoryRow row;
		for (int j = 0; j < count2; j++) {
			final String kindOfBrowser = items.get(j).getKind();
			final Drawable icon = items.get(j).getIcon();
			final String title = items.get(j).getTitle();
			final String url = items.get(j).getUrl();
			final Calendar create = items.get(j).getDate();
			final String visitCount = items.get(j).getVisits();
			final String date = items.get(j).getDateShort();
			
			// Rows match the sorted items one to one.
			row = new HistoryRow(this, kindOfBrowser, icon, title, url, create, visitCount, date);
			rows.add(row);
		}
		
		dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		
		// Example: Korean uses "yyyy.MM.dd (E) H:mm:ss" and English uses "E MMM dd yyyy HH:mm".
		if (language.equals("Korean")) {
			dateFormat = new SimpleDateFormat("yyyy.MM.dd (E) H:mm:ss");
		} else if (language.equals("English")) {
			dateFormat = new SimpleDateFormat("E MMM dd yyyy HH:mm");
		} else {
			 dateFormat = new SimpleDateFormat("E dd.MM.yyyy HH:mm");
		}
	}

	/**
	 * Equal days on consecutive rows form one section. Example: days A,A,B,A give
	 * sectionTitles [A,B,A], sectionStarts [0,2,3] and sectionIndexes [0,0,1,2].
	 */
	private void buildSections() {
		List<Object> sectionTitleList = new ArrayList<Object>();
		final List<Integer> sectionStartList = new ArrayList<Integer>();

		int listSize = rows.size();
		sectionIndexes = new int[listSize];
		
		String lastName = null;

		int index = 0;
		for (Iterator<HistoryRow> iter = rows.iterator(); iter.hasNext();) {
			HistoryRow row = iter.next();
			// String.valueOf turns a null section into "null".
			final String sectionTitle = String.valueOf(row.getSection());

			if (lastName == null || !lastName.equals(sectionTitle)) {
				sectionTitleList.add(sectionTitle);
				sectionStartList.add(index);
			}

			// store the index of the section this row belongs to
			sectionIndexes[index] = sectionTitleList.size() - 1;
			index++;
			lastName = sectionTitle;
		}

		sectionTitles = new String[sectionTitleList.size()];
		sectionStarts = new Integer[sectionStartList.size()];

		sectionTitleList.toArray(sectionTitles);
		sectionStartList.toArray(sectionStarts);
	}

	/**
	 * Linear scan over the section starts, run for each bound row.
	 */
	private boolean isSectionStart(int position) {
		boolean result = false;
		Integer headerIndexes[] = sectionStarts;
		int i = 0;
		for (int headerIndexesLength = headerIndexes.length; i < headerIndexesLength; i++) {
			Integer marker = headerIndexes[i];
			if (marker.intValue() != position) {
				continue;
			}
			result = true;
			break;
		}

		return result;
	}
	
	public final ArrayList<HistoryItem> getItems() {
		return items;
	}

	public final ArrayList<Integer> getCheckedPositions() {
		return checkedPositions;
	}

	public final int getCount() {
		return rows.size();
	}

	public final Object getItem(int position) {
		return rows.get(position);
	}

	public final long getItemId(int position) {
		// The id is the position, so ids shift whenever rows change.
		return position;
	}

	public final Object[] getSections() {
		return sectionTitles;
	}

	public final int getPositionForSection(int section) {
		// A section outside 0..sections-1 throws ArrayIndexOutOfBoundsException.
		return sectionStarts[section];
	}

	public final int getSectionForPosition(int position) {
		return sectionIndexes[position];
	}

	public final View getView(final int index, View convertView,
			ViewGroup parent) {
		final HistoryRow row = rows.get(index);
		final HistoryRowHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.history_row, null);
			holder = new HistoryRowHolder();
			holder.sectionView = ((TextView) convertView.findViewById(R.id.data00));
			holder.iconView = ((ImageView) convertView.findViewById(R.id.data01));
			holder.titleView = ((TextView) convertView.findViewById(R.id.data02));
			holder.urlView = ((TextView) convertView.findViewById(R.id.data03));
			holder.dateView = (TextView) convertView.findViewById(R.id.data04);
			holder.kindView = (TextView) convertView.findViewById(R.id.data05);
			
			convertView.setTag(holder);
		} else {
			holder = (HistoryRowHolder) convertView.getTag(); // 새로운 set이 아님!!
		}
		
		// The section label is shown only on the first row of each section.
		if (isSectionStart(index)) {
			holder.sectionView.setVisibility(View.VISIBLE);
			final String text = getSections()[getSectionForPosition(index)].toString();
			holder.sectionView.setText(text);
		} else {
			holder.sectionView.setVisibility(View.GONE);
		}

		final Calendar create = row.created;
		final String dateText = dateFormat.format(create.getTime());
    	holder.iconView.setImageDrawable(row.icon);
		holder.titleView.setText(row.title);
		holder.urlView.setText(row.url);
		holder.dateView.setText(dateText);
		holder.kindView.setText(row.kind);
		
		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkBox);
		if (checkbox != null) {
			// The listener is replaced before setChecked. The callback that setChecked fires
			// therefore carries this row's index and only repeats the state already held in
			// checkedPositions.
			checkbox.setOnCheckedChangeListener(new HistorySelectionListener(this, index));
			boolean checked = false;
		    for (int i = 0; i < checkedPositions.size(); i++) {
			    if(checkedPositions.get(i) == index) {
			        checked = true;
			        break;
		        }
			}
			checkbox.setChecked(checked);    
		}
		
    	LinearLayout linear = (LinearLayout) convertView.findViewById(R.id.listBackgroundColor);
	    // Odd and even rows alternate between two background colours.
	    if(index % 2 == 1){
		    linear.setBackgroundColor(0xf0ffffff);
	    } else{
		    linear.setBackgroundColor(0xf0f4f4f4);
	    }
		return convertView;
	}

	@Override
	public final View getHeaderView(final int index) {
		// One header view is created lazily and reused for every position.
		if (headerView == null) {
		    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            View layoutComponent = inflater.inflate(R.layout.history_pinned, null);
            headerView = (TextView) layoutComponent.findViewById(R.id.indexDate);
            // 0xffffff has zero alpha, so the background is a fully transparent ColorDrawable, the
            // type the list view casts to.
            headerView.setBackgroundColor(0xffffff);
		}

		// A position with no section, as in an empty list, throws, and the header falls back to
		// the no-items text.
		try {
			headerView.setText(getSections()[getSectionForPosition(index)].toString());
		} catch (Exception e) {
			headerView.setText(R.string.text_no_items);
			e.printStackTrace();
		}
		
		return headerView;
	}

	private static final String TAG = "HistoryListCursorAdapter";

	@Override
	public final int getHeaderState(int position) {
		// PUSHED_UP when the next row starts a new section, so the header slides away as that row
		// arrives. HEADER_INVISIBLE is never returned.
		return (isSectionStart(position + 1))? HEADER_PUSHED_UP : HEADER_VISIBLE;
	}
}
