package com.pelviren.java;

import javax.swing.JFrame;

/**
 * 독립 창(도구 프로그램 등)의 기본 클래스이다.
 */
public class XJFrame extends JFrame {
}
