/*
 * Backs the history list by reading visited pages from two HistoryQuery sources ("1" and "2") and
 * turning each cursor row into a HistoryItem with a 48-pixel icon. The items are sorted newest
 * first and copied into HistoryRow objects. buildSections then splits those rows into runs of
 * equal section keys and fills three parallel arrays, which the SectionIndexer getters, the inline
 * labels in getView and the pinned header all read. Checkbox states live in checkedPositions,
 * which HistorySelectionListener edits by position. loadEntries must run before buildSections
 * because sections index into rows, and the constructor is the only caller of both.
 */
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

public final class HistoryAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderProvider {
	private Context context = null;
	/**
	 * English display name of the device locale, for example "Korean" for a Korean locale; it
	 * picks dateFormat at the end of loadEntries.
	 */
	String language;

	/**
	 * Every entry from both sources after sorting, newest first; getItems returns this list
	 * itself.
	 */
	ArrayList<HistoryItem> items = null;
	/**
	 * One HistoryRow per item in the same order; every position passed to the adapter methods
	 * indexes this list.
	 */
	ArrayList<HistoryRow> rows = null;
	/**
	 * Edge length in pixels of the square bitmap that each favicon is drawn into.
	 */
	private static int ICON_SIZE = 48;
	/**
	 * Row positions whose checkbox is ticked; HistorySelectionListener adds a position only when
	 * it is absent.
	 */
	ArrayList<Integer> checkedPositions;

	/**
	 * Formats each row's full timestamp in getView.
	 */
	Format dateFormat = null;

	private String[] sectionTitles = null;

	// allows us to know where each section begins
	private Integer[] sectionStarts = null;

	// allows us to know what section a row is in
	private int[] sectionIndexes = null;
	
	/**
	 * The single pinned header TextView, inflated on the first getHeaderView call and reused for
	 * every position after that.
	 */
	private TextView headerView;
	
	public HistoryAdapter(Context context, String query) {
		super();
		this.context = context;
		
		rows = new ArrayList<HistoryRow>();
		checkedPositions = new ArrayList<Integer>();
		
		// The name is taken in English so the string comparisons in loadEntries do not depend on
		// the device language; a French locale gives "French" and falls to the default pattern.
		this.language = context.getResources().getConfiguration().locale.getDisplayLanguage(Locale.ENGLISH);
		
		loadEntries(query);
		// Must follow loadEntries, because sections are computed from rows.
		buildSections();
	}

	/**
	 * Runs the same read for source "1" (labelled with the basic-browser kind string) and source
	 * "2" (labelled with the chrome kind string), then sorts the items and builds rows; query goes
	 * to HistoryQuery unchanged.
	 */
	private void loadEntries(final String query) {
		items = new ArrayList<HistoryItem>();
		
		// 최근 방문 인터넷 사이트 목록 보기
		Cursor mCursor1 = null;
		try {
			mCursor1 = HistoryQuery.query("1", context.getContentResolver(), query);
			int count;
			String[] kinds;
			long[] ids;
			Drawable[] icons;
			String[] titles;
			String[] urls;
			Calendar[] created;
			String[] visitCounts;
			String[] dates;
			HistoryItem item;

			count = mCursor1.getCount();
			if (mCursor1 != null) {
				// The inner loop advances the cursor past all count rows, so for a non-empty
				// cursor this body runs once; an empty cursor is already after last and adds
				// nothing.
				for (mCursor1.moveToFirst(); !mCursor1.isAfterLast();) {
					item = null;
					kinds = new String[count];
					ids = new long[count];
					icons = new Drawable[count];
					titles = new String[count];
					urls = new String[count];
					created = new Calendar[count];
					visitCounts = new String[count];
					dates = new String[count];
					
					for (int i = 0; i < count; i++) {
						kinds[i] = context.getString(R.string.view_browser_kind_basic);
						ids[i] = mCursor1.getLong(mCursor1.getColumnIndex("_id"));
						// A null favicon blob falls back to the bundled www48 drawable.
						byte[] bytes = mCursor1.getBlob(mCursor1.getColumnIndex("favicon"));
						// scale the favicon to the icon size
						if (bytes != null) {
							// The decoded favicon is stretched into a fresh 48x48 ARGB_4444
							// bitmap, so every icon comes out the same size whatever the favicon's
							// dimensions.
							Drawable favicon = new BitmapDrawable(
									BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
							Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE,
									ICON_SIZE, Bitmap.Config.ARGB_4444);
							Canvas canvas = new Canvas(bitmap);
							favicon.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
							favicon.draw(canvas);
							icons[i] = new BitmapDrawable(context.getResources(), bitmap);
						} else {
							icons[i] = context.getResources().getDrawable(
									R.drawable.www48);
						}
						titles[i] = mCursor1.getString(mCursor1.getColumnIndex("title"));
						urls[i] = mCursor1.getString(mCursor1.getColumnIndex("url"));
						// The date column holds epoch milliseconds as text. A null or non-numeric
						// value throws, and the catch below ends this source while keeping the
						// items already added.
						Date date = new Date(Long.parseLong(mCursor1.getString(mCursor1.getColumnIndex("date"))));
						created[i] = Calendar.getInstance();
						created[i].setTime(date);
						visitCounts[i] = mCursor1.getString(mCursor1.getColumnIndex("visits"));
						dates[i] = new SimpleDateFormat("yyyy.MM.dd").format(date);
						
						// The cursor moves on before the item is built, but every field was
						// already read from the current row.
						mCursor1.moveToNext();
						
						item = new HistoryItem(kinds[i], ids[i], icons[i], titles[i],
								urls[i], created[i], visitCounts[i], dates[i]);
						items.add(item);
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
			// The second source repeats the same steps; only the kind label differs.
			mCursor2 = HistoryQuery.query("2", context.getContentResolver(), query);
			int count;
			String[] kinds;
			long[] ids;
			Drawable[] icons;
			String[] titles;
			String[] urls;
			Calendar[] created;
			String[] visitCounts;
			String[] dates;
			count = mCursor2.getCount();
			HistoryItem item;

			if (mCursor2 != null) {
				for (mCursor2.moveToFirst(); !mCursor2.isAfterLast();) {
					item = null;
					kinds = new String[count];
					ids = new long[count];
					icons = new Drawable[count];
					titles = new String[count];
					urls = new String[count];
					created = new Calendar[count];
					visitCounts = new String[count];
					dates = new String[count];
					
					for (int i = 0; i < count; i++) {
						kinds[i] = context.getString(R.string.view_browser_kind_chrome);
						ids[i] = mCursor2.getLong(mCursor2.getColumnIndex("_id"));
						byte[] bytes = mCursor2.getBlob(mCursor2.getColumnIndex("favicon"));
						// scale the favicon to the icon size
						if (bytes != null) {
							Drawable favicon = new BitmapDrawable(
									BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
							Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE,
									ICON_SIZE, Bitmap.Config.ARGB_4444);
							Canvas canvas = new Canvas(bitmap);
							favicon.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
							favicon.draw(canvas);
							icons[i] = new BitmapDrawable(context.getResources(), bitmap);
						} else {
							icons[i] = context.getResources().getDrawable(
									R.drawable.www48);
						}
						titles[i] = mCursor2.getString(mCursor2.getColumnIndex("title"));
						urls[i] = mCursor2.getString(mCursor2.getColumnIndex("url"));
						Date date = new Date(Long.parseLong(mCursor2.getString(mCursor2.getColumnIndex("date"))));
						created[i] = Calendar.getInstance();
						created[i].setTime(date);
						visitCounts[i] = mCursor2.getString(mCursor2.getColumnIndex("visits"));
						dates[i] = new SimpleDateFormat("yyyy.MM.dd").format(date);
						mCursor2.moveToNext();

						item = new HistoryItem(kinds[i], ids[i], icons[i],
								titles[i], urls[i], created[i], visitCounts[i], dates[i]);
						items.add(item);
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

		int itemCount = items.size();
		HistoryRow row;
		// Index j in rows matches index j in the sorted items.
		for (int j = 0; j < itemCount; j++) {
			final String kindOfBrowser = items.get(j).getKind();
			final Drawable icon = items.get(j).getIcon();
			final String title = items.get(j).getTitle();
			final String url = items.get(j).getUrl();
			final Calendar create = items.get(j).getDate();
			final String visitCount = items.get(j).getVisits();
			final String date = items.get(j).getDateShort();
			
			row = new HistoryRow(this, kindOfBrowser, icon, title, url, create, visitCount, date);
			rows.add(row);
		}
		
		dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		
		// Without a Locale argument, day and month names follow the default locale; for example
		// "Korean" yields the "yyyy.MM.dd (E) H:mm:ss" pattern.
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
		// When rows is empty, all three arrays end up empty, and any SectionIndexer lookup then
		// throws.
		sectionIndexes = new int[listSize];
		
		String lastName = null;

		int index = 0;
		for (Iterator<HistoryRow> iter = rows.iterator(); iter.hasNext();) {
			HistoryRow row = iter.next();
			// String.valueOf turns a null section into the text "null", so the comparison below
			// never sees a null title.
			final String sectionTitle = String.valueOf(row.getSection());

			// lastName is null only before the first row, so row 0 always opens a section; after
			// that, only a change of key opens the next one.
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
	 * Linear search of sectionStarts that returns true when position is the first row of some
	 * section; its cost grows with the section count, and it runs for every bound row and every
	 * header-state query.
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
	
	/**
	 * Callers get the field itself, and edits to it do not reach rows, which were built once from
	 * it.
	 */
	public final ArrayList<HistoryItem> getItems() {
		return items;
	}

	/**
	 * Returns the same list that the checkbox listeners edit.
	 */
	public final ArrayList<Integer> getCheckedPositions() {
		return checkedPositions;
	}

	public final int getCount() {
		return rows.size();
	}

	public final Object getItem(int position) {
		return rows.get(position);
	}

	/**
	 * The position doubles as the id, so ids stay stable only while rows keeps its order.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final Object[] getSections() {
		return sectionTitles;
	}

	/**
	 * Reads sectionStarts directly, so a section outside 0..length-1 throws.
	 */
	public final int getPositionForSection(int section) {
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
		
		// Only the first row of a section shows the label; other rows set it to GONE so a recycled
		// view does not keep an old label.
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
			// The listener for this index replaces the one left from the view's previous position
			// before setChecked runs; otherwise setChecked would fire the old listener and change
			// another position's state. Because the state set here matches checkedPositions, the
			// new listener leaves the list unchanged.
			checkbox.setOnCheckedChangeListener(new HistorySelectionListener(this, index));
			boolean checked = false;
		    for (int i = 0; i < checkedPositions.size(); i++) {
			    // The Integer is unboxed, so values are compared rather than references.
			    if(checkedPositions.get(i) == index) {
			        checked = true;
			        break;
		        }
			}
			checkbox.setChecked(checked);    
		}
		
    	LinearLayout linear = (LinearLayout) convertView.findViewById(R.id.listBackgroundColor);
	    // Alternating stripes: odd rows such as index 3 get 0xf0ffffff and even rows get
	    // 0xf0f4f4f4, both with alpha 0xf0.
	    if(index % 2 == 1){
		    linear.setBackgroundColor(0xf0ffffff);
	    } else{
		    linear.setBackgroundColor(0xf0f4f4f4);
	    }
		return convertView;
	}

	@Override
	public final View getHeaderView(final int index) {
		if (headerView == null) {
		    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            View layoutComponent = inflater.inflate(R.layout.history_pinned, null);
            headerView = (TextView) layoutComponent.findViewById(R.id.indexDate);
            // setBackgroundColor gives the header a ColorDrawable background, which the list views
            // cast and fade.
            headerView.setBackgroundColor(0xffffff);
		}

		// A position with no entry in sectionIndexes, as when the list is empty, throws here and
		// falls back to the no-items text.
		try {
			headerView.setText(getSections()[getSectionForPosition(index)].toString());
		} catch (Exception e) {
			headerView.setText(R.string.text_no_items);
			e.printStackTrace();
		}
		
		return headerView;
	}

	/**
	 * Log tag passed to DebugLog when the cursors close.
	 */
	private static final String TAG = "HistoryListCursorAdapter";

	/**
	 * The header is pushed up when the next row starts a new section, so the next label can push
	 * the pinned one off; otherwise it stays visible, and it is never invisible. With
	 * sectionStarts [0,2,3], position 1 gives pushed up and position 3 gives visible.
	 */
	@Override
	public final int getHeaderState(int position) {
		return (isSectionStart(position + 1))? HEADER_PUSHED_UP : HEADER_VISIBLE;
	}
}
