/*
 * Base screen for the dashboard activities. Each subclass decides whether the action bar is hidden
 * and whether a content ad is shown. When the bar is visible, the screen finds its own position in
 * the list from getActivityClasses by matching its class name. It then attaches the content ad if
 * wanted and loads ads, and its options menu adds a share action and passes other items to
 * ConfigResolver.
 */
package com.mivorio.dev678369.app868150;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity {

    int selectedIndex = -1;
    private ImageView backgroundImage;

    protected abstract boolean isActionBarHidden();
    protected abstract boolean showsContentAd();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if(isActionBarHidden()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();
        }
        else {
            // Matches on the full class name, formed as the package name, a dot, then the list
            // entry; with no match the index stays -1.
            if(selectedIndex == -1) {
                String[] activityNames = getActivityClasses();
                String activityName = getClass().getName();
                String packagePrefix = getPackageName() + ".";
                selectedIndex = -1;

                for (int i = 0, count = activityNames.length; i < count; ++i) {
                    if(activityName.equals(packagePrefix + activityNames[i])) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }

        if(showsContentAd()) {
            // Attach the content ad.
            LinearLayout sponsorAdContainer = findViewById(R.id.contentAdLayout);
            AdLoader.attach(this, sponsorAdContainer);
        }

        // Ads are loaded on every creation, whether or not a content ad container was attached.
        AdLoader.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if(inflater != null)
            inflater.inflate(R.menu.dashboard_options_menu, menu);

        // The share item is added in code after the inflated menu and always shown as an action
        // button.
        MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if(share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.share) {
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        }

        // ConfigResolver gets the item first; the default handling runs only when it returns
        // false.
        return ConfigResolver.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
