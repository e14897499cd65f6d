/*
 * Robolectric tests for smaller parts, each checked through visible effects. They cover
 * AspectRatioImageView's measured size, ColumnGridLayoutManager's column count once laid out and a
 * dashboard subclass's index, action bar and menu. Also covered are CustomCheckboxPreference's
 * title wrapping, InterstitialHelperBase's action timing, and the audio receiver's flag with an
 * AudioItem parcel round trip.
 */
package com.mivorio.dev678369.app868150;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * The view gets the given aspectRescale flags and widthRatio, an ancestor id of pager and a
     * 200 × 100 drawable, so its natural ratio is 2:1.
     */
    static AspectRatioImageView ratioView(Activity activity, String flags, String widthRatio) {
        AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRescale, flags).addAttribute(R.attr.widthRatio, widthRatio)
                .addAttribute(R.attr.parentId, "@id/pager").build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        return view;
    }

    static void measure(View view, int width, int widthMode, int height, int heightMode) {
        view.measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
    }

    @Test
    public void aspectRatioImageViewScalesByItsFlagsWithinTheAncestorCap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AspectRatioImageView both = ratioView(activity, "width|height", "1");
        // Both flags with at most 400 × 300: the width fills to 400 and the height follows the
        // ratio, 400 / 2 = 200.
        measure(both, 400, MeasureSpec.AT_MOST, 300, MeasureSpec.AT_MOST);
        assertEquals(400, both.getMeasuredWidth());
        assertEquals(200, both.getMeasuredHeight());
        // Exact width 400 with the height left unspecified still yields 200 from the ratio.
        measure(both, 400, MeasureSpec.EXACTLY, 0, MeasureSpec.UNSPECIFIED);
        assertEquals(200, both.getMeasuredHeight());

        AspectRatioImageView widthOnly = ratioView(activity, "width", "1");
        // Width flag only, exact 300: the height is 300 / 2 = 150, though 1000 would be allowed.
        measure(widthOnly, 300, MeasureSpec.EXACTLY, 1000, MeasureSpec.AT_MOST);
        assertEquals(150, widthOnly.getMeasuredHeight());

        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(1000, 600));
        // Inside the 1000 × 600 pager ancestor, with widthRatio 0.5 and 10 px of padding per side,
        // the expected content width is 480. The measured width is 480 + 20 = 500 and the height
        // is 480 / 2 = 240.
        AspectRatioImageView capped = ratioView(activity, "width|height", "0.5");
        capped.setPadding(10, 0, 10, 0);
        ancestor.addView(capped);
        measure(capped, 1000, MeasureSpec.AT_MOST, 1000, MeasureSpec.AT_MOST);
        assertEquals(480 + 20, capped.getMeasuredWidth());
        assertEquals(240, capped.getMeasuredHeight());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-large-mdpi")
    public void columnGridPicksTabletColumnsOnceTheListHasAWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        RecyclerView list = new RecyclerView(activity);
        // Starts at the three columns passed in; four are expected only after the 1600 px list is
        // laid out, which idling the main looper lets happen.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        list.setLayoutManager(manager);
        root.addView(list, new FrameLayout.LayoutParams(1600, 800));
        assertEquals(3, manager.getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, manager.getSpanCount());
    }

    @Test
    public void checkboxPreferenceTitleWraps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setId(android.R.id.title);
        title.setSingleLine(true);
        row.addView(title);
        // The row holds a TextView with android.R.id.title that starts single-line, so binding
        // must visibly turn wrapping on.
        new CustomCheckboxPreference(activity).onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        assertFalse(title.isSingleLine());
    }

    /**
     * A dashboard whose action bar visibility comes from a static flag set before each build; its
     * class list names the gallery and itself.
     */
    public static class Dashboard extends DashboardActivity {
        static boolean barHidden;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate to apply to the views the activity
            // creates.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        protected boolean isActionBarHidden() { return barHidden; }
        protected boolean showsContentAd() { return true; }
        /**
         * Itself is second in this list, and with the bar shown selectedIndex is expected to be 1;
         * with the bar hidden it is expected to be -1.
         */
        public String[] getActivityClasses() { return new String[]{"Gallery186616", "PartsTest$Dashboard"}; }
        protected String getActivityTitle() { return "Dashboard"; }
    }

    @Test
    public void dashboardResolvesItsIndexOrHidesTheBarAndHandlesItsMenu() {
        Dashboard.barHidden = false;
        Dashboard shown = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals(1, shown.selectedIndex);
        assertTrue(shadowOf(shown).clickMenuItem(R.id.share));
        assertEquals(Intent.ACTION_SEND, shadowOf(shown).getNextStartedActivity().getAction());
        assertTrue(shadowOf(shown).clickMenuItem(R.id.open_gallery));
        assertEquals(Gallery186616.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        // captions is no dashboard menu item, so selection must report false.
        assertFalse(shown.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));

        Dashboard.barHidden = true;
        Dashboard hidden = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertFalse(hidden.getSupportActionBar().isShowing());
        assertEquals(-1, hidden.selectedIndex);
    }

    /**
     * Logs events in order: the action passed by show logs "action", and showInterstitial logs
     * "shown" and returns whether the ad showed.
     */
    static class Interstitial extends InterstitialHelperBase {
        final List<String> events = new ArrayList<>();
        final int timing;
        final boolean shows;

        Interstitial(int timing, boolean shows) {
            this.timing = timing;
            this.shows = shows;
        }

        boolean show() { return show(() -> events.add("action")); }
        protected int getActionTiming() { return timing; }
        protected boolean isLoaded() { return true; }
        protected boolean isReady() { return true; }
        protected boolean showInterstitial() { events.add("shown"); return shows; }
        protected void load() { }
        protected boolean setUp(Activity activity) { return true; }
    }

    @Test
    public void interstitialRunsItsActionOnceAtItsTiming() {
        Interstitial before = new Interstitial(ActionTiming.BEFORE_SHOW, true);
        // BEFORE_SHOW runs the action before showing, and the later close must not run it again.
        before.show();
        before.onAdClosed();
        assertEquals(List.of("action", "shown"), before.events);

        Interstitial after = new Interstitial(ActionTiming.AFTER_SHOW, true);
        after.show();
        assertEquals(List.of("shown", "action"), after.events);

        Interstitial failed = new Interstitial(ActionTiming.ON_CLOSE, false);
        // ON_CLOSE with a show that fails still runs the action right away, and show returns
        // false.
        assertFalse(failed.show());
        assertEquals(List.of("shown", "action"), failed.events);

        Interstitial onClose = new Interstitial(ActionTiming.ON_CLOSE, true);
        onClose.show();
        // Under ON_CLOSE a failure after showing runs nothing; the first close runs the action and
        // a second close does not repeat it.
        onClose.onAdFailed();
        assertEquals(List.of("shown"), onClose.events);
        onClose.onAdClosed();
        onClose.onAdClosed();
        assertEquals(List.of("shown", "action"), onClose.events);

        // ON_CLOSE_OR_FAIL lets a failure after showing run the action.
        Interstitial orFail = new Interstitial(ActionTiming.ON_CLOSE_OR_FAIL, true);
        orFail.show();
        orFail.onAdFailed();
        assertEquals(List.of("shown", "action"), orFail.events);
    }

    @Test
    public void audioReceiverTakesOnePausedBroadcastPerFlagAndItemsParcel() {
        // With the flag set, one broadcast carrying the Paused state's name is expected to clear
        // it.
        InterstitialHelperBase.pendingAudioFlag = true;
        Intent paused = new Intent("").putExtra("", AudioPlayer.State.Paused.name());
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(null, paused);
        assertFalse(InterstitialHelperBase.pendingAudioFlag);

        Parcel parcel = Parcel.obtain();
        // An item read from an empty parcel is written back, and reading again from the start must
        // yield an item.
        AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
