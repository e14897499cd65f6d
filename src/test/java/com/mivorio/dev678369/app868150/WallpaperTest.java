/*
 * Checks the set-as-wallpaper flow from the grid's context menu and from the viewer's menu. The
 * chosen photo is copied into a folder under Pictures and recorded in the media store. The
 * activity then starts a "Set as" chooser for the recorded content URI. Storage permission is
 * requested with code 2, after an explanation dialog when a rationale is due. When no chooser can
 * start, the app sets the wallpaper itself and shows one toast, or opens a wallpaper picker if one
 * exists.
 */
package com.mivorio.dev678369.app868150;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every copy is expected in this folder; the tests compare its files byte for byte with the
     * assets.
     */
    final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Halloween Wallpaper");

    @Before
    public void standInMediaStore() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY));
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the main looper's queued work so what the click posts has run before the test
        // checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean setFromGrid(Activity activity, int position) {
        // The item id carries the grid position and group 1 marks it as the grid's wallpaper item,
        // so position 3 asks for the fourth photo.
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(1);
        return activity.onContextItemSelected(item);
    }

    /** Checks that the activity started the set-as chooser for a media store URI. */
    static void assertAttachChooser(Activity activity) {
        // Takes the next started activity off the queue, so each call checks a newer start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
    }

    void assertCopy(String name, String asset) throws Exception {
        // Copies must match the gallery assets exactly.
        assertArrayEquals(ShareTest.asset("Gallery186616/gallery_0/" + asset),
                ShareTest.read(new FileInputStream(new File(folder, name))));
    }

    @Test
    public void gridCopiesToPicturesUnderAUniqueNameAndOffersIt() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Activity activity = GalleryTest.launch().get();
        assertTrue(setFromGrid(activity, 0));
        assertAttachChooser(activity);
        // The first copy takes the plain name "wallpaper.jpg".
        assertCopy("wallpaper.jpg", "pumpkin_patch.jpg");
        // After copying, the app asks the media scanner to scan the file, and this is the first
        // broadcast sent.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());

        assertTrue(setFromGrid(activity, 1));
        assertAttachChooser(activity);
        assertCopy("wallpaper.jpg", "pumpkin_patch.jpg");
        // A second copy gets "wallpaper1.jpg" while the first file keeps its bytes, so an existing
        // name is never overwritten.
        assertCopy("wallpaper1.jpg", "haunted_house.jpg");
    }

    @Test
    public void viewerMenuOffersTheCurrentPhoto() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery186616_Content activity = ViewerTest.open(ViewerTest.at(2)).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        assertAttachChooser(activity);
        // Position 2 is the "Full Moon" page, so its asset is the one copied.
        assertCopy("wallpaper.jpg", "full_moon.jpg");
    }

    @Test
    public void gridAsksForStorageAndResumesOnlyOnGrant() throws Exception {
        Activity activity = GalleryTest.launch().get();
        setFromGrid(activity, 3);
        // With no storage permission, choosing an item asks for it with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Empties the started-activity queue, so the null check below sees only starts caused by
        // the results sent next.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result, as when the request is cancelled, must not resume the copy either.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Only a granted result resumes the pending request, still for position 3, hence the black
        // cat photo.
        activity.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertAttachChooser(activity);
        assertCopy("wallpaper.jpg", "black_cat.jpg");
    }

    @Test
    public void viewerExplainsBeforeAskingWhenRationaleIsDue() {
        // With a rationale due, the viewer shows an explanation dialog instead of asking at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery186616_Content activity = ViewerTest.open(ViewerTest.at(1)).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog, Dialog.BUTTON_NEGATIVE);
        // Declining the explanation must leave the permission unrequested.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        click((AlertDialog) ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutChooserSetsTheWallpaperOrHandsToAPicker() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Starting an activity now fails when nothing resolves the intent, so the chooser cannot
        // start and the app takes its fallback.
        shadowOf(app).checkActivities(true);
        ActivityController<Gallery186616_Content> controller = ViewerTest.open(ViewerTest.at(0));
        Gallery186616_Content activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The fallback sets the wallpaper directly and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        GalleryTest.await(() -> ShadowToast.shownToastCount() > 0);
        // Two wallpaper-changed broadcasts produce one toast, so the success message is shown only
        // once per request.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A DEFAULT category is needed for the picker to resolve ACTION_SET_WALLPAPER.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());

        controller.destroy();
        // Destroying the activity must unregister the wallpaper-changed receiver.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
