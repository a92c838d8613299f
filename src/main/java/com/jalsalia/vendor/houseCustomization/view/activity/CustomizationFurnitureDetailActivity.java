/*
 * Shows one furniture product. The product id arrives as an Intent extra, a
 * FurnitureDetailPresenter fetches the detail, and the presenter-facing callbacks
 * (showFurnitureDetail, showError, showProgress and the rest) fill or reset the screen. Scrolling
 * fades the toolbar in and shows a floating copy of the tab bar once the info block has passed
 * under the toolbar; the threshold computed there is shared with switchContent. The stable and
 * floating tabs stay in sync and both choose which of two web views sits in webContent. The empty
 * layout stays up until a detail arrives and doubles as a retry button.
 */
package com.jalsalia.vendor.houseCustomization.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.houseCustomization.adapter.BannerPagerAdapter;
import com.jalsalia.vendor.houseCustomization.model.FurnitureDetailRequestBean;
import com.jalsalia.vendor.houseCustomization.presenter.FurnitureDetailPresenter;
import com.jalsalia.vendor.houseCustomization.widget.FloatingTab;
import com.jalsalia.vendor.houseCustomization.widget.SoldOutView;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.views.DescriptionWebView;
import com.jalsalia.vendor.views.VpViewPagerIndicator;
import com.jalsalia.vendor.web.VWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomizationFurnitureDetailActivity extends VCActivity implements FurnitureDetailView {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.vp_indicator)
    VpViewPagerIndicator vpIndicator;
    @BindView(R.id.tv_furniture_name)
    TextView tvFurnitureName;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.furniture_layout)
    RelativeLayout furnitureLayout;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.floating_tab)
    FloatingTab floatingTab;
    @BindView(R.id.stable_tab)
    FloatingTab stableTab;
    @BindView(R.id.web_content)
    FrameLayout webContent;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.sold_out_view)
    SoldOutView soldOutView;
    @BindView(R.id.tv_rest_inventory)
    TextView tvRestInventory;

    private BannerPagerAdapter imageAdapter;

    private FurnitureDetailPresenter presenter;

    /**
     * -1 when the extra is missing; a negative value stops loadProductDetail from calling the
     * presenter.
     */
    private long productId;

    /**
     * The toolbar's own navigation icon, saved before updateToolbarAlpha swaps in the shadowed
     * arrow, so it can be restored once the page scrolls.
     */
    private Drawable navigationIcon;

    private DescriptionWebView descriptionView;
    private WebView webView;
    /**
     * Scroll offset past which the floating tab appears; recomputed on every scroll event and
     * reused by switchContent to jump back. Stays 0 until the first scroll.
     */
    private int scrollThreshold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customization_furniture_detail);
        ButterKnife.bind(this);
        // A translucent status bar lets the transparent toolbar and the banner draw underneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initViews();
        // 埋点
        TrackerUtils.trackPage("page_household_goods_detail");
    }

    /**
     * Init all views and add event handler
     */
    private void initViews() {
        // Order matters: initState creates descriptionView and the presenter before setupTabs
        // calls switchContent(0) and loadProductDetail uses the presenter; initToolbar saves the
        // navigation icon before its first alpha update replaces it.
        this.initState();
        this.initToolbar();
        this.setupScrollListener();
        this.setupTabs();
        this.setupViewPager();
        this.loadProductDetail();
    }

    private void initState() {
        // init empty layout
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.emptyText.setText(R.string.customization_furniture_detail_retry);

        // fetch product id
        Intent intent = this.getIntent();
        this.productId = intent.getLongExtra("productId", -1);

        // init presenter
        this.presenter = new FurnitureDetailPresenter(this);

        this.descriptionView = new DescriptionWebView(this);
        this.webView = new WebView(this);
        VWebView.disableFileAccess(webView.getSettings());
        // Buy stays hidden until a detail is shown, and showEmptyState hides it again.
        this.btnBuy.setVisibility(View.GONE);
    }

    private void initToolbar() {
        // set toolbar
        this.setSupportActionBar(this.toolbar);

        // set navigator back button
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // set navigation icon
        this.navigationIcon = this.toolbar.getNavigationIcon();

        // Start fully transparent with the shadowed back arrow, matching scroll position 0.
        this.updateToolbarAlpha(0f);
    }

    private void setupScrollListener() {
        this.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // get measured height
                int viewPagerHeight = viewPager.getMeasuredHeight();
                int toolbarHeight = toolbar.getMeasuredHeight();
                int infoHeight = llInfo.getMeasuredHeight();

                // update toolbar alpha
                float rate = (float) scrollY / (viewPagerHeight - toolbarHeight);
                updateToolbarAlpha(rate);

                // floating tab show and hide threshold
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llInfo.getLayoutParams();
                // The point where the info block and its bottom margin have passed under the
                // toolbar: 600 + 300 + 20 - 150 = 770, so the floating tab shows from scrollY 771
                // on.
                int threshold = viewPagerHeight + infoHeight + params.bottomMargin - toolbarHeight;
                scrollThreshold = threshold;
                if (scrollY > threshold) {
                    floatingTab.setVisibility(View.VISIBLE);
                } else {
                    floatingTab.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Setup the stable and floating tabs
     */
    private void setupTabs() {
        this.stableTab.setOnTabClickListener(new FloatingTab.TabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Each tab switches content and marks the same position on the other tab, so both
                // show one selection.
                switchContent(position);
                floatingTab.selectTab(position);
            }
        });
        this.floatingTab.setOnTabClickListener(new FloatingTab.TabClickListener() {
            @Override
            public void onTabClick(int position) {
                switchContent(position);
                stableTab.selectTab(position);
            }
        });

        // Start on the description page with both tabs marking index 0.
        switchContent(0);
        this.stableTab.selectTab(0);
        this.floatingTab.selectTab(0);
    }

    private void setupViewPager() {
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator on the visible banner page.
                vpIndicator.setCurrentPosition(position);
            }
        });
    }

    /**
     * Load product detail from server
     */
    private void loadProductDetail() {
        Map<String, String> options = new HashMap<>();
        // With no valid id there is only a toast, and the empty layout stays up, so a tap repeats
        // the same check.
        if (this.productId < 0) {
            ToastUtils.showToast(R.string.customization_furniture_detail_product_id_exception);
        } else {
            options.put("productId", String.valueOf(productId));
            this.presenter.loadDetail(options);
        }
    }

    /**
     * Open customization settlement detail view
     */
    private void openSettlement() {
        Intent intent = new Intent(CustomizationFurnitureDetailActivity.this, CustomizationSettlementActivity.class);
        // The settlement screen gets the same product id; the button that leads here is only
        // visible after a detail has been shown.
        intent.putExtra("productId", productId);
        CustomizationFurnitureDetailActivity.this.startActivity(intent);
    }

    private void updateToolbarAlpha(float rate) {
        // At the very top the shadowed arrow stays readable over the banner; any other rate
        // restores the saved icon.
        if (rate == 0) {
            this.toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_with_shadow);
        } else {
            this.toolbar.setNavigationIcon(this.navigationIcon);
        }

        // Scale to 0..255 and clamp, since rate exceeds 1 once the page scrolls past the fade
        // distance.
        rate = rate * 255;
        int alpha = (int) (rate);
        if (alpha < 0) alpha = 0;
        if (alpha > 255) alpha = 255;
        int color = this.getResources().getColor(R.color.colorPrimary);
        // Keeps colorPrimary's RGB and varies only alpha, so the bar fades in; the title fades
        // from transparent to white in step.
        color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        this.toolbar.setBackgroundColor(color);
        // set text color;
        color = Color.argb(alpha, 255, 255, 255);
        this.tvTitle.setTextColor(color);
    }

    private void loadProductSkus(FurnitureDetailRequestBean bean) {
        Map<String, String> options = new HashMap<>();
        List<FurnitureDetailRequestBean.ECouponList> eCouponListList = bean.getECouponList();
        // Sends the first coupon's vendor SKU id when there is one; showFurnitureDetail only calls
        // this with a non-empty list.
        if (eCouponListList.size() > 0) {
            options.put("vendorSkuId", String.valueOf(eCouponListList.get(0).getVendorSkuId()));
        }

        options.put("vendorProductId", String.valueOf(bean.getProductId()));
        // Requests the first page of 20 sale records for this product.
        options.put("pageSize", "20");
        options.put("pageNo", "1");
        this.presenter.loadSaleInfo(options);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    //                            Event handler
    ////////////////////////////////////////////////////////////////////////////////////
    private void switchContent(int index) {
        // update content
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only one web view is attached at a time: index 0 shows the description, 1 the booking
        // text and rules, and any other index leaves the area empty.
        this.webContent.removeAllViews();
        if (index == 0) {
            this.webContent.addView(this.descriptionView, layoutParams);
        } else if (index == 1) {
            this.webContent.addView(this.webView, layoutParams);
        }
        // When the floating tab is showing, the reader is deep in the old content, so the page
        // jumps back to the last threshold. With unchanged heights the listener then hides the
        // floating tab, because scrollY equals the threshold rather than exceeding it.
        if (this.floatingTab.getVisibility() == View.VISIBLE) {
            this.scrollView.scrollTo(0, this.scrollThreshold);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        // Returns true for every item, handled or not; only the home arrow acts, by finishing the
        // activity.
        return true;
    }

    @OnClick({R.id.btn_buy, R.id.empty_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                openSettlement();
                break;
            case R.id.empty_layout:
                // Tapping the empty layout retries the whole detail load.
                loadProductDetail();
                break;
            default:
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    //                            Inherit from FurnitureDetailView
    ////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void showFurnitureDetail(FurnitureDetailRequestBean bean) {
        // hide empty layout
        this.emptyLayout.setVisibility(View.GONE);
        // show purchase button
        this.btnBuy.setVisibility(View.VISIBLE);

        // Sale info is requested only for items still on sale with at least one coupon entry; a
        // null list skips it.
        if (!bean.isSoldOut() && bean.getECouponList() != null && bean.getECouponList().size() > 0) {
            // load purchase info from server
            this.loadProductSkus(bean);
        }

        // set furniture name
        this.tvFurnitureName.setText(bean.getTitle());

        // set price
        this.tvPayPrice.setText(this.getString(R.string.rmb_symbol) + " " + bean.getSalePrice());
        this.tvOriginalPrice.setText(this.getString(R.string.rmb_symbol) + " " + bean.getOriPrice());
        // OR-ing the flag strikes through the original price while keeping the paint's existing
        // flags.
        this.tvOriginalPrice.getPaint().setFlags(this.tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // set discount
        this.tvDiscount.setText(bean.getDiscount());

        // init banner view pager adapter
        List<String> imgList = bean.getListImg();


        // A null image list gives an indicator of length 0; the adapter still receives the list as
        // is.
        int count = 0;
        if (imgList != null) {
            count = imgList.size();
        }
        this.vpIndicator.setLength(count);
        this.imageAdapter = new BannerPagerAdapter(this, imgList);
        this.viewPager.setAdapter(this.imageAdapter);

        boolean soldOut = bean.isSoldOut();
        // A sold-out item keeps the buy button visible but disabled, with the sold-out overlay
        // shown.
        this.btnBuy.setEnabled(!soldOut);
        if (soldOut) {
            this.soldOutView.setVisibility(View.VISIBLE);
        } else {
            this.soldOutView.setVisibility(View.GONE);
        }

        // set content
        this.descriptionView.setMargins(10, 10);
        this.descriptionView.setData(bean.getDescription());

        // Joins the booking description and return rules with a line break into one HTML page for
        // the second tab.
        this.webView.loadDataWithBaseURL("", bean.getBookDesc() + "<br/>" + bean.getBackRules(), "text/html", "UTF-8", "");
    }

    @Override
    public void showError(String message) {
        // alert message and hide purchase button then show empty layout
        ToastUtils.showToast(message);
        // Showing the empty layout and hiding buy lets the user tap to retry.
        this.showEmptyState();
    }

    @Override
    public void showProgress(boolean isSuccess, int restNum) {

        // Remaining inventory is shown only on success, formatted with restNum; otherwise the text
        // is hidden and cleared.
        if (isSuccess) {
            tvRestInventory.setVisibility(View.VISIBLE);
            tvRestInventory.setText(String.format(getString(R.string.customization_settlement_leaving), restNum));
        } else {
            tvRestInventory.setVisibility(View.GONE);
            tvRestInventory.setText("");
        }
    }

    @Override
    public void showStatus(int msgId) {
        // Status ids go through showError, so each one also brings up the empty retry state.
        showError(getString(msgId));
    }

    public void showEmptyState() {
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.btnBuy.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Delegates to the base activity's showLoading2; showContent likewise uses hideLoading2.
        this.showLoading2();
    }

    @Override
    public void showContent() {
        this.hideLoading2();
    }
}
