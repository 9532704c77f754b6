/*
 * Opens the recording held by an ExportLayout when its audio export row is pressed. The bundled
 * example recording (kind 1) is first copied out of the raw resources into the app's external
 * audio folder, and that copy is opened. Any other recording is opened from its stored path.
 * Nothing is opened when the entity or its path is null. Each run logs the audio export event.
 */
package com.youdao.record.vip;

import aa.Checks;
import aa.LambdaBase;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import o8.AudioEntity;

import o9.Unit;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

import z5.ImageFactory;

import z9.Function0;

public final class ExportAudioAction extends LambdaBase implements Function0 {
    public final Context context;
    public final ExportLayout layout;

    public ExportAudioAction(Context context, ExportLayout layout) {
        super(0);
        this.layout = layout;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        AudioEntity entity = this.layout.entity;
        // kind 1 marks the bundled example. A null entity is never treated as the example.
        boolean isExample = entity != null && entity.kind == 1L;
        Context context = this.context;
        if (isExample) {
            // the bundled sample recording is copied out of the raw resources before it is opened
            Checks.checkNotNullParameter(context, "context");
            String path = context.getExternalFilesDir("audio") + "/example.mp3";
            InputStream input = context.getResources().openRawResource(R.raw.example);
            Checks.checkNotNullExpressionValue(input, "context.resources.openRawResource(R.raw.example)");
            File file;
            try {
                file = new File(path);
                // The copy is made only when example.mp3 is missing, so later exports reuse the
                // first copy.
                if (!file.exists()) {
                    OutputStream out = new FileOutputStream(file);
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    byte[] buf = new byte[1024];
                    while (true) {
                        int len = input.read(buf);
                        if (len == -1) {
                            break;
                        }
                        out.write(buf, 0, len);
                    }
                    input.close();
                    out.close();
                }
            } catch (IOException e) {
                // A failed copy leaves file null, and that null is what openFile receives.
                file = null;
            }
            ViewExtensions.openFile(context, file);
        } else if (entity != null) {
            String path = entity.path;
            if (path != null) {
                ViewExtensions.openFile(context, new File(path));
            }
        }
        ImageFactory.logEvent("filespage_export_type", "audio", null, 28);
        return Unit.INSTANCE;
    }
}
