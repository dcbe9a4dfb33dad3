/*
 * Runs search suggestion queries for a cursor-backed list adapter. performFiltering, which
 * Android's Filter runs on a worker thread, fetches a Cursor for the current text, and
 * publishResults hands that cursor to the adapter on the UI thread. The client passed in must be a
 * CursorListAdapter, because all three overridden methods cast it to one.
 */
package widget.suggest;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

public final class SuggestionsFilter extends Filter {
	public final FilterClient adapter;

	public SuggestionsFilter(final FilterClient client) {
		adapter = client;
	}

	@Override
	public final CharSequence convertResultToString(final Object resultValue) {
		return ((CursorListAdapter) adapter).convertToString((Cursor) resultValue);
	}

	@Override
	public final FilterResults performFiltering(final CharSequence constraint) {
		final CursorListAdapter suggestions = (CursorListAdapter) adapter;
		final String constraintStr = constraint == null ? "" : constraint.toString();

		Cursor cursor = null;
		final View searchView = suggestions.searchView;
		// The query runs only while the search view and its window are both visible; otherwise the
		// results are empty.
		if(searchView.getVisibility() == View.VISIBLE && searchView.getWindowVisibility() == View.VISIBLE) {
			try {
				cursor = suggestions.getSuggestions(suggestions.searchable, constraintStr);
				// force the cursor to load its rows here
				if(cursor != null)
					cursor.getCount();
			} catch(final RuntimeException e) {
				// A failing query is logged and then treated like no cursor, so the filter reports
				// zero results.
				Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
				cursor = null;
			}
		}

		final FilterResults results = new FilterResults();
		if(cursor != null) {
			results.count = cursor.getCount();
			results.values = cursor;
		} else {
			results.count = 0;
			results.values = null;
		}

		return results;
	}

	@Override
	public final void publishResults(final CharSequence constraint, final FilterResults results) {
		final Cursor oldCursor = ((CursorListAdapter) adapter).cursor;
		// Empty results leave the current cursor in place, and the same cursor is never handed to
		// the adapter twice.
		if(results.values != null && results.values != oldCursor)
			((CursorListAdapter) adapter).changeCursor((Cursor) results.values);
	}

	public interface FilterClient {
	}
}
