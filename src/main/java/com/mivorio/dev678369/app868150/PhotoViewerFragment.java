/*
 * Builds one viewer page from its arguments Bundle. newInstance stores the path, title, caption
 * and caption flag, and onCreateView inflates the page, fills both texts and asks ImageLoader for
 * the photo. A cached drawable is set at once. Otherwise ImageRequest sets it later, provided the
 * view's tag still holds the same path. The caption flag lives in the arguments, so a rebuilt view
 * shows the last choice.
 */
package com.mivorio.dev678369.app868150;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the asset photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsVisible", captionsVisible);
        fragment.setArguments(args);
        // The loader is a plain field, not an argument, so a fragment recreated by the system has
        // it null and onCreateView falls back to the shared instance.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString("caption"));
        setCaptionsVisible(args.getBoolean("captionsVisible"), false);

        // The activity's context menu offers wallpaper and share for the photo.
        ImageView photo = view.findViewById(R.id.photo);
        getActivity().registerForContextMenu(photo);
        String path = args.getString("path");
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        // Must come before load: a late drawable is set only if ImageRequest finds this tag still
        // equal to its path.
        photo.setTag(path);
        BitmapDrawable bmp = imageLoader.load(path, new ImageRequest(photo, path));
        if (bmp != null) {
            photo.setImageDrawable(bmp);
        }
        return view;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Stored even before the view exists, so the next onCreateView applies it.
        getArguments().putBoolean("captionsVisible", visible);
        if (captionView == null) {
            return;
        }
        if (animate) {
            TransitionManager.beginDelayedTransition((ViewGroup) captionView.getParent());
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
