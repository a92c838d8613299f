/*
 * Builds a row of equal-width tabs from parallel lists, where index i in every list describes the
 * same tab. initTabs fills tags, icons and titles in a fixed order, and inflateTabs creates one
 * item per tag and appends its icon and text views. A click reports the tab's tag to the listener
 * when it differs from selectedTag, and setTabFocused repaints the selected state. release clears
 * and nulls the lists, after which the view must not be focused or clicked again.
 */
package com.jalsalia.vendor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.callback.TextCallbacks;

import java.util.ArrayList;

public class BottomNavigationView extends LinearLayout
        implements View.OnClickListener, TextCallbacks {

    private Context context;

    private boolean showHome = true;
    private boolean showMessage = true;
    private boolean showChat = true;
    private boolean showPerson = true;
    /**
     * Used as the weight sum of each item's inner layout.
     */
    private int tabCount = 0;
    private String selectedTag;

    private ArrayList<Integer> unselectedIcons = new ArrayList<>();
    private ArrayList<Integer> selectedIcons = new ArrayList<>();
    private ArrayList<Integer> titles = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();
    private ArrayList<ImageView> iconViews = new ArrayList<>();
    private ArrayList<TextView> textViews = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * Only the most recently inflated item remains here after inflateTabs.
     */
    private View itemView;
    private TextCallbacks.TextCallback listener;
    /**
     * Taken from the item at index 1 only, so setBadgeCount needs at least two tabs built.
     */
    private View badgeView;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    /**
     * initTabs must run first, because inflateTabs loops over the tags it fills.
     */
    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTabs();
        inflateTabs();
    }

    private void initTabs() {
        if (!VendorPrefs.isReady()) {
            VendorPrefs.init(context);
        }
        showChat = VendorPrefs.hasChat();
        // These assignments leave all four flags true, so four tabs are built and tabCount ends at
        // 4.
        showHome  = true;
        showMessage  = true;
        showChat  = true;
        showPerson  = true;

        tags.clear();
        unselectedIcons.clear();
        selectedIcons.clear();
        titles.clear();
        tabCount = 0;
        // The order here fixes each tab's index; with all tabs shown, index 1 is the message tab
        // that carries the badge.
        if (showHome) {
            tags.add("CHANNEL_TAG_HOME");
            unselectedIcons.add(R.mipmap.bottom_tab_home);
            selectedIcons.add(R.mipmap.bottom_tab_home_selected);
            titles.add(R.string.bottom_tab_text_home);
            tabCount++;
        }
        if (showMessage) {
            tags.add("CHANNEL_TAG_MESSAGE");
            unselectedIcons.add(R.mipmap.bottom_tab_message);
            selectedIcons.add(R.mipmap.bottom_tab_message_selected);
            titles.add(R.string.bottom_tab_text_message);
            tabCount++;
        }
        if (showChat) {
            tags.add("CHANNEL_TAG_CHAT");
            unselectedIcons.add(R.mipmap.bottom_tab_chat);
            selectedIcons.add(R.mipmap.bottom_tab_chat_selected);
            titles.add(R.string.bottom_tab_text_chat);
            tabCount++;
        }
        if (showPerson) {
            tags.add("CHANNEL_TAG_PERSON");
            unselectedIcons.add(R.mipmap.bottom_tab_person);
            selectedIcons.add(R.mipmap.bottom_tab_person_selected);
            titles.add(R.string.bottom_tab_text_person);
            tabCount++;
        }
        VendorLog.info("robin", "mTabSise..." + tabCount);
    }

    private void inflateTabs() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < tags.size(); i++) {
            // Inflated without a parent, then given weight 1 so each item takes an equal share of
            // the row.
            itemView = inflater.inflate(R.layout.bottom_navigation_view_item, null);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, 1);
            itemView.setLayoutParams(params);

            ImageView imgView = (ImageView) itemView.findViewById(R.id.bottom_navigation_item_imageview);
            TextView textView = (TextView) itemView.findViewById(R.id.bottom_navigation_item_text);
            LinearLayout linearLayout = (LinearLayout)itemView.findViewById(R.id.bottom_navigation_layout);
            linearLayout.setWeightSum(tabCount);
            iconViews.add(imgView);
            textViews.add(textView);

            if (i == 1) {
                // Assumes four equal slots. Example: screen 1080, padding 20, image 60, badge 10
                // gives (1080 - 40) / 4 - 60 = 200, and a right margin of 200 / 2 - 10 = 90 px.
                float width = (AppContext.getScreenWidth() - getResources().getDimension(R.dimen.bottom_bar_padding_left) * 2) / 4 - getResources().getDimension(R.dimen.bottom_bar_image_width);
                badgeView = itemView.findViewById(R.id.badge_view);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
                layoutParams.setMargins(0, 0, (int) (width / 2 - getResources().getDimension(R.dimen.bottom_bar_message_badge_width)), 0);
                badgeView.setLayoutParams(layoutParams);
            }

            // onClick reads this tag back and passes it on.
            itemView.setTag(tags.get(i));
            itemView.setOnClickListener(this);
            addView(itemView);
        }
    }

    /**
     * Matches case-insensitively. An unknown tag leaves every tab unselected but still becomes
     * selectedTag.
     */
    private void setTabIcon(String tag) {
        selectedTag = tag;
        for (int i = 0; i < tags.size(); i++) {
            ImageView imgView = iconViews.get(i);
            TextView textView = textViews.get(i);

            if (tags.get(i).equalsIgnoreCase(tag)) {
                imgView.setImageResource(selectedIcons.get(i));
                textView.setText(titles.get(i));
                textView.setTextColor(getResources().getColor(R.color.bottom_bar_textcolor_selected));
            } else {
                imgView.setImageResource(unselectedIcons.get(i));
                textView.setText(titles.get(i));
                textView.setTextColor(getResources().getColor(R.color.bottom_bar_textcolor_unselected));
            }
        }
    }

    public void release() {
        if (unselectedIcons != null) {
            unselectedIcons.clear();
            unselectedIcons = null;
        }
        if (selectedIcons != null) {
            selectedIcons.clear();
            selectedIcons = null;
        }
        if (titles != null) {
            titles.clear();
            titles = null;
        }
        if (tags != null) {
            tags.clear();
            tags = null;
        }
        if (iconViews != null) {
            iconViews.clear();
            iconViews = null;
        }
        if (textViews != null) {
            textViews.clear();
            textViews = null;
        }
        listener = null;
        itemView = null;
        inflater = null;
        context = null;
        selectedTag = null;
    }

    @Override
    public void onClick(View view) {
        String tag = view.getTag().toString();
        // selectedTag must be set by setTabFocused before the first click. This comparison is
        // case-sensitive, and the click does not change the selection, so the listener's owner
        // must call setTabFocused to repaint.
        if (!selectedTag.equals(tag) && listener != null) {
            listener.accept(tag);
        }
    }

    public void setBadgeCount(int count) {
        // Zero and negative counts hide the badge; the number itself is never shown.
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    public void setOnNavigateListener(TextCallbacks.TextCallback listener) {
        this.listener = listener;
    }

    public void setTabFocused(String tag) {
        setTabIcon(tag);
    }
}
