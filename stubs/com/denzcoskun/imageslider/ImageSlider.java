// Stand-in for the image slider library's ImageSlider: a horizontally scrolling row of slides,
// each as wide as the slider, that snaps to whole slides. Images are loaded with Glide; a tap on
// a slide reports its index to the ItemClickListener.
package com.denzcoskun.imageslider;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

/**
 * Unlike the library's slider, which pages through a ViewPager and can show indicator dots and
 * cycle slides on its own, this stub has neither dots nor auto-cycling; paging comes only from the
 * snapping in onTouchEvent and fling.
 */
public class ImageSlider extends HorizontalScrollView {
    private final LinearLayout row;
    private ItemClickListener itemClickListener;
    private boolean flung;

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Replaces the slides, in list order, and shows the first one. */
    public void setImageList(List<SlideModel> imageList) {
        row.removeAllViews();
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                row.addView(createSlide(i, imageList.get(i)), new LinearLayout.LayoutParams(
                        getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        scrollTo(0, 0);
        requestLayout();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private View createSlide(final int index, SlideModel model) {
        FrameLayout slide = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        slide.addView(image, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String title = model.getTitle();
        if (title != null && !title.isEmpty()) {
            TextView text = new TextView(getContext());
            text.setText(title);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0x66000000);
            int pad = Math.round(8 * getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            slide.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(index);
                }
            }
        };
        slide.setOnClickListener(click);
        image.setOnClickListener(click);

        if (model.getImageUrl() != null && !isActivityDestroyed()) {
            // The image is always centred and fitted, whatever scale type the SlideModel was built
            // with; the library applies that scale type instead.
            Glide.with(image).load(model.getImageUrl()).fitCenter().into(image);
        }
        return slide;
    }

    /** Glide refuses loads for a destroyed activity; the slides are then shown without images. */
    private boolean isActivityDestroyed() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && ((Activity) c).isDestroyed();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            for (int i = 0; i < row.getChildCount(); i++) {
                row.getChildAt(i).getLayoutParams().width = width;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw > 0 && w > 0) {
            scrollTo(Math.round((float) getScrollX() / oldw) * w, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            flung = false;
            boolean handled = super.onTouchEvent(ev);
            if (!flung) {
                snapTo(Math.round((float) getScrollX() / pageWidth()));
            }
            return handled;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityX) {
        flung = true;
        int page = (int) Math.floor((float) getScrollX() / pageWidth());
        snapTo(velocityX > 0 ? page + 1 : page);
    }

    private int pageWidth() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        return w > 0 ? w : 1;
    }

    private void snapTo(int page) {
        int last = Math.max(row.getChildCount() - 1, 0);
        smoothScrollTo(Math.max(0, Math.min(page, last)) * pageWidth(), 0);
    }
}
