package com.pelviren.java;

import java.net.URL;

import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.ImageView;

/**
 * Image view that also finds an image given by a relative source among the program's resources.
 */
public class XHTMLImageView extends ImageView {

  public XHTMLImageView(Element elem) {
    super(elem);
  }

  public URL getImageURL() {
    URL url = super.getImageURL();
    if (url != null) return url;
    String src = (String) getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
    if (src == null) return null;
    return XHTMLImageView.class.getResource(src.startsWith("/") ? src : "/" + src);
  }
}
