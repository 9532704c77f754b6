/*
 * Shows the privacy policy and the terms in two WebViews under a back button, with two tab labels
 * over a gray background view that switch between them. privacySelected decides which WebView
 * starts visible. After that, selectTab, called from the tab clicks, swaps the fonts and the
 * visibility. onMeasure sizes the background to the tabs' combined width and gives the WebViews
 * the height below the back button. onLayout lines up the bottom edges of the background and the
 * back button, then positions only the visible WebView.
 */
package com.youdao.record.more.ui;

import aa.Checks;
import aa.LambdaBase;
import aa.ViewExt;
import aa.ViewHelper;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import b8.ButtonHelper;

import c4.CollectionUtils;

import e8.AppInfo;

import l8.App;

import o0.ViewState;
import o0.ViewStates;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z5.ImageFactory;

import z9.Function1;

import java.util.List;
import java.util.WeakHashMap;

public final class PrivacyLayout extends ViewGroup {

    public final AppCompatImageView backButton;
    public final AppCompatTextView termsTab;
    public final View dividerView;

    public final WebView privacyWebView;
    public final WebView termsWebView;
    public final AppCompatTextView privacyTab;

    /**
     * Final and set to true before the WebViews are built. selectTab never changes it, so it only
     * decides which WebView starts visible.
     */
    public final boolean privacySelected;

    public PrivacyLayout(Context context) {
        super(context);
        Checks.checkParameter(context, "context");
        // Must be assigned before the WebView setup callbacks run, since they read it to choose
        // each view's initial visibility.
        this.privacySelected = true;
        this.backButton = ImageFactory.imageView(this);

        // Builds the gray background by hand with width -2 (WRAP_CONTENT) and the tabs' 36 dp
        // height. It is added before the tabs, so default drawing order paints it beneath them.
        // onMeasure later forces its width.
        Context context2 = getContext();
        int dpToPx = ViewHelper.dpToPx(36);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-2, dpToPx);
        View view = new View(context2);
        view.setLayoutParams(layoutParams);
        ViewExt.setBackground(view, ViewHelper.dpToPxF(6), 0, null, ViewHelper.color(view, R.color.background_gray), 6);
        addView(view);
        this.dividerView = view;

        // Both tabs are 36 dp high, the same as the background view, so they cover it exactly in
        // height.
        this.privacyTab = CollectionUtils.textViewWith(this, -2, ViewHelper.dpToPx(36), PrivacyTabTextStyle.INSTANCE, 4);
        this.termsTab = CollectionUtils.textViewWith(this, -2, ViewHelper.dpToPx(36), TermsTabTextStyle.INSTANCE, 4);

        // Applies the shared WebSettings and loads privacy_url. On API 23 and above it also calls
        // ViewStates.Api23.setMode with 1 before choosing the visibility.
        final class PrivacyWebSetup extends LambdaBase implements Function1 {
            public PrivacyWebSetup() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                WebView webView = (WebView) o;
                Checks.checkParameter(webView, "$this$webView");
                WebSettings settings = webView.getSettings();
                Checks.checkExpression(settings, "settings");
                PrivacyLayout layout = PrivacyLayout.this;
                PrivacyLayout.applyWebSettings(layout, settings);
                webView.loadUrl(ViewHelper.getString(webView, R.string.privacy_url));
                WeakHashMap<View, ViewState> weakHashMap = ViewStates.tags;
                if (Build.VERSION.SDK_INT >= 23) {
                    ViewStates.Api23.setMode(webView, 1);
                }
                // 0 is View.VISIBLE and 8 is View.GONE. With privacySelected true, this view
                // starts visible and the terms view starts gone.
                webView.setVisibility(layout.privacySelected ? 0 : 8);
                return Unit.INSTANCE;
            }
        }
        this.privacyWebView = CollectionUtils.webViewWith(this, new PrivacyWebSetup());

        final class TermsWebSetup extends LambdaBase implements Function1 {
            public TermsWebSetup() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                WebView webView = (WebView) o;
                Checks.checkParameter(webView, "$this$webView");
                WebSettings settings = webView.getSettings();
                Checks.checkExpression(settings, "settings");
                PrivacyLayout layout = PrivacyLayout.this;
                PrivacyLayout.applyWebSettings(layout, settings);
                webView.loadUrl(ViewHelper.getString(webView, R.string.terms_url));
                WeakHashMap<View, ViewState> weakHashMap = ViewStates.tags;
                if (Build.VERSION.SDK_INT >= 23) {
                    ViewStates.Api23.setMode(webView, 1);
                }
                webView.setVisibility(!layout.privacySelected ? 0 : 8);
                return Unit.INSTANCE;
            }
        }
        this.termsWebView = CollectionUtils.webViewWith(this, new TermsWebSetup());

        final class PrivacyTabClick extends LambdaBase implements Function1 {
            public PrivacyTabClick() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                Checks.checkParameter((View) o, "it");
                PrivacyLayout.this.selectTab(true);
                return Unit.INSTANCE;
            }
        }
        // Privacy passes true and terms passes false. After construction, selectTab is the only
        // code here that changes either WebView's visibility.
        ButtonHelper.setOnClick(this.privacyTab, new PrivacyTabClick());

        final class TermsTabClick extends LambdaBase implements Function1 {
            public TermsTabClick() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                Checks.checkParameter((View) o, "it");
                PrivacyLayout.this.selectTab(false);
                return Unit.INSTANCE;
            }
        }
        ButtonHelper.setOnClick(this.termsTab, new TermsTabClick());
    }

    /**
     * Static entry point through which both WebView setup callbacks reach the private
     * setupWebSettings.
     */
    public static final void applyWebSettings(PrivacyLayout layout, WebSettings webSettings) {
        layout.setupWebSettings(webSettings);
    }

    /**
     * Any failure, including the checked NameNotFoundException that getPackageInfo can throw, is
     * rethrown unchecked from the catch block.
     */
    private final void setupWebSettings(WebSettings webSettings) {
        try {
            // 2 is WebSettings.LOAD_NO_CACHE, so pages are loaded from the network instead of the
            // cache.
            webSettings.setCacheMode(2);
            StringBuilder sb = new StringBuilder();
            // The user agent becomes the default string plus " Scanner#" and the versionCode. With
            // version code 120 it ends in " Scanner#120".
            sb.append(webSettings.getUserAgentString());
            sb.append(" Scanner#");
            App app = App.instance;
            Context context = App.ApplicationHolder.get();
            List<String> list = AppInfo.aliases;
            sb.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            webSettings.setUserAgentString(sb.toString());
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSaveFormData(false);
            webSettings.setSupportZoom(false);
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // This later call overrides setSupportZoom(false) above, so zoom support ends up on
            // while the built-in zoom controls stay off.
            webSettings.setSupportZoom(true);
            webSettings.setDatabaseEnabled(false);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
        } catch (Throwable th) {
            // rethrow never returns. The throw keyword only tells the compiler that this path
            // ends.
            throw rethrow(th);
        }
    }

    /**
     * true shows the privacy page, makes its tab semibold, sets the terms tab to normal and hides
     * the terms WebView. false does the reverse.
     */
    public final void selectTab(boolean z) {
        ViewExtensions.setFont(this.privacyTab, z ? R.font.gilroy_semibold : R.font.gilroy_normal);
        ViewExtensions.setFont(this.termsTab, z ? R.font.gilroy_normal : R.font.gilroy_semibold);
        WebView webView = this.privacyWebView;
        webView.setVisibility(z ? 0 : 8);
        WebView webView2 = this.termsWebView;
        webView2.setVisibility(z ? 8 : 0);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        View backView = this.backButton;
        View leftTab = this.privacyTab;
        View rightTab = this.termsTab;
        ViewGroup.LayoutParams backLayoutParams = backView.getLayoutParams();
        boolean privacyVisible = false;
        if (!(backLayoutParams instanceof ViewGroup.MarginLayoutParams)) {
            backLayoutParams = null;
        }
        ViewGroup.MarginLayoutParams backMargins = (ViewGroup.MarginLayoutParams) backLayoutParams;
        int backLeftMargin = backMargins != null ? backMargins.leftMargin : 0;
        ViewGroup.LayoutParams layoutParams2 = backView.getLayoutParams();
        if (!(layoutParams2 instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams2 = null;
        }
        ViewGroup.MarginLayoutParams backMargins2 = (ViewGroup.MarginLayoutParams) layoutParams2;
        ViewHelper.layoutAt(backView, backLeftMargin, backMargins2 != null ? backMargins2.topMargin : 0, 8388611);

        // pivotPoint is the back button's top plus its height. Subtracting the background's height
        // lines up the two bottom edges: a back button at top 24 with height 48 and a 36 px
        // background give a background top of 36.
        int pivotPoint = backView.getTop() + ViewHelper.heightOf(backView);
        View div = this.dividerView;
        int dividerTop = pivotPoint - ViewHelper.heightOf(div);
        int dividerLeft = ViewHelper.widthOf(backView);
        ViewHelper.layoutAt(div, dividerLeft, dividerTop, 1);
        // The left tab starts at the left edge of the background, at the same top.
        ViewHelper.moveTo(leftTab, div.getLeft(), dividerTop);

        // Left to right, the right tab starts at the left tab's right edge. Right to left, it
        // starts at the parent's measured width minus the left tab's left, e.g. 1080 - 300 = 780.
        // It becomes 0 when the parent is not a ViewGroup, since the fallback subtracts
        // leftTab.getLeft() from itself.
        int rightTabLeft;
        if (ViewHelper.isRtl(leftTab)) {
            ViewParent parent = leftTab.getParent();
            if (!(parent instanceof ViewGroup)) {
                parent = null;
            }
            ViewGroup parentGroup = (ViewGroup) parent;
            rightTabLeft = (parentGroup != null ? parentGroup.getMeasuredWidth() : leftTab.getLeft()) - leftTab.getLeft();
        } else {
            rightTabLeft = leftTab.getRight();
        }

        ViewHelper.moveTo(rightTab, rightTabLeft, dividerTop);

        // Only the visible WebView is positioned, at x 0 directly under the back button's bottom.
        // The gone one is skipped.
        if (this.privacyWebView.getVisibility() == 0) {
            privacyVisible = true;
        }
        if (privacyVisible) {
            ViewHelper.layoutAt(this.privacyWebView, 0, backView.getBottom(), 8388611);
        } else {
            ViewHelper.moveTo(this.termsWebView, 0, backView.getBottom());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppCompatImageView back = this.backButton;
        AppCompatTextView privacy = this.privacyTab;
        AppCompatTextView terms = this.termsTab;
        measureChild(back, widthMeasureSpec, heightMeasureSpec);
        measureChild(privacy, widthMeasureSpec, heightMeasureSpec);
        measureChild(terms, widthMeasureSpec, heightMeasureSpec);
        // 1073741824 is MeasureSpec.EXACTLY, so the background gets exactly the two tabs' combined
        // width, e.g. 200 + 240 = 440 px.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(ViewHelper.widthOf(privacy) + ViewHelper.widthOf(terms), 1073741824);
        measureChild(this.dividerView, widthSpec, heightMeasureSpec);
        int totalVerticalPadding = ViewHelper.totalHeight(back);
        // The back button's total height is passed as heightUsed, so each WebView is measured for
        // the space below it. measureChildWithMargins requires MarginLayoutParams on the WebViews.
        measureChildWithMargins(this.privacyWebView, widthMeasureSpec, 0, heightMeasureSpec, totalVerticalPadding);
        int totalVerticalPadding2 = ViewHelper.totalHeight(back);
        measureChildWithMargins(this.termsWebView, widthMeasureSpec, 0, heightMeasureSpec, totalVerticalPadding2);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }
}
