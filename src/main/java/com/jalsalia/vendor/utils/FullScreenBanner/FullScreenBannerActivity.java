/*
 * Shows a list of image URLs as full-screen, swipeable, zoomable pages and closes when any photo
 * is tapped. onCreate reads the URL list from the intent extra "previewList" and the first page
 * from "index", which defaults to 0. It then hands the list to ImagePagerAdapter. The adapter
 * builds one PhotoView per page, loads the URL after passing it through
 * CustomizationImages.absoluteUrl, and removes the view when the pager discards the page.
 */
package com.jalsalia.vendor.utils.FullScreenBanner;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.houseCustomization.common.util.CustomizationImages;
import com.jalsalia.vendor.utils.image.ImageLoader;
import com.jalsalia.vendor.utils.image.ImageOptions;
import com.jalsalia.vendor.workorder.view.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class FullScreenBannerActivity extends VCActivity{

    @BindView(R.id.preview) HackyViewPager preview;

    private ArrayList<String> imageUrls;
    private int startIndex = 0;
    /**
     * Large placeholder and error images are shared by every page's load.
     */
    private ImageOptions displayOptions = ImageOptions.toBuilder(ImageLoader.DEFAULT_OPTIONS).
            setPlaceholderResId(R.mipmap.pic_default_big).setErrorResId(R.mipmap.pic_error_big).size(1).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the layout is inflated without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_banner);
        ButterKnife.bind(this);
        // The intent must carry the "previewList" extra, because getCount calls size() on this
        // list as soon as the adapter is attached.
        imageUrls = getIntent().getStringArrayListExtra("previewList");
        startIndex = getIntent().getIntExtra("index",0);
        preview.setAdapter(new ImagePagerAdapter());
        // Called after setAdapter so the pager has pages to select; an out-of-range index is left
        // to the pager to handle.
        preview.setCurrentItem(startIndex);
    }


    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so a page matches only
            // its own view.
            return view == object;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        public View createPhotoView(ViewGroup parentView, int position) {
            PhotoView photoView = new PhotoView(parentView.getContext());
            ImageLoader.loadUrl(CustomizationImages.absoluteUrl(imageUrls.get(position)), photoView, displayOptions);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                  finish();
                }
            });
            // The pager expects instantiateItem to add the view to the container; destroyItem
            // later removes this same view.
            parentView.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }


}
