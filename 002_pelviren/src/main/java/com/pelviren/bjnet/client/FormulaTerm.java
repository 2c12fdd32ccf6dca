/*
 * One formula term: an operator character and its numeric operand.
 */
package com.pelviren.bjnet.client;

public final class FormulaTerm {

    public char operator = '+';
    public double value = 0.0;

    public FormulaTerm(char op, double v) {
        operator = op;
        value = v;
    }
}
