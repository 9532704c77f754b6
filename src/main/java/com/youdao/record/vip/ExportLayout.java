/*
 * Lays out the export sheet as four stacked rows (audio, text, subtitle and cancel) with a thin
 * grey divider under each of the first three. Each row is a text view built by createButton, which
 * binds a label and the action run on tap. Each export action reads the entity set through
 * setEntity at the moment it runs. The subtitle action builds a .srt file from the entity's
 * segments and shares it. dismissCallback stays a no-op until setDismissCallback replaces it.
 */
package com.youdao.record.vip;

import aa.Checks;
import aa.LambdaBase;
import aa.Strings;
import aa.ViewHelper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import c4.CollectionUtils;

import i9.CancelAction;
import i9.LabelAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import o8.AudioEntity;
import o8.SegmentFormatter;

import o9.IndexedPair;
import o9.Unit;

import p9.IterableUtils;
import p9.TextJoiner;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z5.ImageFactory;

import z9.Function0;

public final class ExportLayout extends ViewGroup {
    public static final int defaultType = 0;
    public final AppCompatTextView audioButton;
    public final AppCompatTextView cancelButton;
    /**
     * There are three dividers, one under each of the first three rows.
     */
    public final View[] dividers;
    public AudioEntity entity;
    public final AppCompatTextView srtButton;
    public final AppCompatTextView txtButton;
    public Function0<Unit> dismissCallback = EmptyCallback.INSTANCE;

    public ExportLayout(Context context) {
        super(context);
        Checks.checkNotNullParameter(context, "context");
        // The actions receive this layout rather than the entity, so they use whichever entity is
        // set when the row is tapped.
        this.audioButton = this.createButton(R.string.export_audio, new ExportAudioAction(context, this));
        this.txtButton = this.createButton(R.string.export_txt, new ExportTxtAction(context, this));
        this.srtButton = this.createButton(R.string.export_srt, new ExportSrtAction());
        AppCompatTextView cancelView = this.createButton(R.string.action_cancel, CancelAction.INSTANCE);
        // Only the cancel row is recoloured, in the brand colour.
        cancelView.setTextColor(ViewHelper.getColor((View) cancelView, R.color.brand));
        this.cancelButton = cancelView;
        this.dividers = new View[]{this.createDivider(), this.createDivider(), this.createDivider()};
    }

    public final View createDivider() {
        // A 0.5 dp full-width line in #D6D6D6, added straight to this layout.
        int height = ViewHelper.dpToPx(0.5d);
        View view = new View(this.getContext());
        view.setLayoutParams(new MarginLayoutParams(-1, height));
        view.setBackgroundColor(Color.parseColor("#D6D6D6"));
        this.addView(view);
        return view;
    }

    public final AppCompatTextView createButton(int textRes, Function0 action) {
        // Every row is built the same way. LabelAction receives the label, this layout and the tap
        // action.
        return CollectionUtils.createTextView((ViewGroup) this, -1, ViewHelper.dpToPx(60), new LabelAction(textRes, this, action), 4);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are stacked by the previous row's bottom edge, so moving or resizing one row shifts
        // every row below it.
        ViewHelper.moveTo((View) this.audioButton, 0, 0);
        ViewHelper.moveTo((View) this.txtButton, 0, this.audioButton.getBottom());
        ViewHelper.moveTo((View) this.srtButton, 0, this.txtButton.getBottom());
        ViewHelper.moveTo((View) this.cancelButton, 0, this.srtButton.getBottom());
        // each divider sits below the n-th button row
        int index = 0;
        // Example: if the audio row measures 180 px, the dividers land at 180, 360 and 540 px.
        // These match the row edges only while every row has that same height.
        for (View it : this.dividers) {
            index++;
            ViewHelper.moveTo(it, 0, this.audioButton.getMeasuredHeight() * index);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the sum of every child's height with margins, dividers included.
        Iterator<View> iterator = ViewExtensions.children((ViewGroup) this).iterator();
        int sum = 0;
        while (iterator.hasNext()) {
            sum += ViewHelper.heightWithMargins(iterator.next());
        }
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        // resolveSize keeps the sum under an UNSPECIFIED spec, caps it at the spec size under
        // AT_MOST, and takes the spec size under EXACTLY.
        this.setMeasuredDimension(widthMeasureSpec, resolveSize(sum, heightMeasureSpec));
    }

    public final void setDismissCallback(Function0<Unit> callback) {
        Checks.checkNotNullParameter(callback, "callback");
        this.dismissCallback = callback;
    }

    public final void setEntity(AudioEntity entity) {
        this.entity = entity;
    }

    private final class ExportSrtAction extends LambdaBase implements Function0 {
        ExportSrtAction() {
            super(0);
        }

        @Override
        public final Object invoke() {
            ExportLayout layout = ExportLayout.this;
            Context context = layout.getContext();
            Checks.checkNotNullExpressionValue(context, "context");
            AudioEntity entity = layout.entity;
            // The file name is built from the entity's name, or from null when there is no entity,
            // plus .srt.
            String fileName = Strings.buildFileName(new StringBuilder(), entity != null ? entity.name : null, ".srt");
            String content;
            if (entity != null) {
                Iterable segments = entity.segments;
                if (segments != null) {
                    // Each segment is paired with its zero-based position, and SegmentFormatter
                    // receives the pair.
                    ArrayList list = new ArrayList<>(IterableUtils.sizeOrDefault(segments));
                    int index = 0;
                    for (Object segment : segments) {
                        int next = index + 1;
                        // index turns negative only after wrapping past Integer.MAX_VALUE, and
                        // that case throws instead of pairing a wrong index.
                        if (index < 0) {
                            throw new ArithmeticException("Index overflow has happened.");
                        }
                        list.add(new IndexedPair(index, segment));
                        index = next;
                    }
                    // Example: segments a, b, c become (0,a), (1,b), (2,c), each formatted by
                    // SegmentFormatter and joined with a blank line between them.
                    content = TextJoiner.join(list, "\n\n", SegmentFormatter.INSTANCE, 30);
                } else {
                    // An entity without segments gives an empty file body. No entity at all passes
                    // null content.
                    content = "";
                }
            } else {
                content = null;
            }
            // The file is written and then shared through the layout's context. The srt export
            // event is logged only after sharing.
            File file = ViewExtensions.createExportFile(context, fileName, content);
            Context shareContext = layout.getContext();
            Checks.checkNotNullExpressionValue(shareContext, "context");
            ViewExtensions.shareFile(shareContext, file);
            ImageFactory.logEvent("filespage_export_type", "srt", null, 28);
            return Unit.INSTANCE;
        }
    }

    /**
     * Does nothing and returns Unit. It is the starting value of dismissCallback.
     */
    public static final class EmptyCallback extends LambdaBase implements Function0 {
        public static final EmptyCallback INSTANCE = new EmptyCallback();

        public EmptyCallback() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return Unit.INSTANCE;
        }
    }
}
