package com.mivorio.dev678369.app868150;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView that sizes itself from its drawable's intrinsic aspect ratio. It can optionally be
 * capped at a fraction of the size of a chosen ancestor.
 */
public class AspectRatioImageView extends ImageView {

    private final boolean useWidthRatio;
    private final boolean useHeightRatio;
    private final double widthRatio;
    private final double heightRatio;
    private final int parentId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // The rescale flags: bit 1 = width, bit 2 = height.
        useWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRescale, 0) & 1) == 1;
        useHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRescale, 0) & 2) == 2;
        // A value of -1 means no ancestor was given, and the ancestor cap below is skipped.
        parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int w = getPaddingLeft() + getPaddingRight();
        int h = getPaddingTop() + getPaddingBottom();

        // Space left for content inside the padding. The ratios below scale from these bounds. An
        // UNSPECIFIED spec (as in a scroll container) sets no bound, whatever size it carries.
        double maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : widthSize - w;
        double maxHeight = heightMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : heightSize - h;

        // The ancestor is looked up only when an id is set and a ratio differs from 1, since a 1:1
        // cap adds nothing.
        if(parentId != -1 && (widthRatio != 1d || heightRatio != 1d)) {
            View parent = (View)getParent();
            while(parent != null) {
                if(parent.getId() == parentId) {
                    ViewGroup.LayoutParams params = parent.getLayoutParams();
                    if (params != null) {
                        // A fixed positive layout width is used as is. MATCH_PARENT and
                        // WRAP_CONTENT are negative, so they fall back to the measured width.
                        // Example: measured 1000, ratio 0.5, padding 20 gives pw 480.
                        double pw = params.width > 0 ? (params.width * widthRatio) - w : (parent.getMeasuredWidth() * widthRatio) - w;
                        double ph = params.height > 0 ? (params.height * heightRatio) - h : (parent.getMeasuredHeight() * heightRatio) - h;
                        // The cap can only shrink the bounds. Results of zero or less are ignored.
                        if (pw > 0 && maxWidth > pw)
                            maxWidth = pw;
                        if (ph > 0 && maxHeight > ph)
                            maxHeight = ph;
                    }
                    // Only the nearest ancestor with the id counts.
                    break;
                }

                parent = (View)parent.getParent();
            }
        }

        Drawable d = getDrawable();
        if(d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (useWidthRatio && useHeightRatio) {
            double rWidth = d.getIntrinsicWidth();
            double rHeight = d.getIntrinsicHeight();

            // Drawables with no intrinsic size report -1, so normal measuring is used.
            if (rWidth <= 0 || rHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Uses the smaller scale so both bounds hold. Example: a 200x100 drawable with 400x300
            // space gives min(2, 3) = 2, so 400x200. The + 0.5 rounds to nearest. With no bound on
            // either side the drawable keeps its own size.
            double ratio = Math.min(Math.abs(maxWidth / rWidth), Math.abs(maxHeight / rHeight));
            if (Double.isInfinite(ratio))
                ratio = 1;
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec((int) ((rWidth * ratio) + 0.5) + w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) ((rHeight * ratio) + 0.5) + h, MeasureSpec.EXACTLY)
            );
            return;
        }

        if (useWidthRatio) {
            double rw = d.getIntrinsicWidth();
            if (rw <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Width keeps the incoming spec. Height follows the ratio: 200x100 at maxWidth 300
            // gives 150. Without a width bound the drawable keeps its own height.
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec((int) ((d.getIntrinsicHeight() * (Double.isInfinite(maxWidth) ? rw : maxWidth) / rw) + 0.5) + h, MeasureSpec.EXACTLY)
            );
            return;
        }

        if (useHeightRatio) {
            double rh = d.getIntrinsicHeight();
            if (rh <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Without a height bound the drawable keeps its own width.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec((int) ((d.getIntrinsicWidth() * (Double.isInfinite(maxHeight) ? rh : maxHeight) / rh) + 0.5) + w, MeasureSpec.EXACTLY),
                    heightMeasureSpec
            );
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        return;
    }

}
