// Stand-in for the Android PDF viewer library (com.github.barteksc.pdfviewer), which renders on
// native pdfium: a plain view that takes the document, counts its pages and reports the first
// page through the page-change listener. It draws no page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends FrameLayout {
    /**
     * Counts page objects in the raw bytes, so pages packed in compressed object streams are
     * missed, unlike pdfium.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(() -> getContext().getContentResolver().openInputStream(uri));
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> new FileInputStream(file));
    }

    public int getPageCount() {
        return pageCount;
    }

    interface Source {
        InputStream open() throws IOException;
    }

    public class Configurator {
        private final Source source;
        private OnPageChangeListener onPageChangeListener;

        Configurator(Source source) {
            this.source = source;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        /** Reads the document and reports its first page; a document that can't be read has none. */
        public void load() {
            pageCount = 0;
            try (InputStream in = source.open()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                Matcher m = PAGE.matcher(out.toString("ISO-8859-1"));
                while (m.find()) pageCount++;
            } catch (IOException | RuntimeException e) {
                return;
            }
            if (onPageChangeListener != null && pageCount > 0) onPageChangeListener.onPageChanged(0, pageCount);
        }
    }
}
