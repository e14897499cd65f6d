/*
 * Robolectric tests that start the launcher screen and check its grid. They cover the thumbnail
 * count against the index array, the hidden ad container, a decoded bitmap, the context menu and
 * the click that opens the viewer. They also check the column count on two screen sizes and that a
 * stale load leaves a rebound thumbnail alone. launch and await are shared with ShareTest.
 */
package com.mivorio.dev678369.app868150;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent names, as a launcher does. */
    static ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; setClassName then pins the intent to that component so the
        // activity receives what a launcher would send.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup() drives the activity through create, start, resume and visible before the
        // controller is returned.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
    }

    /** Runs the main looper until the condition holds; Glide decodes on its own threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before the final assertion reports the
        // timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static ImageView thumbnail(RecyclerView recycler, int position) {
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void launcherShowsOneThumbnailPerPhotoAndOpensTheViewer() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        Activity activity = controller.get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        int count = recycler.getAdapter().getItemCount();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle()
                + "\", " + count + " thumbnails shown");

        assertEquals("Halloween Wallpaper", activity.getTitle().toString());
        assertEquals(activity.getResources().getStringArray(R.array.Gallery186616_photo_index_files).length, count);
        // AdLoader hides the container when the screen reports no ads or premium, which is
        // expected here.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        ImageView thumb = thumbnail(recycler, 0);
        await(() -> thumb.getDrawable() != null);
        // Expects full 32-bit ARGB_8888 pixels rather than a smaller bitmap format.
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getConfig());

        assertTrue("a long press offers the context menu", recycler.findViewHolderForAdapterPosition(2).itemView.showContextMenu());
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 must reach the content screen as index_position 2, the extra
        // ConfigResolver.getIndex reads back with -1 for none.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery186616_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));

        controller.destroy();
        // destroy runs the lifecycle to its end, after which the grid is expected to hold no
        // adapter.
        assertNull("DetachingRecyclerView drops its adapter", recycler.getAdapter());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void evenDisplayGetsThreeColumns() throws Exception {
        RecyclerView recycler = (RecyclerView) launch().get().findViewById(R.id.recycler);
        // 360dp at xxhdpi is 1080 px wide, where three columns are expected.
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1000dp-h1700dp-mdpi")
    public void unevenDisplayGetsOneMoreColumn() throws Exception {
        RecyclerView recycler = (RecyclerView) launch().get().findViewById(R.id.recycler);
        // 1000dp at mdpi is 1000 px wide; four columns of 250 px each fill it exactly, 4 × 250 =
        // 1000.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(250, thumbnail(recycler, 0).getLayoutParams().width);
    }

    @Test
    public void staleLoadDoesNotOverwriteReboundThumbnail() throws Exception {
        Activity activity = launch().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
        // One holder bound to position 3 and then to 1, so a load for the first binding may still
        // be pending when the second arrives.
        adapter.bindViewHolder(holder, 3);
        adapter.bindViewHolder(holder, 1);
        ImageView view = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
        String stale = "Gallery186616/gallery_0/black_cat_thumb.jpg";
        ImageLoader loader = ImageLoader.getInstance(activity);
        // Waits for a drawable on the view and for the stale path to be cached; that stale request
        // must not touch the view since its tag now differs.
        await(() -> view.getDrawable() != null && loader.load(stale, new ImageRequest(view, stale)) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // With the path cached, load returns it without using the request, so the view must hold
        // exactly position 1's drawable.
        assertSame(loader.load("Gallery186616/gallery_0/haunted_house_thumb.jpg", null), view.getDrawable());
    }
}
