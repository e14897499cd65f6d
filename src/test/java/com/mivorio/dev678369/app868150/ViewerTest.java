/*
 * Checks the full-screen photo viewer opened from an intent: which page it opens on, what each
 * page shows, the caption toggle, and how the screen looks with no position given. Static helpers
 * open the activity at a given page and read views from the fragments its adapter holds. The
 * wallpaper tests reuse the opening helpers.
 */
package com.mivorio.dev678369.app868150;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Runs the activity through setup, so its pager and pages exist before the test reads them.
     */
    static ActivityController<Gallery186616_Content> open(Intent intent) {
        return Robolectric.buildActivity(Gallery186616_Content.class, intent).setup();
    }

    static Intent at(int position) {
        // The page to open on travels as the "index_position" extra; leaving it out opens the
        // first page.
        return new Intent(RuntimeEnvironment.getApplication(), Gallery186616_Content.class).putExtra("index_position", position);
    }

    static View page(Gallery186616_Content activity, int position) {
        // Reaches the page's view through the adapter's reference to that page's fragment, not
        // through the activity's own view tree.
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static int captionVisibility(Gallery186616_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void opensAtPositionTogglesCaptionsAndKeepsThemOnRecreate() throws Exception {
        ActivityController<Gallery186616_Content> controller = open(at(2));
        Gallery186616_Content activity = controller.get();
        assertEquals(4, activity.pagerAdapter.getCount());
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Full Moon", ((TextView) page(activity, 2).findViewById(R.id.title)).getText().toString());
        assertEquals("A bright moon over the bare trees",
                ((TextView) page(activity, 2).findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, captionVisibility(activity, 2));
        ImageView photo = (ImageView) page(activity, 2).findViewById(R.id.photo);
        // Size checks need a photo that is loaded and laid out, so the test waits until it has a
        // drawable, a height and no pending layout.
        GalleryTest.await(() -> photo.getDrawable() != null && photo.getHeight() > 0 && !photo.isLayoutRequested());
        // Width is expected at 540/960 of the height, so a height of 960 gives 540; the tolerance
        // of 1 absorbs the integer division.
        assertEquals("AspectRatioImageView keeps the photo's ratio", photo.getHeight() * 540 / 960, photo.getWidth(), 1);
        assertTrue("a long press offers the context menu", photo.showContextMenu());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, captionVisibility(activity, 2));
        // Page 1 is the created neighbour of the current page, so the toggle must reach pages
        // already built, not just the visible one.
        assertEquals(View.GONE, captionVisibility(activity, 1));

        activity = controller.recreate().get();
        // Moving without animation puts page 0 in place before its caption is read; it stays
        // hidden after recreation.
        activity.pager.setCurrentItem(0, false);
        assertEquals(View.GONE, captionVisibility(activity, 0));
        assertEquals(View.GONE, captionVisibility(activity, 1));
    }

    @Test
    public void opensAtFirstPageWithoutExtraInPinnedStyle() {
        Gallery186616_Content activity = open(new Intent(RuntimeEnvironment.getApplication(), Gallery186616_Content.class)).get();
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getDetailStyle());
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }
}
