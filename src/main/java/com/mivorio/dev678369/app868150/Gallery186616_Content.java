/*
 * Shows the bundled gallery photos as swipeable pages and lets the user toggle captions, share the
 * current photo or set it as wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per entry
 * of the photo file array. The activity pushes the shared captionsVisible flag into those
 * fragments on scroll, on selection and from the menu, and it reaches cached pages through the
 * weak references in fragmentRefs. Sharing copies the asset into app-private storage and exposes
 * it through a file provider URI. Setting a wallpaper first checks the storage permission. It then
 * either streams the asset into WallpaperManager or exports it to public Pictures, resolves a
 * MediaStore URI and offers an attach-data chooser. wallpaperPending links a direct wallpaper
 * write to the wallpaper-changed receiver.
 */
package com.mivorio.dev678369.app868150;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery186616_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	int startIndex = -1;
	/**
	 * When true, onCreate opens the page given by the launching intent's "index_position" extra
	 * instead of page 0.
	 */
	private boolean restoreIndex = true;
	/**
	 * When DeviceCheck reports a restricted device this is false, which removes the wallpaper
	 * option and context items and makes both wallpaper paths return without doing anything.
	 */
	private boolean wallpaperEnabled = !DeviceCheck.isRestricted();
	private boolean shareEnabled = true;
	private boolean captionsDefault = true;
	private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true just before a direct WallpaperManager write so the next wallpaper-changed
	 * broadcast shows a success toast. It is cleared by the receiver or when the write throws
	 * IOException.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Caption state shared by every page. New fragments are created with it, it is saved under
	 * "CaptionState" across recreation, and it defaults to true when that key is missing.
	 */
	private boolean captionsVisible = captionsDefault;
	private ImageLoader imageLoader = null;

	public Gallery186616_Content()
	{
	}

	/**
	 * Swaps the two unpinned detail styles chosen by the base class for their pinned counterparts.
	 * Any other style passes through unchanged, so this screen never uses either unpinned variant.
	 */
	@Override
	protected final int getDetailStyle()
	{
		int i = super.getDetailStyle();
		if (i == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		if (i == R.style.DetailOverrides_UnpinnedNoImage)
			return R.style.DetailOverrides_PinnedNoImage;
		else
			return i;
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery186616_activity_title);
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	protected final boolean hasContent()
	{
		return true;
	}

	@Override
	protected final String getContentType()
	{
		return "Photo";
	}

    @Override
    protected final boolean checkNavigation()
	{
        return navigator.check(this, "none");
	}

    @Override
    public final void onPageScrollStateChanged(int state)
    {

    }

    /**
     * Reloads the content-placement banner into the same layout that onCreate fills, after the
     * base class has refreshed its own ads.
     */
    @Override
    public final void refreshAds()
    {
        super.refreshAds();
        LinearLayout adParent = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adParent, AdSettings.Placement.CONTENT);
    }

    private static Navigator navigator = new Navigator();

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		initActivity();

		// Restore saved state, overriding defaults.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsDefault;
		}

        // The receiver registered here is unregistered in onDestroy. The two calls must stay
        // paired, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        imageLoader = ImageLoader.getInstance(this);
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperSetReceiver, wallpaperChangedFilter);

        // captionsVisible is already restored at this point, which matters because getItem passes
        // it to every fragment the adapter creates.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages. For example, at display density 2.0
        // this gives 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // The activity receives page events itself so that onPageScrolled and onPageSelected can
        // keep captions in sync.
        pager.setOnPageChangeListener(this);
        if (restoreIndex)
        {
            // If the extras bundle is missing or the value is -1, the pager stays on page 0.
            // Otherwise it jumps without animation to the requested page.
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
            	index = extras.getInt("index_position", -1);
            }
            if (index != -1)
            {
                pager.setCurrentItem(index, false);
            }
        }

        LinearLayout adParent = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adParent, AdSettings.Placement.CONTENT);
    }
	
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperSetReceiver);
	}

    /**
     * Copies the asset for index into a new file in getFilesDir() named with the current time in
     * milliseconds plus the asset's extension, for example "<millis>.jpg". It then returns a SEND
     * intent that carries a file provider URI with a read grant. Returns null when sharing is
     * disabled, when no path exists for index, or when the copy or the URI lookup throws.
     */
    private Intent createShareIntent(int index)
    {
        Intent shareItem = null;
        if (shareEnabled)
        {
            shareItem = new Intent(Intent.ACTION_SEND);
            shareItem.setType("image/*");
            String path = getPhotoPath(index);
            if (path != "")
            {
                // lastIndexOf keeps the dot, so "gallery_0/a.png" gives ".png".
                String extension = path.substring(path.lastIndexOf("."));
                String photoName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), photoName);
                try (InputStream is = getAssets().open(path); OutputStream os = new FileOutputStream(file))
                {
                    byte[] buffer = new byte[1024];
                    int dataSize = 0;
                    // Copies in 1 KB chunks until read reports end of stream.
                    while ((dataSize = is.read(buffer, 0, 1024)) > 0)
                    {
                        os.write(buffer, 0, dataSize);
                    }

                    // The provider authority is the package name plus ".provider".
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    shareItem.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareItem.putExtra(Intent.EXTRA_STREAM, uri);
                }
                catch (Exception ignore)
                {
                    shareItem = null;
                }
            }
            else
            {
                shareItem = null;
            }
        }
        return shareItem;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. Returns null when sharing is
     * disabled or no intent could be built, and every caller then skips startActivity.
     */
    private Intent createShareChooser(int index)
    {
        if (shareEnabled)
        {
            Intent shareItem = createShareIntent(index);
            if (shareItem != null)
            {
                return Intent.createChooser(shareItem, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to its asset path under "Gallery186616/gallery_0/". An index outside the
     * file array returns the empty string, which the callers check for before using the path.
     */
    private String getPhotoPath(int index)
    {
        String ret = "";
        String[] files = getResources().getStringArray(R.array.Gallery186616_photo_files);
        if (index >= 0 && index < files.length && files[index] != "")
        {
            ret = "Gallery186616/gallery_0/" + files[index];
        }
        return ret;
    }

    /**
     * Fetches the page's fragment through instantiateItem, which returns the existing fragment or
     * creates one. Positions outside 0..count-1 are skipped, so position + 1 on the last page does
     * nothing.
     */
    private void updateFragment(int position, boolean visible, boolean animate)
    {
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Keeps the caption state of the current and the next page in sync while scrolling.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Both the page leaving the screen and the page entering it are updated without animation,
        // so the two halves shown during a swipe match.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Resets the pager's currentView before the newly selected page is updated.
        pager.currentView = null;
        updateFragment(position, captionsVisible, false);
    }

    /**
     * Removes the caption item when captionsDefault is false and the wallpaper item when wallpaper
     * is disabled. It then adds a share item in code, always shown as an action with the share
     * icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Remove the menu items of disabled features.
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled)
        {
            MenuItem shareItem = menu.add(0, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        switch(itemID) {
            case R.id.captions:
                // Only the visible page animates the change. Every other index is checked through
                // fragmentRefs, and only fragments still held in memory are updated; missing or
                // cleared references are skipped.
                captionsVisible = !captionsVisible;
                int currentPosition = pager.getCurrentItem();
                updateFragment(currentPosition, captionsVisible, true);
                // Update other (cached) fragments without animation.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        cached = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentPosition && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
            case R.id.share:
                // A null chooser, caused by disabled sharing or a failed copy, makes the item do
                // nothing while still reporting the event as handled.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
	}

    /**
     * Holds request code 2, the only code onRequestPermissionsResult turns into a wallpaper
     * action.
     */
    private int permissionRequestCode;

    /**
     * If write-storage permission is already granted, applies the wallpaper at once. Otherwise it
     * asks for the permission, showing a rationale dialog first when the system suggests one and
     * requesting only if the user presses OK. Both requests use code 2, so the result handler
     * applies the wallpaper for the page that is current when the result arrives.
     */
    private void setAsWallpaper() {
        permissionRequestCode = 2;
        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (res != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery186616_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            }
            else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * The same listener receives both buttons, so callers must check which button was pressed.
     */
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
            .setMessage(rationale)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener);
        builder.create().show();
    }

    /**
     * An empty grant array, such as from an interrupted request, or a denial under code 2 does
     * nothing. Other request codes go to the base class.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * Items are told apart by group id: 1 is wallpaper and 3 is share. Every item id is 0.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Dispatches on the item's group id. Group 2 is consumed without action, and unknown groups or
     * a pager position of -1 go to the base class.
     */
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = pager.getCurrentItem();
        if (position == -1)
        {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId())
        {
            case 1:
                if (wallpaperEnabled)
                    setAsWallpaper();
                break;

            case 2:
                //ignore
                break;

            case 3:
                if (shareEnabled)
                {
                    Intent shareItem = createShareChooser(position);
                    if (shareItem != null)
                    {
                        startActivity(shareItem);
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }
	
	/**
	 * Returns at once when wallpaper is disabled. Otherwise it chooses between a direct stream
	 * write and the intent-based path.
	 */
	private void applyWallpaper(int position)
	{
		if (!wallpaperEnabled)
			return;

        // On old devices without chooser support, apply the asset directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachSupported())
        {
            String path = getPhotoPath(position);
            if (path != "") {
                try {
                    InputStream imageData;
                    WallpaperManager manager;

                    // The flag is raised before setStream so the wallpaper-changed broadcast that
                    // follows is recognised as this activity's own. An IOException lowers it again
                    // and shows a failure toast.
                    wallpaperPending = true;
                    imageData = getResources().getAssets().open(path);
                    manager = WallpaperManager.getInstance(this);
                    manager.setStream(imageData);
                    imageData.close();
                }
                catch (IOException x) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            setAsWallpaperViaIntent(position);
        }
    }

    /**
     * Exports the photo, resolves a MediaStore content URI for it and launches an
     * ACTION_ATTACH_DATA chooser with read and write grants. When getMediaUri returns null,
     * nothing is launched.
     */
    private void setAsWallpaperViaIntent(int position)
    {
        if (!wallpaperEnabled)
            return;

        String imagePath = getPhotoPath(position);
        if (imagePath != "")
        {
            // Save the resource to external storage and offer it as wallpaper.
            Uri uri = exportPhoto(position, wallpaperEnabled);
            Uri fileUri = getMediaUri(this, new File(uri.getPath()));
            if (fileUri != null)
            {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(fileUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final Intent chooserIntent = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));

                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try
                {
                    // The receiver reports when the wallpaper has been set.
                    startActivity(chooserIntent);
                }
                catch (ActivityNotFoundException x)
                {
                    // No app handles the chooser; fall back to another way.
                    if (WallpaperHelper.hasCustomHandler())
                    {
                        // A custom handler from WallpaperHelper takes precedence. Only without one
                        // does the code fall back to writing the asset stream straight to
                        // WallpaperManager, using the same pending-flag handling as
                        // applyWallpaper.
                        WallpaperHelper.runCustomHandler(this);
                        return;
                    }

                    try
                    {
                        if (imagePath != "")
                        {
                            try
                            {
                                InputStream imageData;
                                WallpaperManager manager;
                                wallpaperPending = true;
                                imageData = getResources().getAssets().open(imagePath);
                                manager = WallpaperManager.getInstance(this);
                                manager.setStream(imageData);
                                imageData.close();
                            }
                            catch (IOException ignore)
                            {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                        return;
                    }
                    catch (NullPointerException ignore)
                    {
                    }
                }
            }
        }
    }

    /**
     * Gets the content:// URI from the given raw file.
     *
     * @param context the context
     * @param file the file
     * @return the content Uri
     */
    private static Uri getMediaUri(final Context context, final File file)
    {
        final String filePath = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.Media._ID },
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst())
        {
            final int id = cursor
                    .getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            final Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        }
        if (cursor != null)
            cursor.close();
        // With no matching row, a new row holding only the file path is inserted and its URI
        // returned. If the file does not exist, the result is null.
        if (file.exists())
        {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        else
        {
            return null;
        }
    }

	private Uri exportPhoto(int position, boolean selectDefaultName)
	{
		Uri photoUri = null;
		String photoPath = getPhotoPath(position);
		if (photoPath != "") 
		{
			photoUri = Uri.parse(photoPath);
			if (photoUri != null)
			{
				String photoFileName = photoUri.getLastPathSegment();
				String photoExt = photoFileName.substring(photoFileName.lastIndexOf("."));
				String photoTitle = photoFileName;
				if (selectDefaultName)
				{
					if (photoFileName != null && !"".equals(photoFileName))
					{
						photoExt = photoFileName.substring(photoFileName.lastIndexOf("."));
						photoTitle = "wallpaper";
					}
					else
					{
						photoTitle = "wallpaper";
						photoExt = ".jpg";
					}
				}
				else
				{
					if (photoFileName != null && !"".equals(photoFileName))
					{
					}
					else
					{
						photoTitle = "image";
						photoExt = ".jpg";
					}
				}
				File dir = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Halloween Wallpaper");
				}
				else
				{
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Halloween Wallpaper");
				}
				// Creates the folder and any missing parents the first time a photo is exported.
				if (!dir.exists()) dir.mkdirs();
				Uri targetUri = null;
				String dirName = dir.getAbsolutePath();
				if (dirName != null)
				{
					// uniqueFileName never overwrites an existing export; it appends a counter
					// instead.
					targetUri = Uri.parse(uniqueFileName(dirName, photoTitle, photoExt));
				}
				File photoFile = null;
				if (targetUri != null)
				{
					photoFile = new File(targetUri.getPath());
				}
				if (photoFile != null)
				{
					try
					{
						AssetFileDescriptor afdImage = getResources().getAssets().openFd(photoPath);
						copyStream(afdImage, photoFile);
						// Asks the media scanner to index the new file. This broadcast is
						// asynchronous, so getMediaUri may still insert its own row if the scan
						// has not finished.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
						sendBroadcast(mediaScanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// On a failed copy the partial file is deleted and a toast is shown, but
						// the target URI is still returned.
						photoFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return targetUri;
			}
		}
		return null;
	}
	
	private static String uniqueFileName(String path, String namepart, String extpart)
	{
		String filename = namepart + extpart;
		File testFile = new File(path, filename);
		int count = 0;
		while (testFile.exists())
		{
			count++;
			filename = namepart + count + extpart;
			testFile = new File(path, filename);
		}
		return "file://" + path + File.separator + filename;
	}

	/**
	 * Copies the asset into destination through buffered streams using an 8 KB buffer until read
	 * returns -1. Both streams are closed in finally, and any IOException is printed and rethrown
	 * to the caller.
	 */
	private static void copyStream(AssetFileDescriptor source, File destination) throws IOException 
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destination));
			
			int count = 0;
			while ((count = in.read(buf)) != -1)
			{
				out.write(buf, 0, count);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null) 
				{
					in.close();
				}
				
				if (out != null) 
				{
					out.close();
				}
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

    /**
     * State-saving pager adapter with one page per photo file. fragmentRefs maps each position to
     * a weak reference to its fragment, so the activity can reach live pages without keeping them
     * in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public final int getCount()
        {
            // Re-reads the array on each call, so the page count always equals the number of
            // entries in the photo file array.
            return getResources().getStringArray(R.array.Gallery186616_photo_files).length;
        }

        public final Fragment getItem(int position)
        {
            Fragment photoFragment = null;
            Resources resources = getResources();
            if (resources == null) return photoFragment;
            // files, titles and captions are indexed by the same position, so the title and
            // caption arrays need at least as many entries as the file array.
            String[] files = resources.getStringArray(R.array.Gallery186616_photo_files);
            String[] titles = resources.getStringArray(R.array.Gallery186616_photo_titles);
            String[] captions = resources.getStringArray(R.array.Gallery186616_photo_captions);
            if (files != null && titles != null && captions != null)
            {
                String photoPath = "Gallery186616/gallery_0/" + files[position];
                // New pages start with the activity's current caption state, so pages recreated
                // after a toggle already match it.
                photoFragment = PhotoViewerFragment.newInstance(photoPath, titles[position], captions[position], captionsVisible, imageLoader);
            }
            return photoFragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragment = fragmentRefs.get(position);
            if (fragment != null)
            {
                // Clears the reference but keeps the map entry. The caption loop therefore gets
                // null from it and skips that position.
                fragment.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null)
            {
                // Store the fragment reference for later cleanup in destroyItem
                PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
                // A fragment returned again for the same position replaces the old reference,
                // which is cleared first.
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null)
                {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
            }
            return fragment;
        }
    }

    /**
     * Shows the success toast only while wallpaperPending is set. Wallpaper changes this activity
     * did not write directly therefore produce no toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public void onStart()
    {
        super.onStart();
    }

    public void onStop()
    {
        super.onStop();
    }

    public void onPause()
    {
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore state saved in onSaveInstanceState().
        if (savedInstanceState != null) {
            // Runs after onCreate and reads the same key again, so captionsVisible ends up with
            // the saved value.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
