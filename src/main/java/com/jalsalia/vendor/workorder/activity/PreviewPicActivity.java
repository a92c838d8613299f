/*
 * Shows a list of local pictures full-screen as swipeable pages, opening at a chosen index.
 * onCreate reads the "previewList" and "preview_index" extras and gives the list to an inner
 * PagerAdapter, which builds one zoomable PhotoView per page and loads the file into it with
 * Universal Image Loader.
 */
package com.jalsalia.vendor.workorder.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.workorder.model.PictureItem;
import com.jalsalia.vendor.workorder.view.HackyViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;

public class PreviewPicActivity extends VCActivity {

    private ViewPager viewPager;
    private ArrayList<PictureItem> pictures;

    private int startIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls have to stay
        // ahead of it.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.workorder_preview_pic);

        viewPager = (HackyViewPager) findViewById(R.id.view_pager_preview);
        pictures = getIntent().getParcelableArrayListExtra("previewList");
        // Callers that send no index open at the first picture, as SelectPicActivity's preview
        // does.
        startIndex = getIntent().getIntExtra("preview_index", 0);

        viewPager.setAdapter(new PreviewPagerAdapter());
        viewPager.setCurrentItem(startIndex);
    }

    class PreviewPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        public View createPage(ViewGroup container, int position) {
            PhotoView photo = new PhotoView(container.getContext());
            ImageLoader.getInstance().displayImage("file://" + pictures.get(position).getPath(), photo);
            container.addView(photo,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photo;
        }
    }

}
