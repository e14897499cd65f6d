/*
 * Exposes the app's packaged assets through content URIs, taking the URI path without its leading
 * slash as the asset name. A query returns one row with the last path segment as name and data,
 * the asset length when it can be read, and an image/jpeg type. Opening, plain or typed, hands
 * back a descriptor for the asset and turns any read failure into FileNotFoundException with a
 * localized message. Insert, update and delete change nothing.
 */
package com.mivorio.dev678369.app868150;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long fileLength = 0;

        // Drops the leading slash, so a path of /img/a.jpg becomes the asset name img/a.jpg.
        String fileToOpen = uri.getPath().substring(1);
        if (fileToOpen != null) {
            AssetFileDescriptor afd = null;
            try {
                // Any IOException here leaves the length at 0, which later drops the size column.
                afd = assetManager.openFd(fileToOpen);
                if (afd != null)
                    fileLength = afd.getLength();
            } catch (IOException ignored) {
            } finally {
                try {
                    // The descriptor is only opened to read the length, so it is closed whether or
                    // not that worked.
                    if (afd != null)
                        afd.close();
                } catch (IOException ignored) {
                }
            }
        }

        String[] cols;
        // A length of 0, from a failed open or an empty asset, yields the three-column layout
        // without SIZE.
        if (fileLength == 0L)
            cols = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA};
        else
            cols = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

        MatrixCursor matrixCursor = new MatrixCursor(cols);

        if (fileLength == 0L)
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        else
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), fileLength, "image/jpeg", uri.getLastPathSegment()});

        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same type, whatever its extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String fileToOpen = uri.getPath().substring(1);
        if (fileToOpen == null)
            throw new FileNotFoundException(getOpenFailureMessage(uri));

        try {
            // The returned descriptor belongs to the caller, who must close it.
            return assetManager.openFd(fileToOpen);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        String fileToOpen = uri.getPath().substring(1);
        if (fileToOpen == null)
            throw new FileNotFoundException(getOpenFailureMessage(uri));

        try {
            // The requested type and options are not used; this opens the asset the same way as
            // openAssetFile.
            return assetManager.openFd(fileToOpen);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
    }

    private static String getOpenFailureMessage(Uri uri) {
        // Builds the message from a string resource, with the URI as its format argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
