/*
 * An inline HTML view that paints its own fixed text instead of the text of its document element.
 * The text sits in one Segment whose offsets always run from zero to its length, and getText hands
 * out windows into that same array. Painting uses the glyph painter with a foreground color taken
 * lazily from the parent view's attributes and cached. Breaking returns the view itself, so the
 * text is never split across lines.
 */
package com.pelviren.bjnet.client;

import com.pelviren.java.XHTMLImageView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.Segment;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.html.InlineView;

/**
 * A view implementation to display a text with
 * a set of attributes. 
 */
public final class HtmlTextView extends InlineView {

    private Segment segment;
    private Color foreground;

    /**
     * Built once at class load by the XOR routine below and used as the message when getText is
     * asked for an out-of-range span.
     */
    private static String errorMessage = decode("");

    public HtmlTextView(XHTMLImageView _widget, Element elem, String text) {
        super(elem);

        setSegmentText(text);
    }

    public final void setSegmentText(String text) {
        // Replacing the text also changes the range the view reports, since getEndOffset follows
        // the array length.
        segment = new Segment(text.toCharArray(), 0, text.length());
    }

    public final void paint(Graphics g, Shape a) {
        GlyphView.GlyphPainter painter = getGlyphPainter();
        if(painter != null) {
            // The painter draws with the Graphics color, so the color is set first.
            g.setColor(getForeground());
            painter.paint(this, g, a, getStartOffset(), getEndOffset());
        }
    }

    public final Segment getText(int p0, int p1) {
        // The same Segment is reused and changed on each call, so a caller holding an earlier
        // result sees its offset and count move.
        if(p0 < 0 || p1 > segment.array.length) {
            throw new RuntimeException(errorMessage);
        }
        segment.offset = p0;
        segment.count = p1 - p0;
        return segment;
    }

    public final int getStartOffset() {
        // Offsets are local to the segment, not positions in the document.
        return 0;
    }

    public final int getEndOffset() {
        return segment.array.length;
    }

    public final View breakView(int axis, int p0, float pos, float len) {
        return this;
    }

    public final Color getForeground() {
        // A null result is not cached, so the lookup is tried again on later calls until a parent
        // with attributes in a styled document is present.
        if(foreground == null) {
            View parent = getParent();
            if(parent != null) {
                Document doc = getDocument();
                AttributeSet attr = parent.getAttributes();
                if((attr != null) && (doc instanceof StyledDocument)) {
                    foreground = ((StyledDocument) doc).getForeground(attr);
                }
            }
        }
        return foreground;
    }

    /* XOR-decodes an obfuscated string constant */
    private static String decode(String dataString) {
        char[] data = dataString.toCharArray();
        for(int i = 0; i < data.length; i++) {
            int ch;
            // Each character is XORed with the key value for its index mod 5, and the result is
            // interned.
            switch(i % 5) {
            case 0:
                ch = 23;
                break;
            case 1:
                ch = 30;
                break;
            case 2:
                ch = 52;
                break;
            case 3:
                ch = 9;
                break;
            default:
                ch = 62;
                break;
            }
            data[i] ^= ch;
        }
        return new String(data).intern();
    }
}
