/*
 * Stand-in for the content providers of the company's other apps (CardioTrainer/Noom, Calorific), which are
 * not part of this project: keeps the rows that insert() gives it and returns them from query(), newest first.
 */
package com.lorbebex.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class InsertedRowsProvider extends ContentProvider {
    private final String[] columns;
    private final String sortColumn;
    private final List<ContentValues> rows = new ArrayList<ContentValues>();

    protected InsertedRowsProvider(String[] columns, String sortColumn) {
        this.columns = columns;
        this.sortColumn = sortColumn;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        Collections.sort(rows, new Comparator<ContentValues>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(ContentValues left, ContentValues right) {
                return ((Comparable) right.get(sortColumn)).compareTo(left.get(sortColumn));
            }
        });
        return uri;
    }

    /**
     * Selection and sortOrder are ignored here, so every row comes back newest first;
     * ContentProvider callers expect selection to filter rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] names = projection != null ? projection : columns;
        MatrixCursor cursor = new MatrixCursor(names);
        for (ContentValues row : rows) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                values[i] = row.get(names[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
