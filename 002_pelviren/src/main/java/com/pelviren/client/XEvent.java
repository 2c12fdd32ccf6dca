/*
 * Builds AWT listeners that turn an event into a reflective call on a target object, or on a
 * static method when the target is a class name. Each listener hands the event and its data to
 * dispatch, which tries a fixed series of argument shapes against the public methods of that name.
 * Any failure is shown through debugEvent and never thrown back to the event source. Key listeners
 * can filter on key codes and modifier masks before dispatching.
 */
package com.pelviren.client;

import com.pelviren.bjnet.client.FocusForwarder;
import com.pelviren.bjnet.client.MouseForwarder;
import com.pelviren.bjnet.client.WindowForwarder;
import com.pelviren.work.XLet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 이벤트가 일어나면 대상 객체(또는 클래스 이름의 static 메소드)의 이름으로 주어진 메소드를 호출하는
 * 리스너를 만든다.
 */
public class XEvent {

  /**
   * <p>대상의 메소드를 호출한다.
   * <p>메소드의 인자는 (이벤트, 데이터...), (데이터...), (이벤트), () 중에서 메소드에 맞는 것을 쓴다.
   * 오류는 메시지로 보여준다.
   */
  public static void dispatch(Object target, String method, Object data, Object event) {
    try {
      // eventParam is the data with the event put in front, so data {"a"} gives {event, "a"}.
      Object[] param = XLet.getObjectArray(data);
      Object[] eventParam = new Object[param.length + 1];
      eventParam[0] = event;
      System.arraycopy(param, 0, eventParam, 1, param.length);
      // The shape is tried before the method, so a method taking (event, data...) wins over one
      // taking (data...). With data {"a"}, foo(ActionEvent, String) is chosen before foo(String).
      Object[][] tries = {eventParam, param, {event}, {}};

      // A String target names a class, and the call then needs a static method because it is
      // invoked with a null receiver.
      Class cls = target instanceof String ? Class.forName((String) target) : target.getClass();
      // getMethods returns only public methods, including inherited ones, in no fixed order. Among
      // overloads that fit the same shape, which one runs is not fixed.
      Method[] methods = cls.getMethods();
      for (int t = 0; t < tries.length; t++) {
        for (int i = 0; i < methods.length; i++) {
          if (methods[i].getName().equals(method) && isParam(methods[i].getParameterTypes(), tries[t])) {
            methods[i].invoke(target instanceof String ? null : target, tries[t]);
            return;
          }
        }
      }
      // The exception is caught below and shown like any other failure.
      throw new NoSuchMethodException(cls.getName() + "." + method);
    }
    catch (InvocationTargetException e) {
      // Unwraps the method's own exception so the message shows it; an Error thrown by the method
      // stays wrapped.
      XLet.debugEvent(e.getTargetException() instanceof Exception ?
                      (Exception) e.getTargetException() : e);
    }
    catch (Exception e) {
      XLet.debugEvent(e);
    }
  }

  private static boolean isParam(Class[] types, Object[] param) {
    if (types.length != param.length) {
      return false;
    }
    for (int i = 0; i < types.length; i++) {
      Class type = types[i];
      // A null argument fits any reference type but never a primitive parameter.
      if (param[i] == null) {
        if (type.isPrimitive()) {
          return false;
        }
        continue;
      }
      if (type.isPrimitive()) {
        // Boxes the primitive type by reading the default element of a one-element array, so int
        // becomes Integer and an Integer 5 argument fits an int parameter.
        type = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass();
      }
      if (!type.isInstance(param[i])) {
        return false;
      }
    }
    return true;
  }

  public static ActionListener getAction(final Object target, final String method, final Object data) {
    return new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispatch(target, method, data, e);
      }
    };
  }

  public static WindowListener getWindowOpened(Object target, String method, Object data) {
    return new WindowForwarder(target, 1, method, data);
  }

  public static WindowListener getWindowClosing(Object target, String method, Object data) {
    return new WindowForwarder(target, 2, method, data);
  }

  public static FocusListener getFocusGained(Object target, String method, Object data) {
    return new FocusForwarder(target, 1, method, data);
  }

  public static FocusListener getFocusLost(Object target, String method, Object data) {
    return new FocusForwarder(target, 2, method, data);
  }

  public static MouseListener getMouseClicked(Object target, String method, Object data) {
    return new MouseForwarder(target, 1, method, data);
  }

  /**
   * @param clickCount 이 횟수 이상 눌렀을 때만 호출한다.
   */
  public static MouseListener getMouseClicked(Object target, String method, Object data, int clickCount) {
    return new MouseForwarder(target, 1, method, data, clickCount);
  }

  public static MouseListener getMouseEntered(Object target, String method, Object data) {
    return new MouseForwarder(target, 2, method, data);
  }

  public static MouseListener getMouseExited(Object target, String method, Object data) {
    return new MouseForwarder(target, 3, method, data);
  }

  public static KeyListener getKeyPressed(Object target, String method, Object data) {
    return getKeyPressed(target, method, data, new int[0], 0);
  }

  /**
   * @param keyCode 이 키를 눌렀을 때만 호출한다.
   */
  public static KeyListener getKeyPressed(Object target, String method, Object data, int keyCode) {
    return getKeyPressed(target, method, data, new int[] {keyCode}, 0);
  }

  /**
   * @param keyCodes 이 키들을 눌렀을 때만 호출한다 (비어 있으면 모든 키).
   * @param modifiers 이 보조 키(KeyEvent.CTRL_MASK 등)를 함께 눌렀을 때만 호출한다.
   */
  public static KeyListener getKeyPressed(final Object target, final String method, final Object data,
                                          final int[] keyCodes, final int modifiers) {
    return new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // Every bit in modifiers must be down, and extra keys are allowed. With CTRL_MASK,
        // Ctrl+Shift+S still passes; with 0, every key passes.
        if ((e.getModifiers() & modifiers) != modifiers) {
          return;
        }
        // An empty keyCodes array accepts any key; otherwise a key that inArray reports below 0 is
        // ignored.
        if (keyCodes.length > 0 && XLet.inArray(keyCodes, e.getKeyCode()) < 0) {
          return;
        }
        dispatch(target, method, data, e);
      }
    };
  }
}
