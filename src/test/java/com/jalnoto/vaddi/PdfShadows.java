/*
 * Test shadows that let code which builds and previews a PDF run under Robolectric.
 * ShadowPdfDocument keeps each started page as a Canvas over a bitmap, and writeTo turns the text
 * each canvas recorded into a minimal PDF with one page object and one content stream per page.
 * ShadowPdfRenderer reads such a file back only for its /MediaBox sizes. ShadowPage uses that list
 * to answer width and height, and paints a plain white bitmap on render.
 */
package com.jalnoto.vaddi;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric has no PDF engine (PdfDocument and PdfRenderer are native), so these shadows stand in for
 * it where a test draws a note: a page is a Canvas over a Bitmap; writeTo writes a real PDF, one page per
 * page, whose content holds the text drawn on it (as Robolectric's canvas records it, UTF-8 in Helvetica
 * strings, so readable in the file's bytes); PdfRenderer reads the pages' sizes back from such a file.
 */
public class PdfShadows {

    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        /**
         * Pages in the order startPage returned them, which writeTo keeps.
         */
        private final List<PdfDocument.Page> pages = new ArrayList<>();

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            // A real bitmap of the page size gives the canvas its dimensions; Robolectric's canvas
            // records each drawText call, which writeTo reads back.
            Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
            // Page's constructor is not public, so it is called by reflection with the canvas and
            // info that getCanvas and getInfo then return.
            PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    from(Canvas.class, canvas), from(PdfDocument.PageInfo.class, info));
            pages.add(page);
            return page;
        }

        /**
         * Nothing to do: the text history stays on the canvas until writeTo reads it.
         */
        @Implementation
        protected void finishPage(PdfDocument.Page page) {
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            List<Integer> offsets = new ArrayList<>();
            StringBuilder kids = new StringBuilder();
            // Object numbers are fixed: 1 catalog, 2 page tree, 3 font, then page i at 4 + 2i with
            // its content at 5 + 2i; two pages give Kids "4 0 R 6 0 R " and contents 5 and 7.
            for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
            write(pdf, "%PDF-1.4\n");
            object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
            object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
            object(pdf, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
            for (int i = 0; i < pages.size(); i++) {
                PdfDocument.PageInfo info = pages.get(i).getInfo();
                ShadowCanvas canvas = Shadow.extract(pages.get(i).getCanvas());
                StringBuilder text = new StringBuilder();
                // Each drawn string becomes one BT…ET block at its own font size and position.
                for (int t = 0; t < canvas.getTextHistoryCount(); t++) {
                    ShadowCanvas.TextHistoryEvent e = canvas.getDrawnTextEvent(t);
                    // PDF y runs up from the bottom, so the canvas y is flipped: on a 2100-high
                    // page, y 100 becomes 2000. Backslashes are escaped before parentheses so the
                    // escapes added for parentheses are not doubled.
                    text.append("BT /F1 ").append(e.paint.getTextSize()).append(" Tf ").append(e.x).append(' ')
                            .append(info.getPageHeight() - e.y).append(" Td (")
                            .append(e.text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj ET\n");
                }
                // /Length counts bytes, so the content is encoded first and its UTF-8 byte length
                // is used, not the string length.
                byte[] content = text.toString().getBytes(StandardCharsets.UTF_8);
                object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + info.getPageWidth() + " "
                        + info.getPageHeight() + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
                // The stream is written here rather than through object because its body is raw
                // bytes; its number is offsets.size() after adding, which is 5 + 2i.
                offsets.add(pdf.size());
                write(pdf, offsets.size() + " 0 obj\n<< /Length " + content.length + " >>\nstream\n");
                pdf.write(content);
                write(pdf, "endstream\nendobj\n");
            }
            // startxref must point at the xref keyword, so its offset is taken before that keyword
            // is written.
            int xref = pdf.size();
            // Entry 0 is the required free entry, hence a count of one more than the objects
            // written.
            write(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            // Each entry is exactly 20 bytes: a ten-digit offset, the generation, n and a
            // two-character line end.
            for (int offset : offsets) write(pdf, String.format("%010d 00000 n \n", offset));
            write(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
            // Built in memory first so every offset is known; the finished buffer goes to out in
            // one write.
            pdf.writeTo(out);
        }

        private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) throws IOException {
            // An object's number is its place in offsets counted from 1, so objects must be
            // written in number order.
            offsets.add(pdf.size());
            write(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
        }

        private static void write(ByteArrayOutputStream pdf, String s) throws IOException {
            // The structure text is ASCII; ISO-8859-1 gives one byte per character, so pdf.size()
            // stays a true byte offset.
            pdf.write(s.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        @RealObject PdfRenderer real;
        /**
         * Width and height of each page in file order; ShadowPage reads from it by index.
         */
        final List<int[]> sizes = new ArrayList<>();

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            FileInputStream in = new FileInputStream(input.getFileDescriptor());
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) data.write(buffer, 0, n);
            // Only MediaBox entries of the form [0 0 w h] with whole numbers match, and each match
            // counts as one page.
            Matcher box = Pattern.compile("/MediaBox \\[0 0 (\\d+) (\\d+)]").matcher(data.toString("ISO-8859-1"));
            while (box.find()) sizes.add(new int[] {Integer.parseInt(box.group(1)), Integer.parseInt(box.group(2))});
            // A file not starting with %PDF, or with no page sizes, throws IOException from the
            // constructor.
            if (!data.toString("ISO-8859-1").startsWith("%PDF") || sizes.isEmpty()) throw new IOException("not a PDF");
        }

        @Implementation
        protected int getPageCount() {
            return sizes.size();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // The constructor is reached by reflection, which runs ShadowPage's constructor with
            // this renderer and index.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, from(PdfRenderer.class, real), from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // An index past the page count throws from the list's get.
            size = ((ShadowPdfRenderer) Shadow.extract(renderer)).sizes.get(index);
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Nothing from the page is drawn: the bitmap is only filled white, so a preview has
            // the right size and no content.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
