/*
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer), which no
 * registry serves. fromFile(file)...load() renders every page with the platform PdfRenderer into
 * bitmaps shown one under the other (or side by side with swipeHorizontal) in a scrolling view.
 * Password-protected files are not supported by PdfRenderer: they go to onPageError.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends FrameLayout {

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean swipeHorizontal;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * The password is ignored, so encrypted files fail into onPageError; AndroidPdfViewer
         * passes it on to open them.
         */
        public Configurator password(String password) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * Ignored here, as is enableDoubletap; in AndroidPdfViewer they turn swiping and
         * double-tap zoom on or off.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        /**
         * Renders every page at once on the calling thread, whereas AndroidPdfViewer decodes in
         * the background and draws pages as they come into view.
         */
        public void load() {
            show(this);
        }
    }

    private void show(Configurator config) {
        removeAllViews();
        LinearLayout pages = new LinearLayout(getContext());
        pages.setOrientation(config.swipeHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        ViewGroup scroller = config.swipeHorizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(pages);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int page = 0;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(config.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (page = 0; page < renderer.getPageCount(); page++) {
                try (PdfRenderer.Page pdfPage = renderer.openPage(page)) {
                    int height = Math.max(1, (int) ((long) width * pdfPage.getHeight() / Math.max(1, pdfPage.getWidth())));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (IOException | RuntimeException | LinkageError e) { // LinkageError: no native PDF renderer on this host
            if (config.onPageErrorListener != null) {
                config.onPageErrorListener.onPageError(page, e);
            }
            return;
        }
        final int target = config.defaultPage;
        final boolean horizontal = config.swipeHorizontal;
        final ViewGroup scrollView = scroller;
        final LinearLayout pageList = pages;
        if (target > 0 && target < pages.getChildCount()) {
            scroller.post(new Runnable() {
                @Override
                public void run() {
                    android.view.View child = pageList.getChildAt(target);
                    if (horizontal) {
                        scrollView.scrollTo(child.getLeft(), 0);
                    } else {
                        scrollView.scrollTo(0, child.getTop());
                    }
                }
            });
        }
    }
}
