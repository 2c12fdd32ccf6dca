package com.pelviren.java;

import javax.swing.text.Element;
import javax.swing.text.html.ImageView;

/**
 * Image view of the HTML editor kit's view factory.
 */
public class XHTMLImageView extends ImageView {

  public XHTMLImageView(Element elem) {
    super(elem);
  }
}
