/*
 * Builds the view for each element of an HTML document, giving elements tagged IMG an
 * XHTMLImageView and leaving other HTML tags to the standard Swing HTML factory.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class XHTMLEditorKit$XHTMLFactory extends HTMLEditorKit.HTMLFactory {
  public View create(Element elem) {
    Object tag = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
    if ((XSystem.customFlag != 0) || ((tag instanceof HTML.Tag))) {
      HTML.Tag kind = (HTML.Tag)tag;
      // Tags are compared by identity because HTML.Tag values are shared constants such as
      // HTML.Tag.IMG.
      return kind == HTML.Tag.IMG ? new XHTMLImageView(elem) : super.create(elem);
    }
    return super.create(elem);
  }
}
