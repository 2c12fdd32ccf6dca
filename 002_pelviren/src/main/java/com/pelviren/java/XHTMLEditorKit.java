package com.pelviren.java;

import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

/**
 * HTML editor kit whose images are shown by XHTMLImageView.
 */
public class XHTMLEditorKit extends HTMLEditorKit {

  private static final ViewFactory factory = new XHTMLEditorKit$XHTMLFactory();

  public ViewFactory getViewFactory() {
    return factory;
  }
}
