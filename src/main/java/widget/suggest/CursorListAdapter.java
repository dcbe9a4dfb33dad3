package widget.suggest;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

/**
 * The search view's suggestions: it queries the searchable's suggestion provider and keeps the
 * cursor it shows. SuggestionsFilter runs its queries.
 */
public class CursorListAdapter implements SuggestionsFilter.FilterClient {
    public final Context context;
    public final View searchView;
    public final SearchableInfo searchable;
    public Cursor cursor;

    public CursorListAdapter(Context context, View searchView, SearchableInfo searchable) {
        this.context = context;
        this.searchView = searchView;
        this.searchable = searchable;
    }

    /** Runs the searchable's suggestion query for the text; null when it names no provider. */
    public Cursor getSuggestions(SearchableInfo searchable, String query) {
        // A null searchable, or one with no suggest authority, gives null without querying.
        String authority = searchable == null ? null : searchable.getSuggestAuthority();
        if (authority == null) {
            return null;
        }
        Uri.Builder uri = new Uri.Builder().scheme("content").authority(authority);
        if (searchable.getSuggestPath() != null) {
            // Appended already encoded, since the suggest path is taken as the searchable declares
            // it.
            uri.appendEncodedPath(searchable.getSuggestPath());
        }
        uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        if (selection != null) {
            selectionArgs = new String[]{query};
        } else {
            // appendPath encodes the text, so a slash or space in it cannot split the path.
            uri.appendPath(query);
        }
        return context.getContentResolver().query(uri.build(), null, selection, selectionArgs, null);
    }

    /** The text of a suggestion row: its query column, else its first text column. */
    public CharSequence convertToString(Cursor row) {
        if (row == null) {
            return null;
        }
        // getColumnIndex returns -1 for a column the row lacks; the query column is preferred.
        int column = row.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
        if (column < 0) {
            column = row.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
        }
        // Null when the row has neither column.
        return column < 0 ? null : row.getString(column);
    }

    /** Shows the new cursor and closes the one it replaces. */
    public void changeCursor(Cursor newCursor) {
        Cursor old = cursor;
        cursor = newCursor;
        // Passing the shown cursor again does not close it. A null old cursor is skipped.
        if (old != null && old != newCursor) {
            old.close();
        }
    }
}
