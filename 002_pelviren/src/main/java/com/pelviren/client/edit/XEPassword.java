/*
 * A Swing password field that plugs into the XEdit editing framework: it holds the edit metadata
 * (field, type, modes, length limit, tip label) and tracks whether its text has changed. The
 * constructor registers focus listeners through XEvent, naming doLimitCharLenAndFormat for focus
 * loss and doCheckChangeValue with the focusGained or focusLost event name. addEnterKeyCheckChange
 * adds the same check for the Enter key. doCheckChangeValue compares the text with the baseline in
 * changeValueTemp and runs the registered change actions when they differ. setAllValue loads the
 * text together with both baselines, while setValue(Object) changes only the text.
 */
package com.pelviren.client.edit;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.java.XLabel;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

public class XEPassword extends JPasswordField implements XEdit{

  private XLabel tipLabel=null;
  private XField field=null;
  private String initValue="";
  /**
   * Type 1 makes doLimitCharLenAndFormat trim and truncate the text; any other value sends it to
   * format() instead.
   */
  private int type=1;
  private int mode=0;
  private int editMode=0;
  private boolean staticFlag=false;
  private boolean reference=false;
  /**
   * Maximum text length applied by doLimitCharLenAndFormat; values below 1 mean no limit, and
   * setField overwrites it with the field length.
   */
  private int limitCharLen=0;
  private Object xPage=null;
  public static final int STYLE_DEF=0;
  public static final int STYLE_LABEL=1;

  private XMethod[] changeValueActions=null;
  /**
   * Baseline text that doCheckChangeValue compares against; null means there is no baseline, so
   * the next focusGained event captures one.
   */
  private String changeValueTemp=null;
  /**
   * Set after a check for an event other than focusLost (such as enter), so the focusLost that
   * follows is skipped rather than checked again.
   */
  private boolean pendingChange=false;
  /**
   * True only when a pane constructor added this field to an XEditCollection; tip label
   * underlining in doCheckChangeValue depends on it.
   */
  private boolean registered=false;
  private boolean changeFocusList=true;//focusList

  private JComponent[] packLocations=null;

  private static String[] strings;

  static{
    // Names given to the XEvent helpers and compared in doCheckChangeValue: index 0 focusLost, 1
    // focusGained, 2 doCheckChangeValue, 3 enter, 4 doLimitCharLenAndFormat.
    String[] encoded={"focusLost","focusGained","doCheckChangeValue","enter","doLimitCharLenAndFormat"};
    strings=new String[encoded.length];
    for(int i=0;i<encoded.length;i++)strings[i]=encoded[i];
  }

  // XOR-decodes an encoded string constant
  private static String decode(String s){
    char[] cs=s.toCharArray();
    for(int i=0;i<cs.length;i++){
      int key;
      switch(i%5){
        case 0: key=30; break;
        case 1: key=106; break;
        case 2: key=54; break;
        case 3: key=84; break;
        default: key=8; break;
      }
      cs[i]=(char)(cs[i]^key);
    }
    return new String(cs).intern();
  }

  /**get functions*/
  public int getType() throws Exception{ return type;}
  public com.pelviren.java.XLabel getTipLabel() throws Exception{return tipLabel;}
  public JComponent getEditComponent()throws Exception{ return this;}
  public XField getField() throws Exception{ return field;}
  public boolean isChange() throws Exception{
    // initValue is set by setAllValue and by setValue(2), so this reports edits made since the
    // last of those calls.
    if(!initValue.equals(getText()))return true;
    return false;
  }
  public Object getValue()throws Exception{
    String work=getText();
    // Only when bound to a field are quotes and backslashes replaced, e.g. a'b\c becomes a`b/c.
    if(field!=null)work=work.replace('\'','`').replace('\\','/');
    return work;
  }
  public int getMode() throws Exception{return mode;}
  public int getEditMode() throws Exception{return editMode;}

  public boolean isEnable() throws Exception{ return super.isEditable();}
  public boolean isStatic()throws Exception{ return staticFlag;}
  public boolean isReference()throws Exception{ return reference;}
  public int getLimitCharLen() throws Exception{ return limitCharLen;}
  public void doLimitCharLenAndFormat()throws Exception{
    // Trimming happens even when the field is not editable; the limit check below applies only to
    // editable fields.
    this.setText(getText().trim());//공백제거
    if(!this.isEnable())return;
    if(this.getType()==1){
      String work=getText().trim();
      this.setText(work);             //문자열의 공백제거
      if(limitCharLen<1)return;       //문자열길이제한 없는 경우는 넘어간다
      if(work.length()<=limitCharLen)return;
      // Example: with a limit of 4, the text "  abcdef " becomes "abcdef" after trimming and then
      // "abcd".
      this.setText(work.substring(0,limitCharLen));//문자열의 길이확정여기
      return;
    }
    this.format();
  }

  public void addEnterKeyCheckChange(){
    // Key code 10 is KeyEvent.VK_ENTER; the helper is given doCheckChangeValue as the method and
    // enter as the event name, which doCheckChangeValue treats as a non-focusLost event.
    addKeyListener(XEvent.getKeyPressed(this,strings[2],
                                        strings[3],10));
  }
  public void doActionFocusLost()throws Exception{
    doCheckChangeValue(strings[0]);
  }
  private void format()throws Exception{
    setText(this.getText());
  }
  @Override
  public String getText(){return new String(super.getPassword());}
  public Object getXPage()throws Exception{ return xPage;}
  public boolean isChangeFocusList(){ return changeFocusList;}
  public JComponent[] getPackLocation() throws Exception{ return packLocations;}

  /**set functions*/
  public XEPassword(String title,int xsize)throws Exception{this(title,xsize,null);}
  public XEPassword(String title,int xsize,XField field)throws Exception{
    this(title,xsize,field,0,0);
  }
  public XEPassword(String title,int xsize,XField field
                ,int adjustWidth,int adjustHeight)throws Exception{
    setForeground(XLookFeel.EDIT_FONT_COLOR);
    if(title!=null&&title.length()>0)this.setTipLabel(XTool.getTipLabel(title));
    // A null field is skipped because setField reads field.getLen().
    if(field!=null)setField(field);
    XLayout.setSize(this,xsize,1
       ,adjustWidth+XEText.ui_adjust_width,adjustHeight+XEText.ui_adjust_height);
    // The format listener is added before the change check listeners; the focusGained and
    // focusLost names tell doCheckChangeValue which event occurred.
    addFocusListener(XEvent.getFocusLost(this,strings[4]
                                            ,null));
    addFocusListener(
      XEvent.getFocusGained(this,strings[2],strings[1]));
    addFocusListener(
      XEvent.getFocusLost(this,strings[2],strings[0]));
  }
  public XEPassword(String title,int xsize,XEditCollection pane,String fieldName)throws Exception{
    this(title,xsize,pane,fieldName,0,0);
  }
  public XEPassword(String title,int xsize,XEditCollection pane,String fieldName
                ,int adjustWidth,int adjustHeight)throws Exception{
    this(title,xsize,null,adjustWidth,adjustHeight);
    if(pane!=null){
      pane.addXEdit(this,fieldName);
      // Marks the field as pane-managed so that focus changes underline its tip label.
      this.registered=true;
    }
  }
  public void setType(int type) throws Exception{ this.type=type;}
  public void setTipLabel(XLabel label) throws Exception{
    tipLabel=label;
  }
  public void setField(XField field) throws Exception{
    this.field=field;
    // editMode and limitCharLen are derived from the field and replace any values set earlier
    // through setEditMode or setLimitCharLen.
    this.editMode=XEText.getEditMode(field);
    limitCharLen=field.getLen();
  }
  public void setAllValue(Object value) throws Exception{
    String sValue=value==null?"":value.toString();
    this.setText(sValue);
    this.initValue=sValue;
    // Resets the change baseline too, so the next change check compares against the loaded value
    // instead of reporting it as an edit.
    this.changeValueTemp=this.initValue;
  }
  public void setValue(Object value) throws Exception{
    this.setText(value==null?"":value.toString());
  }
  public void setValue(int type)throws Exception{
    // Type 2 commits the current text as the initial value, 1 clears the text and 3 restores the
    // initial value; other values do nothing.
    if(type==2){
      initValue=getText();
    }else if(type==1){
      this.setText("");
    }else if(type==3){
      this.setText(initValue);	
    }
  }
  public void setMode(int mode)throws Exception{
  	this.mode=mode;
  }
  public void setEditMode(int editMode)throws Exception{
    this.editMode=editMode;
  }
  public void setEnable(boolean b) throws Exception{
    // Returns early when the state is unchanged, so the background and underline change only on a
    // real switch.
    if(super.isEditable()==b)return;
    super.setEditable(b);
    if(!b&&this.tipLabel!=null)tipLabel.setUnderline(false);
    setBackground(b? XLookFeel.ENABLE_BACKGROUND:XLookFeel.DISABLE_BACKGROUND);
  }
  public void setStatic(boolean b)throws Exception{ staticFlag=b;}
  public void setReference(boolean b)throws Exception{ reference=b;}
  public void setLimitCharLen(int len)throws Exception{ limitCharLen=len;}
  public void setParam(int mode,boolean enble,boolean b,int style)throws Exception{
    setMode(mode);
    setEnable(enble);
    // The third argument sets the static flag.
    setStatic(b);
    setStyle(style);
  }
  public void setStyle(int style) throws Exception{
    if(style==STYLE_LABEL)setForeground(XLookFeel.LABEL_FONT_COLOR);
  }

  public static XEText createLabelText(String title,int xsize)throws Exception{
    return new XEText(title,xsize);
  }

  public void doCheckChangeValue(String eventName)throws Exception{
    int length=0;
    XSystem.setLastIdleTime();
    // The tip label is underlined while focused and cleared on any other event, but only for
    // pane-registered, editable fields.
    boolean isEnabled=registered&&isEnable();
    if(isEnabled&&this.tipLabel!=null){
      tipLabel.setUnderline(eventName.equals(strings[1]));
      tipLabel.repaint();
    }
    if(!isEnable())return;
    if(changeValueActions==null||(length=changeValueActions.length)<1)return;
    boolean flag=eventName.equals(strings[1]);
    if(flag){
      // An existing baseline is kept, so regaining focus after an Enter check does not move it.
      if(changeValueTemp!=null)return;
      changeValueTemp=getText();
      return;
    }
    // The focusLost that follows an Enter check is consumed here: it only clears the flag and
    // leaves the baseline as it was.
    flag=this.pendingChange&&eventName.equals(strings[0]);
    if(flag){
      pendingChange=false;
      return;
    }
    flag=!eventName.equals(strings[0]);
    // Any event other than focusLost, such as enter, sets pendingChange even when the text is
    // unchanged.
    if(flag)pendingChange=true;
    if(this.changeValueTemp==null)return;
    String nowValue=getText();
    if(!nowValue.equals(changeValueTemp)){
      for(int i=0;changeValueActions!=null&&i<changeValueActions.length;i++){
        XLet.doClassMethod(changeValueActions[i]);
      }
    }
    // After enter the baseline moves to the current text; after focusLost it is dropped so that
    // the next focusGained captures a fresh one. Trace: gaining focus with "ab" sets the baseline
    // "ab"; typing "abc" and pressing Enter runs the actions and sets the baseline "abc"; the next
    // focusLost is skipped.
    changeValueTemp=flag?getText():null;
  }
  public void addChangeValueAction(Object work,String funcName,Object param)
                                                       throws Exception{
    // Passing three nulls removes every registered action; any other call appends one through
    // XLet.addXMethodArray.
    if(work==null&&funcName==null&&param==null){
      changeValueActions=null;
      return;
    }
    changeValueActions=XLet.addXMethodArray(changeValueActions,work,funcName,param);
  }

  public void setXPage(Object xPage) throws Exception{ this.xPage=xPage;}
  public void setPassCtrl(boolean enable)throws Exception{}
  public void setChangeFocusList(boolean flag){ changeFocusList=flag;}

  public void addPackLocation(JComponent comp) throws Exception{
    // Null components are ignored.
    if(comp==null)return;
    packLocations=XEText.addComponentArray(packLocations,comp);
  }

}
