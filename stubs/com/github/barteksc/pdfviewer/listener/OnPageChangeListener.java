// Stand-in for the Android PDF viewer library (com.github.barteksc.pdfviewer), which renders on
// native pdfium: the page-change callback its callers pass.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
