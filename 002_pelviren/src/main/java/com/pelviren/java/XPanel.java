/*
 * A JPanel that lays out its children with XLayout by default and can paint an image behind them,
 * either centered once or tiled. paint loads the image by name through XTool on each repaint,
 * scales it to the size given by setBackGroundImageSize when customFlag is zero, draws it, then
 * lets Swing paint the panel and its children on top. If loading fails, an error goes through
 * XMessage and the image is cleared, so later repaints paint the panel without it.
 */
package com.pelviren.java;

import com.pelviren.client.XLayout;
import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XEImage;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class XPanel
  extends JPanel
{
  private String nameId = null;
  /**
   * Built with maxColumn by the XLayout constructors; stays null when a LayoutManager is passed
   * in.
   */
  public XLayout xlay = null;
  private String backGroundImage = null;
  /**
   * 0 draws the image once, centered; any other value tiles it.
   */
  private int backGroundImageMode = 0;
  /**
   * Target size for scaling; when both width and height are below 1 the image keeps its own size.
   */
  private int backGroundImageHeight = 0;
  private int backGroundImageWidth = 0;
  /**
   * Prefix put before the image name in the load-error message.
   */
  private static String errorPrefix;
  
  // undoes the XOR obfuscation of a string constant
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // Same position mod 5 scheme as in XLabel, with its own keys.
      switch (i % 5)
      {
      case 0: 
        key = 4;
        break;
      case 1: 
        key = 127;
        break;
      case 2: 
        key = 38;
        break;
      case 3: 
        key = 76;
        break;
      default: 
        key = 16;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public String getNameId()
  {
    return this.nameId == null ? "" : this.nameId;
  }
  
  public String getBackGroundImage()
  {
    return this.backGroundImage;
  }
  
  public int getBackGroundImageMode()
  {
    return this.backGroundImageMode;
  }
  
  private Image scaleImage(Image image)
  {
    // Scaling is skipped only when both dimensions are unset; a failed resize keeps the unscaled
    // image.
    if ((this.backGroundImageWidth < 1) && (this.backGroundImageHeight < 1)) {
      return image;
    }
    try
    {
      image = XEImage.getResizeImage(image, this.backGroundImageWidth, this.backGroundImageHeight, false, true).getImage();
    }
    catch (Exception ignore) {}
    return image;
  }
  
  public XPanel()
    throws Exception
  {
    this(0, null);
  }
  
  public XPanel(String nameId)
    throws Exception
  {
    this(0, nameId);
  }
  
  public XPanel(int maxColumn, String nameId)
    throws Exception
  {
    // The shorter constructors pass maxColumn 0.
    this.xlay = new XLayout(this, maxColumn);
    setLayout(this.xlay);
    this.nameId = nameId;
  }
  
  public XPanel(LayoutManager layout)
    throws Exception
  {
    super(layout);
  }
  
  public void setNameId(String nameId)
  {
    this.nameId = nameId;
  }
  
  public void paint(Graphics g)
  {
    if (XSystem.customFlag == 0)
    {
      if (this.backGroundImage == null)
      {
        super.paint(g);
        return;
      }
    }
    Image image = null;
    try
    {
      // The image is fetched by name on each paint, not kept in a field.
      image = XTool.getImage(this.backGroundImage);
    }
    catch (Exception error)
    {
      try
      {
        XMessage.getSelf().err(errorPrefix + this.backGroundImage, "");
        
        // Clearing the image stops the error from repeating on each repaint and makes the panel
        // opaque again.
        setBackGroundImage(null, 0);
      }
      catch (Exception ignore) {}
    }
    if (XSystem.customFlag == 0)
    {
      if (image == null)
      {
        super.paint(g);
        return;
      }
      image = scaleImage(image);
    }
    Graphics2D g2 = (Graphics2D)g;
    int height = image.getHeight(this);
    int width = image.getWidth(this);
    // Example: a 100x50 image in a 300x200 panel in mode 0 is drawn at (100, 75).
    if ((XSystem.customFlag == 0) && (this.backGroundImageMode == 0))
    {
      // mode 0: draw the image once, centered
      g2.drawImage(image, (getWidth() - width) / 2, (getHeight() - height) / 2, this);
      
      // super.paint runs after the image so children are drawn over it; since the panel is
      // non-opaque while an image is set, no background fill covers the image.
      super.paint(g);
      return;
    }
    // other modes: tile the image over the whole panel
    for (int y = 0; y < getHeight(); y += height) {
      for (int x = 0; x < getWidth(); x += width) {
        g2.drawImage(image, x, y, this);
      }
    }
    super.paint(g);
  }
  
  public void setBackGroundImage(String backGroundImage, int backGroundImageMode)
  {
    this.backGroundImage = backGroundImage;
    this.backGroundImageMode = backGroundImageMode;
    // A null or empty image name makes the panel opaque; any other name makes it transparent so
    // the drawn image shows.
    setOpaque((backGroundImage == null) || (backGroundImage.length() < 1));
  }
  
  public void setBackGroundImageSize(int bgiWidth, int bgiHeight)
  {
    this.backGroundImageWidth = bgiWidth;
    this.backGroundImageHeight = bgiHeight;
  }
  
  static
  {
    errorPrefix = decode("");
  }
}
