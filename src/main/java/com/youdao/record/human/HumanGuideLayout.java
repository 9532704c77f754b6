/*
 * Lays out a guide row by hand, with an image at the start, a check button at the end, and a title
 * and description stacked between them. onMeasure sizes the image and the button first and passes
 * their combined width as used space, so the two texts are measured in what remains. The row's
 * height comes from the image. onLayout centres the button and the text block vertically and
 * places the description right under the title, so the title has to be laid out first.
 */
package com.youdao.record.human;

import aa.Checks;
import aa.ViewExt;
import aa.ViewHelper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import c4.CollectionUtils;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public final class HumanGuideLayout extends ViewGroup {
    /**
     * Children are created in field initialisers, which run after super(context) and before the
     * constructor body. Each is built by a helper that gets this layout and a shared style
     * singleton.
     */
    public final AppCompatImageView guideImage
            = CollectionUtils.imageView(this, 0, 0, GuideImageStyle.instance, 7);

    public final AppCompatTextView titleText
            = CollectionUtils.textView(this, 0, 0, TitleTextStyle.instance, 7);

    public final AppCompatTextView descriptionText
            = CollectionUtils.textView(this, 0, 0, DescriptionTextStyle.instance, 7);

    public final MaterialButton checkButton
            = ViewHelper.materialButton(this,
                ViewHelper.dp(68), ViewHelper.dp(32),
                CheckButtonStyle.instance, 4);

    public HumanGuideLayout(Context context) {
        super(context);

        Checks.checkNotNullParameter(context, "context");

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row takes the parent's full width and a
        // height from its content.
        setLayoutParams(new MarginLayoutParams(-1, -2));

        ViewExtensions.setMargins(this,
                ViewHelper.dp(16),
                0,
                ViewHelper.dp(16),
                ViewHelper.dp(12),
                2);

        ViewExt.setTextStyle(this, ViewHelper.sp(12), 0, null,
                ViewHelper.color(this, R.color.text_headline_1), 6);
    }

    public final MaterialButton getBtnCheck() {
        return checkButton;
    }

    // Margins of a child, or 0 when its layout params carry none.
    private static int leftMargin(View view) {
        LayoutParams params = view.getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).leftMargin : 0;
    }

    private static int topMargin(View view) {
        LayoutParams params = view.getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).topMargin : 0;
    }

    private static int rightMargin(View view) {
        LayoutParams params = view.getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).rightMargin : 0;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(guideImage, widthMeasureSpec, heightMeasureSpec);
        measureChild(checkButton, widthMeasureSpec, heightMeasureSpec);

        // This is the width already taken by the image with its left margin and the button with
        // its right margin. For example, values of 5, 48, 68 and 11 give 132, and the texts get
        // the rest less their own margins.
        int leftOffset = leftMargin(guideImage) + guideImage.getMeasuredWidth()
                + checkButton.getMeasuredWidth() + rightMargin(checkButton);

        measureChildWithMargins(titleText, widthMeasureSpec, leftOffset,
                heightMeasureSpec, 0);

        measureChildWithMargins(descriptionText, widthMeasureSpec, leftOffset,
                heightMeasureSpec, 0);

        int height = ViewHelper.measuredHeight(guideImage);

        setMeasuredDimension(
                widthMeasureSpec,
                View.resolveSize(height, heightMeasureSpec));
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewHelper.layoutAt(guideImage, leftMargin(guideImage),
                topMargin(guideImage), Gravity.START);

        ViewHelper.layoutAt(checkButton, rightMargin(checkButton),
                (b - t) / 2 - ViewHelper.halfMeasuredHeight(checkButton), Gravity.END);


        // The title's top is set so the two texts sit centred as one block. A row of 100 with a
        // title of 20 and a description of 16 gives (100 - 36) / 2 = 32.
        int y = (b - t
                - ViewHelper.measuredHeight(titleText)
                - ViewHelper.measuredHeight(descriptionText)) / 2;

        ViewHelper.layoutAt(titleText, ViewHelper.right(guideImage)
                        + leftMargin(titleText),
                y, Gravity.START);

        ViewHelper.layoutAt(descriptionText, ViewHelper.right(guideImage)
                        + leftMargin(descriptionText),
                titleText.getBottom() + topMargin(descriptionText),
                Gravity.START);
    }
}
