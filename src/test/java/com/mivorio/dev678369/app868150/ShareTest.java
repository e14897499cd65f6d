/*
 * Robolectric tests for the two share paths and the asset provider. The grid's context menu shares
 * an asset URI served by FileAssetProvider. The viewer's share copies the photo and grants a
 * FileProvider URI. The provider's query and open are checked for a present and an absent asset.
 * Each share is expected inside a chooser titled "Share using".
 */
package com.mivorio.dev678369.app868150;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The asset provider's URI prefix; appending an asset path gives an item URI.
     */
    static final String ASSET_URI = "content://com.mivorio.dev678369.app868150.provider.FileAssetProvider/";

    static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the stream even when reading throws.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] asset(String path) throws Exception {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /** The intent wrapped by the chooser that the activity started last. */
    static Intent sharedIntent(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next
        // recorded start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void gridContextMenuSharesTheAssetThroughFileAssetProvider() throws Exception {
        Activity activity = GalleryTest.launch().get();
        // Item id 1 in group 3 is passed straight to onContextItemSelected and is expected to
        // share the haunted_house asset.
        RoboMenuItem share = new RoboMenuItem(1);
        share.setGroupId(3);
        assertTrue(activity.onContextItemSelected(share));

        Intent send = sharedIntent(activity);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ASSET_URI + "Gallery186616/gallery_0/haunted_house.jpg", uri.toString());
        ContentResolver resolver = activity.getContentResolver();
        assertEquals("image/jpeg", resolver.getType(uri));
        // Bytes read through the provider must equal the asset file itself.
        assertArrayEquals(asset("Gallery186616/gallery_0/haunted_house.jpg"), read(resolver.openInputStream(uri)));
    }

    @Test
    public void viewerShareCopiesThePhotoAndGrantsItsFileProviderUri() throws Exception {
        // Viewer opened at position 3, whose photo is expected to be black_cat.
        Gallery186616_Content activity = ViewerTest.open(ViewerTest.at(3)).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));

        Intent send = sharedIntent(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The read grant lets the receiving app open the URI without holding a permission of its
        // own.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Authority is the package name plus ".provider", and the copied file's name is digits
        // followed by .jpg.
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getLastPathSegment().matches("\\d+\\.jpg"));
        assertArrayEquals(asset("Gallery186616/gallery_0/black_cat.jpg"),
                read(activity.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void assetProviderQueryListsSizeOnlyWhenKnownAndRejectsMissingAssets() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri known = Uri.parse(ASSET_URI + "Gallery186616/gallery_0/full_moon.jpg");
        // A present asset gives one row with its file name, a size equal to the asset's byte
        // length, and image/jpeg.
        try (Cursor cursor = resolver.query(known, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("full_moon.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(asset("Gallery186616/gallery_0/full_moon.jpg").length,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        Uri missing = Uri.parse(ASSET_URI + "Gallery186616/gallery_0/none.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // For an absent asset the size column is left out, leaving display name, MIME type and
            // _data.
            assertEquals(Arrays.asList(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, "_data"),
                    Arrays.asList(cursor.getColumnNames()));
        }
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // Opening an absent asset must throw FileNotFoundException whose message is "Unable to
            // open " followed by the URI.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
