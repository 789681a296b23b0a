package com.tordaro.SmartMyWeb;

/*
 * Receives the item count from {@link BookmarksListFragment}.
 */
public abstract interface OnBookmarksCountedListener
{
  /**
   * Called at the end of every load with the number of rows now shown.
   */
  public abstract void onBookmarksCounted(int count);
}
