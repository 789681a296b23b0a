/*
 * Builds a date-sectioned list of history entries for a ListView with a pinned header. The
 * constructor runs fillData, which reads two HistoryQuery result sets and turns each cursor row
 * into a HistoryItem with a fixed-size favicon, a search-term title and a parsed date. It then
 * merges the two sets, sorts them newest first and wraps each item in a HistoryRow. buildSections
 * groups runs of rows that share section text into the title, start-position and
 * position-to-section tables. SectionIndexer, the pinned header and getView all read those tables.
 * Checked rows are kept by list position in checkedPositions, which RowCheckListener edits and
 * getView reads back when a view is recycled.
 */
package com.tordaro.SmartMyWeb.Terms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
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
import java.util.List;
import java.util.Locale;

public final class HistoryListAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderAdapter {

	private Context context = null;
	/**
	 * Merged, date-sorted entries from both queries; rows holds one HistoryRow per item at the
	 * same index.
	 */
	private ArrayList<HistoryItem> items = null;

	/**
	 * One display row per item in newest-first order; every position-based lookup below indexes
	 * into this list.
	 */
	ArrayList<HistoryRow> rows = null;

	/**
	 * Full date pattern for the row date text, chosen by language at the end of fillData; null
	 * until fillData has run.
	 */
	Format dateFormat = null;

	/**
	 * A single pinned header label, inflated on first use and relabelled for every position.
	 */
	private TextView headerView;

	/**
	 * Section text per section, in row order.
	 */
	private String[] sectionTitles = null;
	/**
	 * Row index where each section starts, parallel to sectionTitles.
	 */
	private Integer[] sectionPositions = null;
	/**
	 * Section index for each row index; it has the same length as rows.
	 */
	private int[] positionToSection = null;
	/**
	 * List positions whose checkbox is ticked; RowCheckListener adds and removes entries, and
	 * getView restores checkbox state from them.
	 */
	ArrayList<Integer> checkedPositions;
	/**
	 * Side length in pixels of the square bitmap each favicon is redrawn into.
	 */
	private static int iconSize = 48;
	String language;

	public HistoryListAdapter(Context context, String query) {
		this.context = context;
		rows = new ArrayList<HistoryRow>();
		checkedPositions = new ArrayList<Integer>();
		// The English display name, e.g. "Korean", selects dateFormat in fillData. It must be set
		// before fillData runs.
		language = context.getResources().getConfiguration().locale.getDisplayLanguage(Locale.ENGLISH);
		// Order matters: buildSections reads the rows that fillData fills.
		fillData(query);
		buildSections();
	}

	/**
	 * Loads both history sources into items, each in its own try block, so an exception in one
	 * source keeps the items already added and still lets the other source load. Afterwards it
	 * sorts the items, builds rows and picks dateFormat.
	 */
	private void fillData(String query) {

		DebugLog.log("HistoryListCursorAdapter", "SmartMyWeb", "fillData() ");

		// A fresh list on each call; rows is appended to, not cleared.
		items = new ArrayList<HistoryItem>();

		Cursor mCursor1 = null;
		try {
			// First source; its items get the basic browser kind label.
			mCursor1 = HistoryQuery.query("3", context.getContentResolver(), query);
			int count = mCursor1.getCount();
			if (mCursor1 != null) {
				// On an empty cursor this lands after the last row, so the loop body never runs.
				mCursor1.moveToFirst();

				{
					String kindMiniBrowser = null;
					long id[] = new long[count];
					Drawable iconImage[] = new Drawable[count];
					String title[] = new String[count];
					String url[] = new String[count];
					Calendar date[] = new Calendar[count];
					String visits[] = new String[count];
					String dateShortStr[] = new String[count];
					int i = 0;
					while (mCursor1.isAfterLast() == false) {
						// MiniBrowser// MiniBrowser// MiniBrowser
						kindMiniBrowser = context.getString(R.string.view_browser_kind_basic);
						id[i] = mCursor1.getLong(mCursor1.getColumnIndex("_id"));
						byte[] favicon = null;
						favicon = mCursor1.getBlob(mCursor1.getColumnIndex("favicon"));
						// Favicons are decoded and drawn into an iconSize square ARGB_4444 bitmap
						// so every row icon has the same size; rows without a favicon use the
						// query48 drawable.
						if (favicon != null) {
							Bitmap icon = BitmapFactory.decodeByteArray(favicon, 0, favicon.length);
							Drawable drawable = new BitmapDrawable(icon);
							Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_4444);
							Canvas canvas = new Canvas(bitmap);
							drawable.setBounds(0, 0, iconSize, iconSize);
							drawable.draw(canvas);
							iconImage[i] = new BitmapDrawable(context.getResources(), bitmap);
						} else {
							iconImage[i] = context.getResources().getDrawable(R.drawable.query48);
						}

						Uri uri = Uri.parse(mCursor1.getString(mCursor1.getColumnIndex("url")));
						String q = null;
						// Reads the search term from several common query parameter names of the
						// visited URL.
						String q1 = uri.getQueryParameter("search_query");
						String q2 = uri.getQueryParameter("query");
						String q3 = uri.getQueryParameter("search");
						String q4 = uri.getQueryParameter("wd");
						String q5 = uri.getQueryParameter("q");
						String q6 = uri.getQueryParameter("p");

						// Takes the first non-empty value in the order search_query, query,
						// search, wd, q, p. For example, with ?q=cats&p=2, q1 to q4 are null, so
						// the title is "cats". If all of them are empty, the title is q6, which
						// may itself be null or empty.
						if (TextUtils.isEmpty(q1)) {
							if (TextUtils.isEmpty(q2)) {
								if (TextUtils.isEmpty(q3)) {
									if (TextUtils.isEmpty(q4)) {
										if (TextUtils.isEmpty(q5)) {
											q = q6;
										} else {
											q = q5;
										}
									} else {
										q = q4;
									}
								} else {
									q = q3;
								}
							} else {
								q = q2;
							}
						} else {
							q = q1;
						}
						title[i] = q;

						url[i] = mCursor1.getString(mCursor1.getColumnIndex("url"));

						// The date column holds epoch milliseconds as text; a non-numeric value
						// throws, which ends this source's loop but keeps the items already added.
						long timeMiniBrowser = Long.parseLong(mCursor1.getString(mCursor1.getColumnIndex("date")));
						Date dateMiniBrowser = new Date(timeMiniBrowser);
						date[i] = Calendar.getInstance();
						date[i].setTime(dateMiniBrowser);

						visits[i] = mCursor1.getString(mCursor1.getColumnIndex("visits"));

						// Day-level yyyy.MM.dd text stored on the item next to the full Calendar.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
						dateShortStr[i] = sdf.format(dateMiniBrowser);

						mCursor1.moveToNext();

						HistoryItem item = new HistoryItem(kindMiniBrowser, id[i], iconImage[i], title[i], url[i], date[i], visits[i], dateShortStr[i]);
						items.add(item);
						i++;
					}
				}
				if (mCursor1 != null) {
					try {
						DebugLog.log("HistoryListCursorAdapter", "SmartMyWeb", "mCursor1 close 2 :" + mCursor1);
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
			// Second source, read the same way as the first but labelled with the Chrome kind
			// string.
			mCursor2 = HistoryQuery.query("4", context.getContentResolver(), query);

			int count = mCursor2.getCount();

			if (mCursor2 != null) {
				mCursor2.moveToFirst();

				{
					String kindChrome = null;
					long id[] = new long[count];
					Drawable iconImage[] = new Drawable[count];
					String title[] = new String[count];
					String url[] = new String[count];
					Calendar date[] = new Calendar[count];
					String visits[] = new String[count];
					String dateShortStr[] = new String[count];
					int i = 0;
					while (mCursor2.isAfterLast() == false) {

						// ChromeBrowser //ChromeBrowser //ChromeBrowser
						kindChrome = context.getString(R.string.view_browser_kind_chrome);

						id[i] = mCursor2.getLong(mCursor2.getColumnIndex("_id"));
						byte[] favicon = null;
						favicon = mCursor2.getBlob(mCursor2.getColumnIndex("favicon"));
						if (favicon != null) {
							Bitmap icon = BitmapFactory.decodeByteArray(favicon, 0, favicon.length);
							Drawable drawable = new BitmapDrawable(icon);
							Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_4444);
							Canvas canvas = new Canvas(bitmap);
							drawable.setBounds(0, 0, iconSize, iconSize);
							drawable.draw(canvas);
							iconImage[i] = new BitmapDrawable(context.getResources(), bitmap);
						} else {
							iconImage[i] = context.getResources().getDrawable(R.drawable.query48);
						}

						Uri uri = Uri.parse(mCursor2.getString(mCursor2.getColumnIndex("url")));
						String q = null;
						String q1 = uri.getQueryParameter("search_query");
						String q2 = uri.getQueryParameter("query");
						String q3 = uri.getQueryParameter("search");
						String q4 = uri.getQueryParameter("wd");
						String q5 = uri.getQueryParameter("q");
						String q6 = uri.getQueryParameter("p");

						if (TextUtils.isEmpty(q1)) {
							if (TextUtils.isEmpty(q2)) {
								if (TextUtils.isEmpty(q3)) {
									if (TextUtils.isEmpty(q4)) {
										if (TextUtils.isEmpty(q5)) {
											q = q6;
										} else {
											q = q5;
										}
									} else {
										q = q4;
									}
								} else {
									q = q3;
								}
							} else {
								q = q2;
							}
						} else {
							q = q1;
						}
						title[i] = q;

						url[i] = mCursor2.getString(mCursor2.getColumnIndex("url"));

						long timeChrome = Long.parseLong(mCursor2.getString(mCursor2.getColumnIndex("date")));

						Date dateChrome = new Date(timeChrome);
						date[i] = Calendar.getInstance();
						date[i].setTime(dateChrome);

						visits[i] = mCursor2.getString(mCursor2.getColumnIndex("visits"));

						SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
						dateShortStr[i] = sdf.format(dateChrome);

						mCursor2.moveToNext();

						HistoryItem item = new HistoryItem(kindChrome, id[i], iconImage[i], title[i], url[i], date[i], visits[i], dateShortStr[i]);
						items.add(item);
						i++;
					}

				}
				if (mCursor2 != null) {
					try {
						DebugLog.log("HistoryListCursorAdapter", "SmartMyWeb", "mCursor2 close 2 :" + mCursor2);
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

		// Interleaves both sources into one newest-first order before rows are built, so section
		// runs span both sources.
		Collections.sort(items, new DateComparator(this));

		int itemSize = items.size();
		for (int i = 0; i < itemSize; i++) {
			// Copies each item's fields by index, so rows.get(i) and items.get(i) describe the
			// same entry.
			HistoryRow row = new HistoryRow(this, items.get(i).getKind(), items.get(i).getIcon(), items.get(i).getTitle(), items.get(i).getUrl(),
					items.get(i).getDate(), items.get(i).getVisits(), items.get(i).getDateShort());
			rows.add(row);
		}

		// This pattern is always replaced by one of the three branches below: Korean and English
		// get their own patterns, and every other language falls back to a day-first pattern.
		dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		if (language.equals("Korean")) {
			dateFormat = new SimpleDateFormat("yyyy.MM.dd (E) H:mm:ss");
		} else if (language.equals("English")) {
			dateFormat = new SimpleDateFormat("E MMM dd yyyy HH:mm");
		} else {
			dateFormat = new SimpleDateFormat("E dd.MM.yyyy HH:mm");
		}
	}

	/**
	 * Walks rows once and opens a new section wherever the row's section text differs from the
	 * previous row's. For example, section texts A, A, B, A give titles [A, B, A], starts [0, 2,
	 * 3] and positionToSection [0, 0, 1, 2]. Equal texts that are not adjacent form separate
	 * sections.
	 */
	private void buildSections() {
		List<String> sectionList = new ArrayList<String>();
		List<Integer> positionList = new ArrayList<Integer>();
		String lastSection = null;

		positionToSection = new int[rows.size()];
		int sectionCount = 0;
		int idx = 0;

		for (HistoryRow row : rows) {
			// Concatenating with an empty string turns the section value into text, so a null
			// reference becomes "null".
			String section = row.getSection() + "";
			// a new section starts wherever the section text changes
			if (lastSection == null || !lastSection.equals(section)) {
				sectionList.add(section);
				positionList.add(idx);
				sectionCount++;
			}
			// sectionCount - 1 is the index of the section this row opened or continues.
			positionToSection[idx] = sectionCount - 1;
			idx++;
			lastSection = section;
		}
		sectionTitles = new String[sectionList.size()];
		sectionPositions = new Integer[positionList.size()];
		sectionTitles = sectionList.toArray(sectionTitles);
		sectionPositions = positionList.toArray(sectionPositions);

	}

	/**
	 * Linear scan of sectionPositions; returns true when position is the first row of some
	 * section.
	 */
	private boolean isSectionStart(int position) {
		boolean res = false;
		for (Integer pos : sectionPositions) {
			if (pos.intValue() == position) {
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	 * Returns the adapter's own list, so changes made by callers show up here too.
	 */
	public ArrayList<HistoryItem> getItems() {
		return items;
	}

	/**
	 * Checks the row after the first visible one. If that row opens a section, the header is
	 * pushed up; for example, with the first visible row at 4 and a section starting at 5, the
	 * result is PUSHED_UP. DONT_SHOW is never returned.
	 */
	@Override
	public int getHeaderState(final int position) {
		int realPosition = position + 1;
		if (isSectionStart(realPosition))
			return PinnedHeaderAdapter.PUSHED_UP;
		return PinnedHeaderAdapter.SHOW;
	}

	@Override
	public View getHeaderView(int position) {
		if (headerView == null) {
			// Inflated once; only the layout's indexDate TextView is kept and reused.
			View header = LayoutInflater.from(context).inflate(R.layout.terms_pinned, null);
			headerView = (TextView) header.findViewById(R.id.indexDate);
			// setBackgroundColor gives the header a ColorDrawable, which TermsPinnedHeaderListView
			// casts and fades.
			headerView.setBackgroundColor(0xFFFFFF);
		}

		try {
			// When a table lookup throws, for example with no rows, where positionToSection is
			// empty, the header shows the no-items text instead.
			headerView.setText(getSections()[getSectionForPosition(position)].toString());
		} catch (Exception e) {
			headerView.setText(R.string.text_no_items);
			e.printStackTrace();
		}

		return headerView;
	}

	public ArrayList<Integer> getCheckedPositions() {
		return checkedPositions;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// Throws for a section index outside 0 to sectionTitles.length - 1.
		return sectionPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		return positionToSection[position];
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowViewHolder holder;
		HistoryRow row = rows.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.terms_row, null);
			holder = new RowViewHolder();
			holder.sectionLabel = (TextView) convertView.findViewById(R.id.data00);
			holder.iconView = (ImageView) convertView.findViewById(R.id.data01);
			holder.titleView = (TextView) convertView.findViewById(R.id.data02);
			holder.urlView = (TextView) convertView.findViewById(R.id.data03);
			holder.dateView = (TextView) convertView.findViewById(R.id.data04);
			holder.kindView = (TextView) convertView.findViewById(R.id.data05);
			convertView.setTag(holder);
		}

		else {
			holder = (RowViewHolder) convertView.getTag();
		}

		if (isSectionStart(position)) {
			holder.sectionLabel.setVisibility(View.VISIBLE);
			holder.sectionLabel.setText(getSections()[getSectionForPosition(position)].toString());
		} else {
			holder.sectionLabel.setVisibility(View.GONE);
		}

		// Data 설정
		// 1. View 객체
		// 2. Value
		String str = dateFormat.format(row.date.getTime());
		holder.iconView.setImageDrawable(row.icon);
		holder.titleView.setText(row.title);
		holder.urlView.setText(row.url);
		holder.dateView.setText(str + "");
		holder.kindView.setText(row.kind);

		// Looked up on each call rather than held in RowViewHolder; layouts without this checkbox
		// skip the checked-state handling.
		CheckBox rowCheckbox = (CheckBox) convertView.findViewById(R.id.checkBox);

		if (rowCheckbox != null) {
			// Attached before setChecked runs, so the calls below reach a listener for this
			// position and not one left on the recycled view for another position. Those calls
			// only repeat the state already in checkedPositions, so the list stays unchanged.
			rowCheckbox.setOnCheckedChangeListener(new RowCheckListener(this, position));
			boolean itemPositionFound = false;
			for (int i = 0; i < checkedPositions.size(); i++) {
				if (checkedPositions.get(i).intValue() == position) {
					itemPositionFound = true;
					rowCheckbox.setChecked(true);
					break;
				}
			}
			if (!itemPositionFound) {
				rowCheckbox.setChecked(false);
			}
		}
		// bottom item alpha value
		LinearLayout listBackGroundColor = (LinearLayout) convertView.findViewById(R.id.listBackgroundColor);
		// Odd positions get white and even positions light gray, so neighbouring rows alternate.
		if (position % 2 == 1) {
			listBackGroundColor.setBackgroundColor(0xf0ffffff); // alpha = f0
		} else {
			listBackGroundColor.setBackgroundColor(0xf0f4f4f4);
		}

		return convertView;
	}

}
