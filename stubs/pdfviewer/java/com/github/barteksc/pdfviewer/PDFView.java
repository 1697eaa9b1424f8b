package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PDF view of com.github.barteksc:android-pdf-viewer (not served in a form that runs here; its
 * renderer is native code for devices). It reads the document it is given, counts its page objects and shows
 * one plain placeholder view a page ("Page 1 / 3"). Nothing is rendered.
 */
public class PDFView extends LinearLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** Loads a document given as a stream; load() reads it off the main thread, then shows its pages. */
    public class Configurator {
        private final InputStream stream;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public void load() {
            removeAllViews();
            if (stream == null) {
                return;
            }
            new Thread(() -> {
                int pages = 0;
                try (InputStream in = stream) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    in.transferTo(bytes);
                    String text = bytes.toString(StandardCharsets.ISO_8859_1.name());
                    if (text.startsWith("%PDF-")) {
                        Matcher matcher = PAGE.matcher(text);
                        while (matcher.find()) {
                            pages++;
                        }
                    }
                } catch (Exception e) {
                    pages = 0;
                }
                int count = pages;
                new Handler(Looper.getMainLooper()).post(() -> showPages(count));
            }).start();
        }
    }

    private void showPages(int count) {
        for (int i = 1; i <= count; i++) {
            TextView page = new TextView(getContext());
            page.setText("Page " + i + " / " + count);
            page.setPadding(16, 48, 16, 48);
            page.setBackgroundColor(0xFFFFFFFF);
            page.setTextColor(0xFF000000);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 8, 0, 8);
            addView(page, params);
        }
    }
}
