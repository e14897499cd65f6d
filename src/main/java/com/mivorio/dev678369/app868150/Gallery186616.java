/*
 * Shows a grid of photo thumbnails loaded from app assets and lets the user open a photo, share
 * it, or set it as the wallpaper. onCreate sizes square columns from the display and builds the
 * adapter. Its holders send taps to openContent and build a context menu whose item ids carry the
 * adapter position. onContextItemSelected routes a share to a chooser with a content URI. It
 * routes a wallpaper choice to a flow that first obtains write-storage permission, keeping the
 * position in pendingIndex until onRequestPermissionsResult. The wallpaper is set either by
 * copying the asset into the public Pictures folder and offering an attach-data chooser, or by
 * streaming the asset to WallpaperManager, with wallpaperPending letting the registered receiver
 * report success.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery186616 extends MivorioActivity implements PhotoClickListener {
    PhotoAdapter adapter;
    /**
     * Adapter position of the photo waiting for the storage permission, read again by
     * onRequestPermissionsResult once the grant arrives.
     */
    private int pendingIndex;
    /**
     * Request code handed to the rationale dialog's permission request; the wallpaper path sets it
     * to 2, which matches the only case onRequestPermissionsResult handles itself.
     */
    int requestCode;
    // Wallpaper options are only offered when the device check allows them
    private static boolean wallpaperEnabled = !DeviceCheck.isRestricted();
    /**
     * Together with wallpaperEnabled, decides whether holders register a context menu at all and
     * which entries it shows.
     */
    private static boolean shareEnabled = true;
    /**
     * Shared by every instance of this activity; hasAds asks it whether ads apply.
     */
    private static ConfigCheck configCheck = new ConfigCheck();

    /**
     * Resolved from ConfigResolver in onCreate only while it still holds the -1 sentinel.
     */
    int startIndex = -1;

    /**
     * Internal fields for use by this activity
     */
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    private int lastIndex = -1;
    /**
     * Set just before a direct WallpaperManager set and cleared on failure, so the receiver only
     * announces success for wallpaper changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
     * receiver is leaked or unregistered twice.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate and passed to the
     * adapter.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Only the value 1 selects the grid manager and spacing decoration; any other value falls to
     * the linear layout.
     */
    private int layoutType = 1; // 0 = list, 1 = grid

    /**
     * Adapter that shows the photo thumbnails of this gallery.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        Resources resources;
        String[] photoFiles;
        private ImageLoader imageLoader = null;
        /**
         * Thumbnails come from this array, while sharing and wallpaper read
         * R.array.Gallery186616_photo_files at the same position, so both arrays must list photos
         * in the same order.
         */
        int fileArrayRes = R.array.Gallery186616_photo_index_files;
        private final LayoutInflater inflater;
        private int columnWidth;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int width, PhotoClickListener listener) {
            super();
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayRes);

            columnWidth = width;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // The item count is fixed when the adapter is built, since the array is read once in
            // the constructor.
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the square size and the activity's click listener, so every
            // thumbnail reports to the same openContent.
            return new ThumbnailHolder(view, columnWidth, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

            // A holder without a thumbnail view is left unbound instead of failing on the image
            // calls below.
            if (thumbHolder == null || thumbHolder.thumbnail == null) {
                return;
            }

            // Assets live under the gallery's folder; the array entry holds only the file name, so
            // "a.jpg" becomes "Gallery186616/gallery_0/a.jpg".
            String photoPath = "Gallery186616/gallery_0/"+photoFiles[position];

            ImageRequest imageRequest = new ImageRequest(thumbHolder.thumbnail, photoPath);
            // The tag marks the view as waiting for this path; it is cleared only when load
            // returns a drawable at once, otherwise the image is left to the ImageRequest built
            // with the same view and path.
            thumbHolder.thumbnail.setTag(photoPath);
            BitmapDrawable bmp = imageLoader.load(photoPath, imageRequest);

            if (bmp != null) {
                thumbHolder.thumbnail.setImageDrawable(bmp);
                thumbHolder.thumbnail.setTag(null);
            }
        }

        /**
         * Holds one square thumbnail and turns taps and long presses into calls on the shared
         * listener and context menu entries.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailHolder(View itemView, int dimensions, PhotoClickListener listener) {
                super(itemView);

                this.listener = listener;

                itemView.setOnClickListener(this);
                // Without either option there is nothing to offer, so no context menu listener is
                // attached.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height both use the passed size, keeping each thumbnail square at
                    // the computed column width.
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dimensions, dimensions);
                    thumbnail.setLayoutParams(imageParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it reflects any changes to the
                    // adapter since binding.
                    int pos = getAdapterPosition();
                    listener.openContent(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position goes in as each menu item's id, which is how onContextItemSelected
                // learns which photo was long-pressed.
                int pos = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 means set as wallpaper; onContextItemSelected switches on this group
                    // id.
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    // Group 3 means share; group 2 is never added here and is ignored on
                    // selection.
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Fetch the activity classes for further navigation
     *
     * @return an array of activity class names
     */
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery186616_activity_title);
    }

    @Override
    protected final boolean hasAds() {
        // Ads appear only when the config check for the "none" key passes.
        return configCheck.check(this, "none");
    }

    @Override
    protected final boolean isPremium() {
        return false;
    }

    @Override
    protected final void setupLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    /**
     * Called when the user clicks on the thumbnail image within this grid entry. Opens the
     *  content activity at the given position.
     */
    @Override
    public final void openContent(int position) {
        final String activityClass = "com.mivorio.dev678369.app868150.Gallery186616_Content";
        try {
            // The content activity is looked up by name at runtime, so a missing class only makes
            // the tap do nothing.
            Class<?> c = Class.forName(activityClass);
            Intent toLaunch = new Intent(this, c);
            // CLEAR_TOP reuses an existing content activity in the task instead of stacking
            // another one.
            toLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content activity reads the tapped position from the "index_position" extra.
            toLaunch.putExtra("index_position", position);
            Navigator.start(this, toLaunch);
        } catch (ClassNotFoundException e) {
            // The content activity is not available, nothing to open
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The system broadcasts ACTION_WALLPAPER_CHANGED after any wallpaper set, which lets the
        // receiver confirm direct sets made here.
        registerReceiver(wallpaperReceiver, intentFilter);

        // First thing's first, resolve route parameters
        if (startIndex == -1) {
            startIndex = ConfigResolver.getIndex(this);
        }

        initViews();

        // Lookup the grid view
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A third of the shorter side gives the first width guess; for a 1000x1600 display
            // this is min(333, 533) = 333.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            // Integer division truncates, so 1000/333 = 3 while the exact ratio is about 3.003;
            // one more column is then added, giving 4.
            if (spanCount < ((double) display.getWidth() / (double) columnWidth)) {
                spanCount++;
            }
            // The width is then shared out exactly across the columns: 1000/4 = 250 pixels. On a
            // 1080x1920 display the guess is 360, three columns fit exactly and the width stays
            // 360.
            columnWidth = display.getWidth() / spanCount;

            // Item sizes never depend on content because every thumbnail has the same square size.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 1:
                    // use a grid layout manager
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // Create the adapter to show nice images
            adapter = new PhotoAdapter(this, columnWidth, this);

            // This places spacers around any grid view item. Don't use it for a list view
            if (layoutType == 1) {
                // Spacing is added only for the grid, matching the layoutType test used for the
                // manager.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Ads load into the content ad container once the views exist; refreshAds repeats the same
        // call.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();

        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored when the menu was built.
        final int position = item.getItemId();

        // An item id of RecyclerView.NO_POSITION means the holder had no position when the menu
        // was built. Such items go to the superclass.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Stored before any permission request so the dialog callback and
                        // onRequestPermissionsResult use the same code and photo.
                        requestCode = 2;
                        pendingIndex = position;

                        // Saving the wallpaper copy needs write access to external storage
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // The system says a rationale should be shown, usually after an
                            // earlier refusal, so the explanation dialog comes first.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show the dialog explaining why this permission is needed
                                String message = getString(R.string.file_save_permission_request);
                                // Both dialog buttons share this listener, and only the positive
                                // button goes on to request the permission; cancel drops the
                                // request.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (i == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery186616.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    requestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            } else {
                                // The permission is requested directly with code 2, the code
                                // onRequestPermissionsResult handles.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission is already granted, so the wallpaper is set at once for
                            // the stored position.
                            setAsWallpaper(pendingIndex);
                        }
                    }
                    break;

                case 2:
                    // Group 2 is consumed without action and still returns true.
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;

                        if (shareEnabled) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // The share always declares JPEG data, whatever the asset's extension.
                            intent.setType("image/jpeg");

                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                // The asset is exposed through the app's FileAssetProvider
                                // authority with the asset path appended, so the receiving app
                                // reads it without a file copy.
                                Uri fileUri = Uri.parse(
                                        "content://com.mivorio.dev678369.app868150.provider.FileAssetProvider/"
                                        + photoPath);
                                intent.putExtra(Intent.EXTRA_STREAM, fileUri);

                                String chooserTitle = getString(R.string.share_using);
                                shareIntent = Intent.createChooser(intent, chooserTitle);
                            }
                        }
                        // The chooser starts only when a path was found for the position.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grant array means the request was interrupted, which is treated like a
                // refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The file permission has been obtained so the pending wallpaper can be set
                    setAsWallpaper(pendingIndex);
                }
            break;

            default:
                // Other request codes are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    private String getPhotoPath(int index) {
        // Internal function to fetch a path from the photo assets
        int photoFilesRes = R.array.Gallery186616_photo_files;

        String photoFiles[] = getResources().getStringArray(photoFilesRes);
        String photoPath = "";
        // A position whose entry is empty yields an empty path, which every caller checks before
        // using it.
        if (photoFiles[index] != "") {
            photoPath = "Gallery186616/gallery_0/"+photoFiles[index];
        }

        return photoPath;
    }

    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            // On Gingerbread and later, or where the helper reports attach support, the
            // copy-and-attach flow is used; the direct stream below runs only otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isAttachSupported()) {
                attachAsWallpaper(index);
                return;
            } else {
                // Older devices set the asset directly as the wallpaper
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Raised before the set so the wallpaper-changed broadcast that follows
                        // finds it true.
                        wallpaperPending = true;

                        InputStream ins = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager =
                                WallpaperManager.getInstance(this);
                        // setStream decodes the asset and makes it the system wallpaper; the
                        // success toast then comes from the receiver.
                        wallpaperManager.setStream(ins);
                        ins.close();
                    } catch (IOException e) {
                        // The failure is shown at once, and clearing the flag stops a later
                        // unrelated wallpaper change from showing a success message.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void attachAsWallpaper(int index) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                // The copy uses the "wallpaper" base name and keeps the asset's extension.
                Uri fileUri = copyPhotoToPictures(index, wallpaperEnabled);

                // Get a media store Uri for the copied file
                Uri mediaUri = getMediaUri(this, new File(fileUri.getPath()));

                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants let the chosen app read and write the image behind the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    String chooserTitle = getString(R.string.set_as_chooser_title);
                    Intent chooser = Intent.createChooser(intent, chooserTitle);
                    // NEW_TASK lets the chooser start its target in a separate task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Fall back to a simple wallpaper set if we can't find an alternative
                        if (WallpaperHelper.hasCustomHandler()) {
                            WallpaperHelper.runCustomHandler(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        // Same direct set as in setAsWallpaper, so the receiver
                                        // again reports success and an IOException resets the
                                        // flag.
                                        wallpaperPending = true;

                                        InputStream ins = getResources().getAssets().open(photoPath);
                                        WallpaperManager wallpaperManager =
                                                WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(ins);
                                        ins.close();
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Ignored, the wallpaper is simply not set
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches for a media store entry for the requested file.
     * If found that MediaStore URI is returned, otherwise the file is inserted into the
     * MediaStore if it exists, or null is returned.
     *
     * @param ctx Context to get the ContentResolver from.
     * @param file File to search for in the MediaStore.
     * @return MediaStore URI of the file or null if it could not be found or added.
     */
    private static Uri getMediaUri(Context ctx, File file) {
        Uri uri = null;
        String filePath = file.getAbsolutePath();
        // Matches the DATA column, which holds absolute file paths, against this file's path.
        Cursor cursor = ctx.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            // An existing row gives its id, and the URI is the images collection URI with that id
            // appended.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            // The file exists but is not indexed yet, so it is inserted with only its path and the
            // new row's URI is returned.
            uri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on both branches before returning.
        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    private Uri copyPhotoToPictures(int index, boolean maintainExtension) {
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String assetName = assetUri.getLastPathSegment();
                // The extension includes the dot, so "sunset.jpg" gives ".jpg".
                String extension = assetName.substring(assetName.lastIndexOf("."));
                String targetName = assetName;

                // Wallpaper copies take the base name "wallpaper" with the asset's extension, e.g.
                // "wallpaper.jpg".
                if (maintainExtension) {
                    if (assetName != null && !"".equals(assetName)) {
                        extension = assetName.substring(assetName.lastIndexOf("."));
                        targetName = "wallpaper";
                    } else {
                        targetName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    // Without maintainExtension the asset's own name is kept, and "image.jpg" is
                    // used only when the name is empty.
                    if (assetName == null || "".equals(assetName)) {
                        targetName = "image";
                        extension = ".jpg";
                    }
                }

                File dirFile;
                // From Froyo the public Pictures directory comes from the platform; older releases
                // build the same "Pictures" path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dirFile = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Halloween Wallpaper");
                } else {
                    dirFile = new File(Environment.getExternalStorageDirectory()
                            + File.separator
                            + "Pictures"
                            + File.separator
                            + "Halloween Wallpaper");
                }
                // The subfolder is created on first use so the copy has somewhere to go.
                if(!dirFile.exists())
                    dirFile.mkdirs();
                String dir = dirFile.getAbsolutePath();

                String allocatedFileUri = null;
                if (dir != null) {
                    // Returns a file URI for a name not yet present, so an earlier copy is never
                    // overwritten.
                    allocatedFileUri = uniqueFileName(dir, targetName, extension);
                }

                File targetFile = null;
                Uri targetUri = null;
                if (allocatedFileUri != null) {
                    targetUri = Uri.parse(allocatedFileUri);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }
                if (targetFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset throws an IOException, which is handled in the catch
                        // below.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), targetFile);

                        // Asks the media scanner to index the new file so it shows up in gallery
                        // apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                targetUri));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // The partly written file is removed and the failure shown; the allocated
                        // URI is still returned below.
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // targetUri is returned once a target was allocated; a failed copy is deleted, so
                // no media store entry is found or made for it.
                return targetUri;
            }
        }

        return null;
    }

    private static String uniqueFileName(String dir, String withoutExtension, String extension) {
        // The plain name is tried first, then a number is added before the extension, so with
        // "wallpaper.jpg" taken the next try is "wallpaper1.jpg", then "wallpaper2.jpg".
        String file = withoutExtension + extension;
        int index = 0;
        File f = new File(dir, file);
        while(f.exists()) {
            file = withoutExtension + (++index) + extension;
            f = new File(dir, file);
        }
        return "file://" + dir + File.separator + file;
    }

    private static void copyAssetToFile(AssetFileDescriptor asset,
                                        File target) throws IOException{
        InputStream in = null;
        OutputStream out = null;
        try{
            // Copies in 8 KB blocks through buffered streams until read returns -1 at end of
            // input.
            byte[] buff = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));

            int len = 0;
            while ((len = in.read(buff)) != -1)
                out.write(buff, 0, len);

        }catch(IOException ex){
            ex.printStackTrace();
            // The error is logged and then rethrown so the caller can delete the target and report
            // the failure.
            throw ex;
        }finally{
            try{
                // Both streams are closed in finally whether or not the copy succeeded; closing
                // the output flushes its buffer, and a close error is rethrown too.
                if(in != null)
                    in.close();
                if(out != null)
                    out.close();
            }catch(IOException ex){
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    final class WallpaperReceiver extends BroadcastReceiver {
       @Override
       public final void onReceive(Context context, Intent intent) {
         // Only a set started here is announced, and clearing the flag keeps later broadcasts from
         // repeating the message.
         if (wallpaperPending) {
             Toast.makeText(context, R.string.wallpaper_set_successfully,
                     Toast.LENGTH_LONG).show();
             wallpaperPending = false;
         }
       }
    }
}
