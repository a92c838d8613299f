/*
 * Lists nine feedback categories taken from string resources and returns the tapped one to the
 * caller. The tapped row's text and its position go back in the result Intent under "category" and
 * "category_id" with result code 100, and the screen then closes.
 */
package com.jalsalia.vendor.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.views.TitleBar;

import java.util.ArrayList;

public class FeedbackCategoryActivity extends VCActivity {

    private TitleBar titleBar;

    private ListView listView;

    private FeedbackCategoryAdapter adapter;

    /**
     * Filled in initCategories, which must run before initViews because both the adapter and the
     * click listener read this list.
     */
    private ArrayList<String> categories;

    private void initCategories() {
        categories = new ArrayList<String>();
        // List order defines the category id: the position sent back is the index in this list, so
        // the fourth entry returns category_id 3.
        categories.add(getString(R.string.feedback_category_0));
        categories.add(getString(R.string.feedback_category_1));
        categories.add(getString(R.string.feedback_category_2));
        categories.add(getString(R.string.feedback_category_3));
        categories.add(getString(R.string.feedback_category_4));
        categories.add(getString(R.string.feedback_category_5));
        categories.add(getString(R.string.feedback_category_6));
        categories.add(getString(R.string.feedback_category_7));
        categories.add(getString(R.string.feedback_category_8));
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_layout);
        titleBar.setTitleText(getString(R.string.feedback_category_title));
        listView = (ListView) findViewById(R.id.mypage_feedback_category_listview);
        adapter = new FeedbackCategoryAdapter(this, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Intent only carries the extras back through setResult; its target class is
                // never used to start anything.
                Intent intent = new Intent(FeedbackCategoryActivity.this, FeedbackActivity.class);
                intent.putExtra("category", categories.get(position));
                intent.putExtra("category_id", position);
                // The feedback screen matches on its own request code and a non-null Intent, so
                // this result code value is not what it checks.
                setResult(100, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mypage_feedback_category);
        initCategories();
        initViews();
    }
}
