/*
 * Builds the language picker for an imported recording as one rounded panel stacking a title, a
 * list of five languages, a divider and a confirm button. LanguageDialog.show puts the panel in an
 * AlertDialog. Pressing confirm dismisses the dialog, reads the language at the adapter's
 * selectedPosition and prepares a MediaPlayer on the given Uri. The choice and the caller's
 * callback then go to LanguagePreparedListener. onMeasure gives the list whatever height the title
 * and button leave, and onLayout stacks the children top to bottom in that order.
 */
package com.youdao.record.utils;

import aa.Checks;
import aa.LambdaBase;
import aa.ObjectRef;
import aa.ViewExt;
import aa.ViewHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.v_2;

import b8.ButtonHelper;

import c4.CollectionUtils;

import com.youdao.record.home.ActivityLayoutHolder;
import com.youdao.record.home.MainActivity;
import com.youdao.record.home.ToastView;

import h9.LanguageItem;
import h9.LanguageModel;
import h9.LanguagePreparedListener;
import h9.LanguageViewHolder;

import java.util.List;

import o9.Unit;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z5.ImageFactory;

import z9.Function1;
import z9.Function2;

public final class LangSelectLayout extends ViewGroup {
    public final LanguageAdapter adapter;
    public final AppCompatTextView confirmView;
    public final View dividerView;
    public final RecyclerView listView;
    public final ColorStateList textColors;
    public final AppCompatTextView titleView;

    public static final class LanguageDialog {

        /**
         * callback is not called here. It is handed, with the chosen language and the context, to
         * the prepared listener once the user confirms.
         */
        public static void show(final Context context, final Uri uri, final Function2 callback) {
            // The confirm action is built before the dialog exists, so it reaches the dialog
            // through this holder, which is filled once the dialog is created.
            final ObjectRef dialogRef = new ObjectRef();
            final LangSelectLayout layoutView = new LangSelectLayout(context);
            final class ConfirmAction extends LambdaBase implements Function1 {
                ConfirmAction() {
                    super(1);
                }

                @Override
                public final Object invoke(Object it) {
                    View view = (View) it;
                    Checks.checkNotNullParameter(view, "it");
                    // The null check skips dismissal if the holder has not been filled yet.
                    Dialog dialog = (AlertDialog) dialogRef.element;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    LanguageAdapter adapter = layoutView.adapter;
                    // selectedPosition starts at 0, so unless another row is chosen, the first
                    // listed language, Chinese Simplified, is used.
                    LanguageItem selectedItem = (LanguageItem) adapter.d.f.get(adapter.selectedPosition);
                    MediaPlayer player = new MediaPlayer();
                    try {
                        player.setDataSource(context, uri);
                        player.prepareAsync();
                    } catch (Exception e) {
                        ViewHelper.showToast(layoutView, R.string.upload_failed);
                        ImageFactory.logEvent("file_upload_failed", e.toString(), null, 28);
                    }
                    // the transcription starts once the audio has been prepared
                    player.setOnPreparedListener(new LanguagePreparedListener(selectedItem, context, callback));
                    return Unit.INSTANCE;
                }
            }
            ButtonHelper.setClickAction(layoutView.confirmView, new ConfirmAction());
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView((View) layoutView).create();
            Dialog dialog2 = dialog;
            dialogRef.element = dialog;
            if (dialog2 != null) {
                dialog2.show();
            }
            // Logged every time the picker is opened.
            ImageFactory.logEvent("transcription_language_box_show", null, null, 30);
        }
    }

    /**
     * Adapter over the language rows. selectedPosition survives rebinding because the row matching
     * it is clicked again whenever it is bound.
     */
    public final class LanguageAdapter extends v_2 {
        public View selectedView;
        public int selectedPosition;
        private final Context context;

        LanguageAdapter(LanguageModel diffCallback, Context context) {
            super(diffCallback);
            this.context = context;
        }

        @Override
        public final RecyclerView.ViewHolder l(RecyclerView parent, int viewType) {
            Checks.checkNotNullParameter(parent, "parent");
            LangSelectLayout layout = LangSelectLayout.this;
            return new LanguageViewHolder(CollectionUtils.createTextView(layout, -1, 0, new LanguageItemStyle(layout), 2));
        }

        @Override
        public final void j(RecyclerView.ViewHolder holder, final int position) {
            LanguageViewHolder vh = (LanguageViewHolder) holder;
            // A new click action carrying the bound position is attached on every bind, so a
            // recycled row never keeps the position of the row it showed before.
            ButtonHelper.setClickAction(vh.textView, new LanguageClickAction(this, position, LangSelectLayout.this, this.context));
            vh.textView.setText(((LanguageItem) d.f.get(position)).name);
            // re-select the remembered language when its row is bound again
            if (this.selectedPosition == position) {
                vh.a.performClick();
            }
        }
    }

    public LangSelectLayout(Context context) {
        super(context);
        Checks.checkNotNullParameter(context, "context");
        final LangSelectLayout layoutView = this;
        this.titleView = CollectionUtils.createTextView(layoutView, 0, 0, SelectLanguageTextStyle.INSTANCE, 7);
        // A half-dp divider whose width of -1 (MATCH_PARENT) spans the whole panel.
        int dividerHeight = ViewHelper.dpToPx(0.5);
        View divider = new View(getContext());
        divider.setLayoutParams(new MarginLayoutParams(-1, dividerHeight));
        divider.setBackgroundColor(ViewHelper.getColor(divider, R.color.divider));
        addView(divider);
        this.dividerView = divider;
        this.confirmView = CollectionUtils.createTextView(layoutView, 0, 0, ConfirmTextStyle.INSTANCE, 7);
        // There are two colours keyed on one view state: brand when the state is set, the
        // headline-3 text colour when it is not. getTextColorStateList exposes them.
        this.textColors = new ColorStateList(new int[][]{new int[]{16842913}, new int[]{-16842913}}, new int[]{ViewHelper.getColor(layoutView, R.color.brand), ViewHelper.getColor(layoutView, R.color.text_headline_3)});
        this.adapter = new LanguageAdapter(new LanguageModel(), context);
        final class ListSetup extends LambdaBase implements Function1 {
            ListSetup() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                RecyclerView view = (RecyclerView) obj;
                Checks.checkNotNullParameter(view, "$this$recyclerView");
                // Five languages appear in this order: Chinese Simplified, English, Japanese,
                // Korean, Spanish. The last argument is the code string carried with each item.
                LanguageItem ch = new LanguageItem(4, "Chinese Simplified (中文简体)", "zh-CHS");
                LanguageItem en = new LanguageItem(3, "English (English)", "en");
                LanguageItem ja = new LanguageItem(1, "Japanese (日本語)", "ja");
                LanguageItem ko = new LanguageItem(1, "Korean (한국어)", "ko");
                LanguageItem es = new LanguageItem(1, "Spanish (Española)", "es");
                // Adds 10 dp of space below the last row.
                view.setPadding(0, 0, 0, ViewHelper.dpToPx(10));
                view.setAdapter(layoutView.adapter);
                // Mode 2 is View.OVER_SCROLL_NEVER, so the list shows no overscroll effect.
                view.setOverScrollMode(2);
                List languagesSorted = CollectionUtils.listOf(new LanguageItem[]{ch, en, ja, ko, es});
                layoutView.adapter.r(languagesSorted);
                return Unit.INSTANCE;
            }
        }
        this.listView = CollectionUtils.createRecyclerView(layoutView, -2, new ListSetup(), 5);
        // Gives the panel a 12 dp corner radius.
        ViewExt.setRoundedBackground(this, ViewHelper.dpToPxFloat(12), 0, null, -1, 6);
        // -1 by -1 asks the parent for its full width and height.
        setLayoutParams(new LayoutParams(-1, -1));
        // On phones only, MainActivity's layoutHolder is passed to ToastView.ToastPresenter.show
        // when it is a ViewGroup. Any other context or holder type passes null.
        if (!CollectionUtils.isTablet(context)) {
            ActivityLayoutHolder holder;
            int i = ToastView.defaultValue;
            MainActivity mainActivity = context instanceof MainActivity ? (MainActivity) context : null;
            if (mainActivity == null) {
                holder = null;
            } else {
                holder = mainActivity.layoutHolder;
            }
            ToastView.ToastPresenter.show(holder instanceof ViewGroup ? holder : null);
        }
    }

    public final ColorStateList getTextColorStateList() {
        return this.textColors;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The title goes at the top, the list directly under it and the confirm button under the
        // list, each placed from the bottom edge of the one before.
        ViewHelper.layoutChild(this.titleView, 0, 0, 1);
        ViewHelper.moveTo((View) this.listView, 0, this.titleView.getBottom());
        ViewHelper.layoutChild((View) this.confirmView, 0, this.listView.getBottom(), 1);
        AppCompatTextView appCompatTextView = this.confirmView;
        // The divider is moved last because it needs the confirm button's final top, so it lands
        // as a line just above the button.
        ViewHelper.moveTo(this.dividerView, 0, appCompatTextView.getTop());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i = widthMeasureSpec;
        int i2 = heightMeasureSpec;
        // Title, confirm and divider are measured first, because the list's share depends on their
        // heights.
        measureChildWithMargins(this.titleView, i, 0, i2, 0);
        measureChildWithMargins(this.confirmView, i, 0, i2, 0);
        measureChildWithMargins(this.dividerView, i, 0, i2, 0);
        // the list gets the height left over by the title and the confirm button
        int i4 = ViewHelper.heightWithMargins(this.titleView) + ViewHelper.heightWithMargins(this.confirmView);
        measureChildWithMargins(this.listView, i, 0, i2, i4);
        // Example: a 80 px title plus a 60 px confirm button use 140 px, so a 500 px list makes
        // the panel 640 px tall. The divider's height is not added.
        setMeasuredDimension(i, this.listView.getMeasuredHeight() + i4);
    }
}
