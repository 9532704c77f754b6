/*
 * Handles the text export row. It opens a bottom sheet holding an ExportTxtLayout for the export
 * layout's current entity, gives that panel a DismissAction built on the sheet as its dismiss
 * callback, shows the sheet and logs the text export event.
 */
package com.youdao.record.vip;

import aa.Checks;
import aa.LambdaBase;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import i9.DismissAction;

import o8.AudioEntity;

import o9.Unit;

import z5.ImageFactory;

import z9.Function0;

public final class ExportTxtAction extends LambdaBase implements Function0 {
    public final Context context;
    public final ExportLayout layout;

    public ExportTxtAction(Context context, ExportLayout layout) {
        super(0);
        this.context = context;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        AudioEntity entity = this.layout.entity;
        Context context = this.context;
        Checks.checkNotNullParameter(context, "context");
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        ExportTxtLayout txtLayout = new ExportTxtLayout(context);
        // The entity is read at tap time, and a null entity is passed on unchanged.
        txtLayout.setEntity(entity);
        txtLayout.setDismissCallback(new DismissAction(dialog));
        dialog.setContentView(txtLayout);
        dialog.show();
        ImageFactory.logEvent("filespage_export_type", "text", null, 28);
        return Unit.INSTANCE;
    }
}
