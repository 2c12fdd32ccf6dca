/*
 * A scroll pane that moves 75 pixels per unit step in both directions and can attach extra
 * listeners to its scroll bars. With customFlag zero, both the vertical and horizontal listeners
 * are added only when XLet.isClassName accepts a class name set when the class loads, and none
 * otherwise. With any other flag only the horizontal listener is added.
 */
package com.pelviren.java;

import com.pelviren.bjnet.client.HorizontalScrollListener;
import com.pelviren.bjnet.client.VerticalScrollListener;
import com.pelviren.client.XSystem;
import com.pelviren.work.XLet;

import java.awt.Component;

import javax.swing.JScrollPane;

public class XScrollPane
  extends JScrollPane
{
  /**
   * Class name checked with XLet.isClassName in the constructor.
   */
  private static String className;
  
  // undoes the XOR obfuscation of a string constant
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 1;
        break;
      case 1: 
        key = 18;
        break;
      case 2: 
        key = 13;
        break;
      case 3: 
        key = 24;
        break;
      default: 
        key = 60;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public XScrollPane(Component viewport)
    throws Exception
  {
    super(viewport);
    // The unit increment is the distance moved by one arrow-button step.
    getVerticalScrollBar().setUnitIncrement(75);
    getHorizontalScrollBar().setUnitIncrement(75);
    if (XSystem.customFlag == 0)
    {
      if (!XLet.isClassName(className)) {
        // Returning here leaves both bars without the extra listeners.
        return;
      }
      getVerticalScrollBar().addAdjustmentListener(new VerticalScrollListener(this));
    }
    getHorizontalScrollBar().addAdjustmentListener(new HorizontalScrollListener(this));
  }
  
  static
  {
    className = decode("");
  }
}
