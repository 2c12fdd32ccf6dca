/*
 * A text-based field that stores a raw value but displays a mapped word and colour for it.
 * setStyleValues fills a flat table of triples that setValue searches to choose the displayed text
 * and the foreground, while getValue returns the raw value. Instances are created only through the
 * createLabelStatus factories, which apply the label style and centre the text.
 */
package com.pelviren.client.edit;

import com.pelviren.work.XField;
import com.pelviren.work.XLet;

import java.awt.Color;

import javax.swing.JLabel;

public class XEStatus extends XEText{

  /**
   * Null until setStyleValues is called; setValue throws NullPointerException before then.
   */
  private Object[] styleValues=null;
  /**
   * The raw value last passed to setValue; getValue returns it and setAllValue and setValue(2)
   * copy it into initValue.
   */
  private String currentValue="";

  /*data structure*/
  /*
    다음구조의 3의 배수
    value,showWord,color(null이면 BLACK,color)
  */

  private XEStatus(String title,int xsize,XEditCollection pane
                  ,String fieldName,int adjustWidth,int adjustHeight)
                                                       throws Exception{
    this(title,xsize,null,adjustWidth,adjustHeight);
    if(pane!=null){
      pane.addXEdit(this,fieldName);
      isTipLabelLine=true;
    }
  }

  private XEStatus(String title,int xsize,XField field
                  ,int adjustWidth,int adjustHeight)throws Exception{
    super(title,xsize,field,adjustWidth,adjustHeight);
  }

  public Object getValue()throws Exception{
    return currentValue;
  }

  public static XEStatus createLabelStatus(String title,int xsize,XField field
                                     ,int adjustWidth,int adjustHeight)
                                                         throws Exception{
    XEStatus result=new XEStatus(title,xsize,field,adjustWidth,adjustHeight);
    result.setLabelStyle();
    result.setHorizontalAlignment(JLabel.CENTER);
    return result;
  }

  public static XEStatus createLabelStatus(String title,int xsize,XEditCollection pane
                                     ,String fieldName,int adjustWidth,int adjustHeight)
                                                         throws Exception{ 
    XEStatus result=new XEStatus(title,xsize,pane,fieldName,adjustWidth,adjustHeight);
    result.setLabelStyle();
    result.setHorizontalAlignment(JLabel.CENTER);
    return result;
  }

  public static XEStatus createLabelStatus(String title,int xsize,XEditCollection pane
                                                     ,String fieldName)throws Exception{
    return createLabelStatus(title,xsize,pane,fieldName,0,0);
  }

  public void setValue(Object value) throws Exception{
    int findIndex=0;
    String sValue=XLet.getString(value);
    // The search steps by 3 over the value slots only. With {"1","Done",GREEN,"2","Wait",null},
    // "2" matches at index 3 and shows Wait in black; an unknown "9" leaves findIndex at 0 and
    // shows Done in green, while getValue still returns "9".
    for(int i=0;i<styleValues.length;){
      if(styleValues[i].equals(sValue)){
        findIndex=i;
        break;
      }
      i+=3;
    }
    currentValue=sValue;
    super.setText(styleValues[findIndex+1].toString());
    if(styleValues[findIndex+2]==null){
      super.setForeground(Color.BLACK);
      return;
    }
    super.setForeground((Color)styleValues[findIndex+2]);
  }

  public void setAllValue(Object value) throws Exception{
    this.setValue(value);
    this.initValue=currentValue;
    this.changeValueTemp=this.initValue;
  }

  public void setValue(int type)throws Exception{
    if(type==2){
      initValue=currentValue;
    }else if(type==1){
      this.setValue("");
      // Clearing also drops the change baseline, which types 2 and 3 leave alone.
      changeValueTemp=null;
    }else if(type==3){
      this.setValue(initValue);
    }
  }

  public void setStyleValues(Object[] style) throws Exception{
    styleValues=new Object[style.length];
    // The array length must be a multiple of 3, or i+1 or i+2 runs past the end; every third entry
    // must be a Color or null, or the cast throws.
    for(int i=0;i<style.length;i+=3){
      styleValues[i]=XLet.getString(style[i]);
      styleValues[i+1]=XLet.getString(style[i+1]);
      styleValues[i+2]=(Color)style[i+2];
    }
  }

}
