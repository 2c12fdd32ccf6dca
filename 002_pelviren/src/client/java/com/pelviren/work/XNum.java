/*
 * Formats, rounds and parses numbers, and evaluates small text formulas with conditions. Each
 * instance keeps a decimal count and a DecimalFormat pattern for each type code BQTY to BMNY, with
 * acc settings following mny. setFormatStyle loads these pairs and setDisplayDecimalType reshapes
 * them, and every formatXxx and convertXxx call ends in the static
 * format(double,int,String,boolean), which checks the pattern, rounds through roundTo and pads
 * through selectFormatSection. getCompute runs formulas: it splits on top-level semicolons,
 * resolveConditions swaps each innermost {if ...} for its chosen branch, and evalFormula collapses
 * parentheses through tokenize and evalArithmetic. getSelf hands out one shared instance whose
 * server flag strips grouping commas, and the static block must fill the strings table before any
 * of this runs.
 */
package com.pelviren.work;

import com.pelviren.bjnet.client.FormulaTerm;
import com.pelviren.client.edit.XEText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

public class XNum {

    /**
     * Holds the style last passed to setDisplayDecimalType, DECIMAL_FIX or DECIMAL_FLOAT. It
     * starts as FLOAT, and the constructor applies that to the default patterns.
     */
    private byte decimalStyle = DECIMAL_FLOAT;
    /**
     * Shared instance that getSelf creates on first use; the static block also sets it to null.
     */
    private static XNum selfInstance = null;

    public static final byte DECIMAL_FIX = 1;

    public static final byte DECIMAL_FLOAT = 2;

    // 条件表达式中的比较运算符
    private static final String[] compareOps;

    public int getDecimalStyle() {
        return decimalStyle;
    }

    /**
     * Rewrites the fraction part of all six patterns through padDecimals while keeping the number
     * of fraction places, so decimal counts already checked by isFormatError stay valid. For
     * example, "#,##0.00" becomes "#,##0.##" under DECIMAL_FLOAT and "#,##0.00" again under
     * DECIMAL_FIX.
     */
    public void setDisplayDecimalType(int style) {
        qtyFormat=XNum.padDecimals(style, qtyFormat);
        stkFormat=XNum.padDecimals(style, stkFormat);
        priFormat=XNum.padDecimals(style, priFormat);
        subFormat=XNum.padDecimals(style, subFormat);
        mnyFormat=XNum.padDecimals(style, mnyFormat);
        accFormat=XNum.padDecimals(style, accFormat);
        decimalStyle=(byte)style;
    }

    /**
     * Converts a null to 0 and a Number to its double value. Any other object goes through the
     * lenient parseDouble on its string form, so "12 pcs" yields 12.
     */
    private static double toDouble(
            Object data)
            throws Exception {
        if (data == null)
            return 0;
        if (data instanceof Number)
            return ((Number) data).doubleValue();
        return XNum.parseDouble(data+"");
    }



    /**
     * Decimal count and pattern pairs, one per type code. The patterns default to "#,##0" or
     * "#,##0.00" from the strings table, which the static block fills before any instance exists.
     * setFormatStyle replaces a pair only after isFormatError accepts it.
     */
    private int qtyDecimal = 0;
    private String qtyFormat = strings[16];
    private int stkDecimal = 0;
    private String stkFormat = strings[16];
    private int priDecimal = 2;
    private String priFormat = strings[17];
    private int subDecimal = 2;
    private String subFormat = strings[17];
    private int mnyDecimal = 0;
    private String mnyFormat = strings[17];
    private int accDecimal = 0;
    private String accFormat = strings[17];
    /**
     * formatAcc appends accSuffix to non-negative results and uses accNegativeSuffix in place of a
     * leading minus. With the defaults "" and "-", -12 prints as "12-". loadAccSuffixes may
     * override both.
     */
    private String accSuffix = "";
    private String accNegativeSuffix = strings[18];
    /**
     * Passed as filterCN to format by every instance formatter. When true, commas are removed from
     * the pattern, so the output has no grouping separators.
     */
    private boolean server = false;


    // 以下定义静态常量

    public final static String FORMAT;
    /**
     * Pattern used by formatNum: grouped integer part and up to six optional fraction digits.
     */
    public final static String FORMAT_NUM;
    /**
     * Shared formatter built from FORMAT. It has no grouping, so its text can be read back as a
     * number, which roundTo and evalFormula depend on.
     */
    public final static NumberFormat FORMATX;

    /**
     * Type codes accepted by getDecimal, getFormat, getFormatStyleKey and format(XField, ...) to
     * pick one of the five decimal and pattern pairs.
     */
    public static final int BQTY = 24;
    public static final int BSTK = 25;
    public static final int BPRI = 26;
    public static final int BSUB = 27;
    public static final int BMNY = 28;


    public void setFormatStyle(int cusXNum) throws Exception {}

    /**
     * Prints up to ten fraction digits with no grouping; DecimalFormat's default HALF_EVEN
     * rounding applies past the tenth place.
     */
    public static String format(double d) {
        return FORMATX.format(d);
    }

    public static String format(Object o) {
        return FORMATX.format(XLet.getDouble(o));
    }

    /**
     * Builds a new DecimalFormat on each call; a malformed pattern makes DecimalFormat throw
     * IllegalArgumentException.
     */
    public static String format(double d, String s) {
        return new DecimalFormat(s).format(d);
    }

    /**
     * Central formatter that all typed formatters reach. It picks the pattern section for the
     * sign, optionally drops commas, rejects a decimal count the pattern cannot show, rounds, caps
     * the fraction digits and then pads zeros. NaN is printed as zero.
     */
    public static String format(double d, int decimalCount, String f, boolean filterCN)
            throws Exception {
        if (f == null || f.length() < 1) f = XNum.FORMAT;
        else if (f.indexOf(';') > 1) {// 双格式输出
            // A ';' at index 2 or later marks sign sections. Zero returns the third section's text
            // verbatim when one exists. Negative values use the second section with d negated, so
            // the minus sign comes only from that section's own text.
            String[] ff = f.split(XNum.strings[1]);
            if (d==0 && ff.length > 2) return ff[2];
            f = d>=0 ? ff[0] : ff[1];
            if(d < 0) d = 0 - d;
        }
        // In server mode commas are stripped from the pattern, so 1234.5 with "#,##0.00" prints
        // "1234.50" instead of "1,234.50".
        if(filterCN) f=f.replaceAll(XNum.strings[61], "");
        // A decimal count outside 0 to 10, or one larger than the pattern's fraction places,
        // throws. For example, 3 with "#,##0.00" is rejected.
        if (isFormatError(decimalCount, f))
            throw new Exception(XNum.strings[60]);
        if (Double.isNaN(d)) d = 0;
        DecimalFormat dmf = new DecimalFormat(f);
        // Rounding happens before the digit cap so that halves go up instead of following
        // DecimalFormat's HALF_EVEN rule.
        d = roundTo(d, decimalCount);
        // Lowering the maximum also lowers the minimum fraction digits when the pattern asked for
        // more. For example, "#,##0.00" with a count of 0 prints 1.5 as "2", and
        // selectFormatSection restores the zeros.
        dmf.setMaximumFractionDigits(decimalCount);
        return selectFormatSection(dmf.format(new Double(d)), f, d);
    }

    /**
     * Pads the formatted text so its fraction width matches the run of zeros after ".0" in the
     * pattern. Patterns without ".0" leave the text alone, except that zero becomes "0".
     */
    private static String selectFormatSection(String text, String f, double d) throws Exception {
        if (f.indexOf(';') > 1) {
            String[] ff = f.split(XNum.strings[1]);
            if (d == 0 && ff.length > 2) return ff[2];
            f = d > 0 ? ff[0] : ff[1];
        }
        int pos;
        if ((pos = f.indexOf(XNum.strings[40])) < 0) {
            if (d == 0) return "0";
            return text;
        }
        char[] c = f.toCharArray();
        // Counts the zero places the pattern demands. For "#,##0.00", ".0" is at 5, the loop sees
        // one more '0' and count ends at 2.
        int count = 1;
        for (int i = pos + 2; i < c.length; i++) {
            count++;
            if (c[i] != '0') break;
        }
        // Zero is rebuilt from "0." plus count zeros, so "#,##0.00" gives "0.00" whatever
        // DecimalFormat printed.
        if (d == 0) return XNum.strings[39] + XLet.string("0", count);
        int dot;
        // Text with no point gets one plus count zeros, so "2" becomes "2.00"; text with a point
        // is topped up, so "1.5" becomes "1.50".
        if ((dot = text.indexOf(".")) < 0)
            return new StringBuffer(text).append(".").append(XLet.string("0", count)).toString();
        int digits = text.length() - dot - 1;
        return new StringBuffer(text).append(XLet.string("0", count - digits)).toString();
    }

    // 按指定小数位四舍五入
    private static double roundTo(double d, int decimalCount) throws Exception {
        // Rounds half up by string work on FORMATX output. Below '5' it truncates. Otherwise it
        // appends a '9' after the kept digits so the later HALF_EVEN cap rounds up. For example,
        // 2.125 to 2 places gives "2.12" plus "9", that is 2.129, which prints "2.13" instead of
        // "2.12".
        String s = FORMATX.format(d);
        int dot;
        if ((dot = s.indexOf(".")) < 0) return d;
        String fraction = s.substring(dot + 1);
        if (fraction.length() <= decimalCount) return d;
        if (fraction.charAt(decimalCount) < '5')
            return Double.parseDouble(s.substring(0, dot + decimalCount + 1));
        return Double.parseDouble(s.substring(0, dot + decimalCount + 1) + "9");
    }

    public static String format(double d, int decimalCount, String f) throws Exception {
        return format(d, decimalCount, f, false);
    }

    /**
     * The text is read by the lenient parseDouble, so stray characters are dropped before
     * formatting.
     */
    public static String format(String s, int decimalCount, String f) throws Exception {
        return format(parseDouble(s), decimalCount, f);
    }

    public static String format(String s, int decimalCount) throws Exception {
        return format(parseDouble(s), decimalCount, XNum.FORMAT);
    }

    public static String format(double d, int decimalCount) throws Exception {
        return format(d, decimalCount, XNum.FORMAT);
    }

    /**
     * Grouped output with up to six fraction digits. Rounding here is DecimalFormat's own, with no
     * roundTo step.
     */
    public static String formatNum(double d) throws Exception {
        return format(d, XNum.FORMAT_NUM);
    }

    /**
     * Returns ifZero verbatim for zero; a null ifZero falls through to normal formatting.
     */
    public String formatNum(double d, String ifZero) throws Exception {
        if ((0 == d) && (ifZero != null)) return ifZero;
        return formatNum(d);
    }

    /**
     * Null is not a Number, so it goes to parseDouble(""), which yields 0.
     */
    public String formatNum(Object o) throws Exception {
        if (o instanceof Number)
            return formatNum(o==null ? 0 : ((Number)o).doubleValue());
        return formatNum(parseDouble(o==null ? "" : o.toString()));
    }
    /**
     * Uses six decimals, which matches FORMAT_NUM's six fraction places, so isFormatError passes.
     * The value is printed as plus or minus prefixed to the grouped number, with the sign chosen
     * by format's section logic.
     */
    public String formatNum(double d, String plus, String minus) throws Exception {
        return format(d, 6, new StringBuffer(plus).append(FORMAT_NUM)
                .append(";").append(minus)
                .append(FORMAT_NUM).toString(), this.server);
    }
    public static String format(String s) throws Exception {
        return format(parseDouble(s));
    }

    public static String format(String s, String f) throws Exception {
        return format(parseDouble(s), f);
    }

    private static void validateFormula(String formula) throws Exception {
        char[] c = formula.toCharArray();
        int cl = 0 ,cr = 0;
        char ch;
        for (int i = 0; i < c.length; i++) {
            ch = c[i];
            if (ch == '(') { cl ++; continue; }
            if (ch == ')') { cr ++; continue; }
            if ((ch < '0' || ch > '9') && XNum.strings[63].indexOf(String.valueOf(ch)) <= -1 )
                throw new Exception(new StringBuffer().append(XNum.strings[62])
                        .append(ch)
                        .append(XNum.strings[65])
                        .append(formula).toString());
        }
        if (cl != cr) throw new Exception(XNum.strings[64]);
    }



    /**
     * With isFreshDouble true, {if ...} blocks are resolved first. evalComparison passes false
     * because the sides it gets are already plain arithmetic. validateFormula runs after that
     * resolution, so it sees only numbers and operators.
     */
    private static double evalFormula(String formula, boolean isFreshDouble) throws Exception {
        formula = isFreshDouble ? resolveConditions(formula.trim()) : formula.trim();
        validateFormula(formula);
        int ep;
        // Repeatedly evaluates the innermost group: the first ')' and the last '(' before it. The
        // result is spliced back with spaces so that a negative result still tokenizes. For
        // example, "3-(2-7)" becomes "3- -5 ", and tokenize reads "-5" with operator '-', giving
        // 8.
        while ((ep = formula.indexOf(")")) >= 0) {
            // 计算最内层表达式并将结果代入
            String midst = formula.substring(formula.lastIndexOf("(",ep), ep + 1);
            formula = XLet.replace(formula,
                    midst, XLet.add(" ", format(evalArithmetic(midst)), " "), 1);
        }
        return evalArithmetic(formula);
    }

    /**
     * Applies *, / and % before + and -. Each term whose operator is + or - becomes the head, and
     * following multiplicative terms fold into it. "2+3*4" yields terms +2, +3 and *4; the head 3
     * becomes 12 and the sum is 14. An empty expression gives 0.
     */
    private static double evalArithmetic(String expr) throws Exception {
        expr = XLet.getMidst(expr, "", "");
        FormulaTerm[] terms = tokenize(expr);
        if (terms == null || terms.length < 1) {
            return 0;
        }
        int head = 0;
        for (int i = 0; i < terms.length; i++) {
            FormulaTerm term = terms[i];
            if (term.operator == '+' || term.operator == '-') {
                head = i;
                continue;
            }
            // tokenize gives the first term '+', so a multiplicative first term only happens when
            // the text starts with an operator, as in "*3". That case is rejected.
            if (i == 0)
                throw new Exception(XNum.strings[56]);
            // A zero divisor for / or % is turned into multiplication, so "5/0" evaluates to 0
            // instead of Infinity or NaN.
            if (term.operator == '/' && term.value == 0)
                term.operator = '*';
            if (term.operator == '%' && term.value == 0)
                term.operator = '*';
            if (term.operator == '*')
                terms[head].value *= term.value;
            else
                terms[head].value = (term.operator == '%') ?
                        (terms[head].value % term.value) : (terms[head].value / term.value);
        }
        double result = 0;
        // Heads already carry their products, so summing only the + and - terms gives the result;
        // the order has no effect on the value.
        for (int i = terms.length - 1; i >= 0; i--) {
            if (terms[i].operator == '+')
                result += terms[i].value;
            else if (terms[i].operator == '-')
                result -= terms[i].value;
        }
        // 计算结果无效时抛出异常
        if (XNum.isInvalid(result)) throw new Exception(XNum.strings[55]);
        return result;
    }

    /**
     * Splits on + - * / %, pairing each number with the operator before it; the first number gets
     * '+'. A '-' met while the buffer is blank becomes a sign, so "3*-2" gives terms +3 and *-2.
     */
    private static FormulaTerm[] tokenize(String expr) throws Exception {
        char[] c = expr.toCharArray();
        StringBuffer buf = new StringBuffer();
        char operator = '+';
        Object[] obj = new Object[0];
        char ch;
        for (int i = 0; i < c.length; i++) {
            ch = c[i];
            // 表达式以负数开头时（如-1000）保留负号
            if (((ch == '-') && buf.toString().trim().equals(""))) {
                buf.append(ch);
                continue;
            }
            if (ch == '+' || ch == '-' || ch == '*' || ch == '/' || ch == '%') {
                obj = addToken(obj, buf, operator);
                buf = new StringBuffer();
                operator = ch;
                continue;
            }
            buf.append(ch);
        }
        // Flushes the last number; addToken skips blank buffers, so a trailing operator adds no
        // term.
        obj = addToken(obj, buf, operator);
        FormulaTerm[] tokens = new FormulaTerm[obj.length];
        System.arraycopy(obj, 0, tokens, 0, obj.length);
        return tokens;
    }

    /**
     * Appends one term when the buffered text is non-blank. Its value is parsed leniently, so "1
     * 2" is read as 12.
     */
    private static Object[] addToken(Object[] obj, StringBuffer buf, char operator)
            throws Exception {
        String value = XLet.getString(buf.toString());
        if (value.equals("")) return obj;
        obj = XLet.addArray(obj, new FormulaTerm(operator, parseDouble(value)));
        return obj;
    }

    /**
     * Requires balanced braces, then normalizes any "{ if" spelling to "{if" without regard to
     * case. After that it replaces innermost conditions first, so nested conditions in a branch
     * resolve before their parent.
     */
    private static String resolveConditions(String condition) throws Exception {
        if (condition == null || condition.trim().equals("")) return condition;
        condition = condition.trim();
        checkBrackets(condition, true);
        condition = condition.replaceAll(XNum.strings[59], XNum.strings[58]);

        int ep;
        // The first '}' closes the innermost block, found from the last "{if" before it. For
        // example, "{if $1<2;10;20}+1" becomes " 10 +1".
        while ((ep = condition.indexOf("}")) >= 0) {
            // 计算最内层条件并将结果代入
            String midst = condition.substring(condition.lastIndexOf(
                    XNum.strings[58], ep), ep + 1);
            condition = XLet.replace(condition,
                    midst, XLet.add(" ", evalCondition(midst), " "), 1);
        }
        return condition;
    }

    /**
     * Counts braces when isBrance is true and parentheses otherwise. A count mismatch throws with
     * the pair and the expression; order is not checked.
     */
    private static void checkBrackets(String expr, boolean isBrance) throws Exception {
        int l = isBrance ? '{' : '(';
        int r = isBrance ? '}' : ')';
        char[] c = expr.toCharArray();
        int cl = 0 ,cr = 0;
        char ch;
        for (int i = 0; i < c.length; i++) {
            ch = c[i];
            if (ch == l) { cl ++; continue; }
            if (ch == r) { cr ++; continue; }
        }
        if (cl != cr) throw new Exception(
                XNum.strings[52]+((char)l)+((char)r)
                +XNum.strings[51]+expr);
    }

    /**
     * Expects "{if cond;then;else}": the three leading characters and the closing brace are cut
     * off, and the rest is split on ';'. The chosen branch is returned as trimmed text, not
     * evaluated.
     */
    private static String evalCondition(String condition) throws Exception {
        // 去掉头尾符号后拆分
        String[] exps = condition.substring(3, condition.length() - 1).split(XNum.strings[1]);
        // String.split drops trailing empty pieces, so "{if a=b;1;}" has two parts and throws,
        // just like a missing or extra part.
        if (exps.length != 3) {
            throw new Exception(XNum.strings[0] + condition);
        }
        exps[0] = exps[0].trim();
        checkBrackets(exps[0], false);
        int ep;
        // Collapses parenthesized logic innermost first into " 1 " or " 0 ", which evalComparison
        // reads back as true or false.
        while ((ep = exps[0].indexOf(")")) >= 0) {
            // 计算最内层逻辑表达式并将结果代入
            String midst = exps[0].substring(exps[0].lastIndexOf("(",ep), ep + 1);
            exps[0] = XLet.replace(exps[0], midst,
                    XLet.add(" ", evalLogic(midst) ? "1" : "0", " "), 1);
        }
        boolean condRst = evalLogic(exps[0]);
        return condRst ? exps[1].trim() : exps[2].trim();
    }

    /**
     * Drops one pair of outer parentheses when present. It then splits on "||" and then "&&",
     * rebuilding a flat list of comparisons with the operators between them.
     */
    private static boolean evalLogic(String condition) throws Exception {
        condition = condition.trim();
        if (condition.startsWith("("))
            condition = condition.substring(1, condition.length() - 1);
        String tokens[] = null;
        String conditions[] = condition.split(XNum.strings[50]); // 分解"或"的情况
        for (int i = 0; i < conditions.length; i++) {
            if (i > 0) tokens = XLet.addArray(tokens, XNum.strings[49]);
            // 分解"与"的情况
            String tms[] = conditions[i].split(XNum.strings[48]);
            for (int j = 0; j < tms.length; j++) {
                if (j > 0) tokens = XLet.addArray(tokens, XNum.strings[47]);
                tokens = XLet.addArray(tokens, tms[j]);
            }
        }
        boolean condRst = true;
        // 如果"与"或"或"环节计算出false，则应该跳过不必再计算其后面的单一条件，直接得出false
        for (int i = 0; i < tokens.length; i++) {
            // Reading left to right, a false before "&&" or a true before "||" stops the scan, and
            // the last computed comparison is the result.
            if ((tokens[i].equals(XNum.strings[47])) && !condRst) break;
            if ((tokens[i].equals(XNum.strings[49])) && condRst) break;
            if (tokens[i].equals(XNum.strings[47]) ||
                    tokens[i].equals(XNum.strings[49])) {
                continue;
            }
            condRst = evalComparison(tokens[i]);
        }
        return condRst;
    }

    /**
     * Picks the first operator from compareOps found in the text, then compares by the left side's
     * prefix. '#' evaluates both sides and truncates them to long, '$' compares them as doubles,
     * and anything else compares the raw text.
     */
    private static boolean evalComparison(String condition) throws Exception {
        int opIndex = -1;
        for (int i = 0; i < XNum.compareOps.length; i++) {
            if (condition.indexOf(XNum.compareOps[i]) > -1) {
                opIndex = i;
                break;
            }
        }
        condition = condition.trim();
        // "true", "1", "false" and "0" are literal results. These are the forms that evalCondition
        // splices in for evaluated groups.
        if (condition.equalsIgnoreCase(XNum.strings[3])
                || condition.equals("1")) return true;
        if (condition.equalsIgnoreCase(XNum.strings[9])
                || condition.equals("0")) return false;
        if (opIndex < 0)
            throw new Exception(XNum.strings[11] + condition);
        String op = XNum.compareOps[opIndex];
        String[] expr = XLet.split(condition, op);
        String left = expr[0].trim();
        String right = (expr.length > 1) ? expr[1].trim() : "";
        if (left.startsWith("#")) {
            // 转换计算结果只保留整数部分
            long leftL = (long) evalFormula(left.substring(1), false);
            long rightL = (long) evalFormula(right, false);
            if (op.equals(XNum.strings[8])) {
                if (leftL == rightL)
                    return true;
                else
                    return false;
            }
            if (op.equals(XNum.strings[7])) {
                if (leftL != rightL)
                    return true;
                else
                    return false;
            }
            if (op.equals("<")) {
                if (leftL < rightL)
                    return true;
                else
                    return false;
            }
            if (op.equals(">")) {
                if (leftL > rightL)
                    return true;
                else
                    return false;
            }
            if (op.equals(XNum.strings[4])
                    || op.equals(XNum.strings[10])) {
                if (leftL >= rightL)
                    return true;
                else
                    return false;
            }
            if (op.equals(XNum.strings[5])
                    || op.equals(XNum.strings[6])) {
                if (leftL <= rightL)
                    return true;
                else
                    return false;
            }
        } else if (left.startsWith("$")) {
            // Full double comparison with no tolerance, so "$0.1+0.2=0.3" follows exact double
            // arithmetic.
            double leftD = evalFormula(left.substring(1), false);
            double rightD = evalFormula(right, false);
            if (op.equals(XNum.strings[8])) {
                if (leftD == rightD)
                    return true;
                else
                    return false;
            }
            if (op.equals(XNum.strings[7])) {
                if (leftD != rightD)
                    return true;
                else
                    return false;
            }
            if (op.equals("<")) {
                if (leftD < rightD)
                    return true;
                else
                    return false;
            }
            if (op.equals(">")) {
                if (leftD > rightD)
                    return true;
                else
                    return false;
            }
            if (op.equals(XNum.strings[4])
                    || op.equals(XNum.strings[10])) {
                if (leftD >= rightD)
                    return true;
                else
                    return false;
            }
            if (op.equals(XNum.strings[5])
                    || op.equals(XNum.strings[6])) {
                if (leftD <= rightD)
                    return true;
                else
                    return false;
            }
        } else {
            // Without a prefix both sides stay text: "=" is exact equality and the ordering
            // operators use String.compareTo, so "10<9" is true.
            if (op.equals(XNum.strings[8]))
                return left.equals(right);

            if (op.equals(XNum.strings[7])) {
                if (!left.equals(right))
                    return true;
                else
                    return false;
            }
            if (op.equals("<")) {
                if (left.compareTo(right) < 0)
                    return true;
                else
                    return false;
            }
            if (op.equals(">")) {
                if (left.compareTo(right) > 0)
                    return true;
                else
                    return false;
            }
            if (op.equals(XNum.strings[4])
                    || op.equals(XNum.strings[10])) {
                if (left.compareTo(right) >= 0)
                    return true;
                else
                    return false;
            }
            if (op.equals(XNum.strings[5])
                    || op.equals(XNum.strings[6])) {
                if (left.compareTo(right) <= 0)
                    return true;
                else
                    return false;
            }
        }
        // Reached only when the matched operator has no branch above.
        throw new Exception(XNum.strings[12]);
    }

	/**
	 * Message texts and fixed tokens looked up by index across the class; the static block fills
	 * all 67 slots.
	 */
	private static String[] strings = new String[67];
	public static final String MULTI_FORMULA_GAP;
	public static final String MULTI_FORMULA_SPILT;

	static
	{
		// Matches a ';' only if the lookahead does not reach a '}' without first passing a '{', so
		// semicolons inside a block, or one block nested a single level deep, do not split
		// formulas.
		MULTI_FORMULA_SPILT = ";(?![^{}]*(\\{[^{}]*\\}[^{}]*)*\\})";
		FORMAT = "0.##########";
        FORMAT_NUM = "#,##0.######";
		MULTI_FORMULA_GAP = decodeString(xorChars(""));
		strings[0] = decodeString(xorChars(""));
		strings[1] = ";";
		strings[2] = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_";
		strings[3] = "true";
		strings[4] = ">=";
		strings[5] = "<=";
		strings[6] = "=<";
		strings[7] = "<>";
		strings[8] = "=";
		strings[9] = "false";
		strings[10] = "=>";
		strings[11] = decodeString(xorChars(""));
		strings[12] = decodeString(xorChars(""));
		strings[13] = decodeString(xorChars(""));
		strings[14] = "0123456789abcdef";
        strings[15] = decodeString(xorChars(""));
        strings[16] = "#,##0";
        strings[17] = "#,##0.00";
        strings[18] = "-";
        strings[19] = decodeString(xorChars(""));
        strings[20] = decodeString(xorChars(""));
        strings[21] = decodeString(xorChars(""));
        strings[22] = "pri_decimal";
        strings[23] = decodeString(xorChars(""));
        strings[24] = "mny_format";
        strings[25] = "stk_decimal";
        strings[26] = decodeString(xorChars(""));
        strings[27] = "sub_format";
        strings[28] = decodeString(xorChars(""));
        strings[29] = decodeString(xorChars(""));
        strings[30] = "mny_decimal";
        strings[31] = decodeString(xorChars(""));
        strings[32] = "pri_format";
        strings[33] = "sub_decimal";
        strings[34] = "qty_format";
        strings[35] = decodeString(xorChars(""));
        strings[36] = "qty_decimal";
        strings[37] = "stk_format";
        strings[38] = decodeString(xorChars(""));
        strings[39] = "0.";
        strings[40] = ".0";
        strings[41] = "sub";
        strings[42] = "qty";
        strings[43] = "mny";
        strings[44] = "stk";
        strings[45] = decodeString(xorChars(""));
        strings[46] = "pri";
        strings[47] = "&&";
        strings[48] = "&&";
        strings[49] = "||";
        strings[50] = "\\|\\|";
        strings[51] = decodeString(xorChars(""));
        strings[52] = decodeString(xorChars(""));
        strings[53] = decodeString(xorChars(""));
        strings[54] = "0";
        strings[55] = decodeString(xorChars(""));
        strings[56] = decodeString(xorChars(""));
        strings[57] = decodeString(xorChars(""));
        strings[58] = "{if";
        strings[59] = "(?i)\\{\\s*if";
        strings[60] = decodeString(xorChars(""));
        strings[61] = ",";
        strings[62] = decodeString(xorChars(""));
        strings[63] = "+-*/%. ";
        strings[64] = decodeString(xorChars(""));
        strings[65] = decodeString(xorChars(""));
        strings[66] = "0x";
		
		// FORMATX is built after FORMAT is assigned, because it copies the pattern at
		// construction.
		FORMATX = new DecimalFormat(FORMAT);
		selfInstance = null;
		// Two-character operators come before '<', '>' and '=' so that "<=" is not matched as '<';
		// "<=" is also checked before "=<" and ">=" before "=>".
		compareOps = new String[] {
				strings[5], strings[4], strings[7], strings[10], strings[6], "<", ">", strings[8]
		};
		// Digit, integer-unit and fraction-unit tables come from XLang.str and are split on
		// commas. getNumToChinese indexes them by digit value and place.
		chineseDigits = XLang.str(decodeString(xorChars(""))).split(strings[61]);
		chineseUnits = XLang.str(decodeString(xorChars(""))).split(strings[61]);
		chineseDecimalUnits = XLang.str(decodeString(xorChars(""))).split(strings[61]);
	}
	
	/**
	 * Delegates to the String constructor and then reads the acc suffixes again.
	 */
	public XNum() throws Exception
	{
		this("");
        loadAccSuffixes();
	}

    /**
     * Takes the second and third ';' parts of the XLang.cls entry as the acc suffixes. Any failure
     * is ignored; with only two parts, accSuffix changes and accNegativeSuffix keeps its earlier
     * value.
     */
    private void loadAccSuffixes() {
        try {
            this.accSuffix = XLang.cls(XNum.strings[13]).split(XNum.strings[1])[1];
            this.accNegativeSuffix = XLang.cls(XNum.strings[13]).split(XNum.strings[1])[2];
        } catch (Exception ex) {
        }
    }

	/**
	 * Reapplies the current decimal style to the default patterns, then loads styles from
	 * formatStyle, where empty text falls back to kRead's defaults.
	 */
	public XNum(String formatStyle) throws Exception 
	{
		setDisplayDecimalType(decimalStyle);
		setFormatStyle(formatStyle);
        loadAccSuffixes();
	}

	public void setServer(boolean isServer)
	{
		server = isServer;
	}

    public boolean isServer() {
        return this.server;
    }

    /**
     * Keeps everything up to and including the last-found '.', and replaces each later character
     * with '0' for DECIMAL_FIX or '#' otherwise. Patterns without a point, or with nothing after
     * it, return unchanged, and null returns "".
     */
    private static String padDecimals(int displayDecimalType, String format) {
        if (format == null) {
            return "";
        }
        int decPos = format.indexOf('.');
        if (decPos < 0) {
            return format;
        }
        int decimalCount = format.length() - decPos - 1;
        if (decimalCount < 1) {
            return format;
        }
        String padding = displayDecimalType == DECIMAL_FIX ? "0" : "#";
        return format.substring(0, decPos + 1) + XLet.string(padding, decimalCount);
    }

	/**
	 * Truncates toward zero and adds one when something was cut off above. So 2.1 gives 3, while
	 * -2.5 gives -2, since truncating a negative already rounds it up.
	 */
	public static long getRoundness(double dValue)
	{
		long result = (long)(dValue);
		if(dValue > result)
			result = result + 1;
		return result;
	}
	/**
	 * Negative infinity becomes 0, positive infinity becomes Double.MAX_VALUE and NaN becomes 0;
	 * all other values pass through.
	 */
	public static double convertValidDouble(double value)
		throws Exception
	{
		double result = value;
		if(Double.isInfinite(result))
		{
			if(result < 0)
				result = 0;
			else
				result = Double.MAX_VALUE;
		}
		else if(Double.isNaN(result))
			result = 0;
		return result;
	}


    /**
     * The convertXxx methods round by formatting with the type's decimal count through the
     * strings[15] pattern and reading the text back. That pattern's output must be acceptable to
     * Double.parseDouble.
     */
    public double convertQty(double value)
		throws Exception
	{
        value = convertValidDouble(value);
		return Double.parseDouble(format(value, qtyDecimal, XNum.strings[15]));
	}
	public double convertStk(double value)
		throws Exception
	{
        value = convertValidDouble(value);
		return Double.parseDouble(format(value, stkDecimal, XNum.strings[15]));
	}
	public double convertPri(double value)
		throws Exception
	{
        value = convertValidDouble(value);
		return Double.parseDouble(format(value, priDecimal, XNum.strings[15]));
	}
	public double convertAcc(double value)
		throws Exception
	{
        value = convertValidDouble(value);
		return Double.parseDouble(format(value, accDecimal, XNum.strings[15]));
	}
	public double convertSub(double value)
		throws Exception
	{
        value = convertValidDouble(value);
		return Double.parseDouble(format(value, subDecimal, XNum.strings[15]));
	}
	public double convertMny(double value)
		throws Exception
	{
        value = convertValidDouble(value);
		return Double.parseDouble(format(value, mnyDecimal, XNum.strings[15]));
	}
	/**
	 * Counts outside -10 to 10 fall back to 0. Negative counts inside that range still reach
	 * format, which rejects them with an exception.
	 */
	public static double convertDouble(double value, int dec)
		throws Exception
	{
        if(dec < -10 || dec > 10) dec=0;
        value = convertValidDouble(value);
		return Double.parseDouble(format(value, dec, XNum.strings[15]));
	}
    public static XNum getSelf()
        throws Exception
    {
        return getSelf(false);
    }
    /**
     * Creates the shared instance on first call. Each call overwrites its server flag, so the last
     * caller's flag applies to everyone holding it.
     */
    public static XNum getSelf(boolean isServer)
        throws Exception
    {
        if(selfInstance == null)
            selfInstance = new XNum();
        selfInstance.setServer(isServer);
        return selfInstance;
    }

    /**
     * Reads each type's decimal and pattern under key plus a fixed name, in the order qty, stk,
     * pri, sub, mny. A pair that fails isFormatError throws, and types processed before it keep
     * their new values.
     */
    public void setFormatStyle(String data, String key)
        throws Exception
    {
        // 各类型的小数位与格式与当前设置不同时才校验并更新
        int decimal = XLet.kRead(data, key + XNum.strings[36], qtyDecimal);
        String format = XLet.kRead(data, key + XNum.strings[34], qtyFormat);
        // The new pair is checked and stored only when it differs from the current one. The
        // pattern test compares object identity, not text.
        if (decimal != qtyDecimal || format != qtyFormat) {
            if (isFormatError(decimal, format))
                throw new Exception(XNum.strings[26] + key + XNum.strings[28]);
            qtyDecimal = decimal;
            qtyFormat = format;
        }
        decimal = XLet.kRead(data, key + XNum.strings[25], stkDecimal);
        format = XLet.kRead(data, key + XNum.strings[37], stkFormat);
        if (decimal != stkDecimal || format != stkFormat) {
            if (isFormatError(decimal, format))
                throw new Exception(XNum.strings[26] + key + XNum.strings[29]);
            stkDecimal = decimal;
            stkFormat = format;
        }
        decimal = XLet.kRead(data, key + XNum.strings[22], priDecimal);
        format = XLet.kRead(data, key + XNum.strings[32], priFormat);
        if (decimal != priDecimal || format != priFormat) {
            if (isFormatError(decimal, format))
                throw new Exception(XNum.strings[26] + key + XNum.strings[31]);
            priDecimal = decimal;
            priFormat = format;
        }
        decimal = XLet.kRead(data, key + XNum.strings[33], subDecimal);
        format = XLet.kRead(data, key + XNum.strings[27], subFormat);
        if (decimal != subDecimal || format != subFormat) {
            if (isFormatError(decimal, format))
                throw new Exception(XNum.strings[26] + key + XNum.strings[35]);
            subDecimal = decimal;
            subFormat = format;
        }
        decimal = XLet.kRead(data, key + XNum.strings[30], mnyDecimal);
        format = XLet.kRead(data, key + XNum.strings[24], mnyFormat);
        // Any change to mny also copies its pair to acc, so formatAcc always follows mny settings
        // loaded here.
        if (decimal != mnyDecimal || format != mnyFormat) {
            if (isFormatError(decimal, format))
                throw new Exception(XNum.strings[26] + key + XNum.strings[23]);
            mnyDecimal = decimal;
            mnyFormat = format;
            // 账目格式跟随金额格式
            accDecimal = decimal;
            accFormat = format;
        }
        int displayType;
        // The stored display type is zero-based: 0 maps to DECIMAL_FIX and 1 to DECIMAL_FLOAT. A
        // missing value reads as -1 and leaves the patterns unchanged.
        if ((displayType = XLet.kRead(data, key + XNum.strings[21], -1)) > -1)
            setDisplayDecimalType(displayType + 1);
    }

    public void setFormatStyle(String data)
        throws Exception
    {
        setFormatStyle(data, "");
    }

    /**
     * Maps a type code to its short key; any other code throws.
     */
    public static String getFormatStyleKey(int type)
        throws Exception
    {
        switch(type)
        {
            case BQTY :
                return XNum.strings[42];
            case BSTK :
                return XNum.strings[44];
            case BPRI :
                return XNum.strings[46];
            case BSUB :
                return XNum.strings[41];
            case BMNY :
                return XNum.strings[43];
            default :
                throw new Exception(XNum.strings[45]);
        }
    }

	/**
	 * 判断与格式部分对应的数是否正确
	 *
	 * @param format
	 * String
	 * @param decimal
	 * int
	 * @return boolean
	 */
	public static boolean isFormatError(int decimal, String format) throws Exception {
		// Rejects a null or empty pattern, a count outside 0 to 10, or more decimals than the
		// pattern has fraction places. For example, 2 with "#,##0.##" passes, while 1 with "#,##0"
		// fails.
		if (format == null || format.length() < 1
				|| decimal > 10 || decimal < 0 ||
				XNum.getFormatDigits(format) < 0) {
			return true;
		}
		if(decimal > XNum.getFormatDigits(format)) {
			return true;
		}
		return false;
	}

	public int getDecimal(int type)
		throws Exception
	{
		return getDecimal(type, false);
	}
	/**
	 * Returns the stored count for BQTY to BMNY. An unknown code gives 0, or throws when
	 * isCheckType is set; acc has no code here.
	 */
	public int getDecimal(int type, boolean isCheckType)
		throws Exception
	{
		int result = 0;
		switch(type)
		{
			case BQTY :
				result = qtyDecimal;
				break;
			case BSTK :
				result = stkDecimal;
				break;
			case BPRI :
				result = priDecimal;
				break;
			case BSUB :
				result = subDecimal;
				break;
			case BMNY :
				result = mnyDecimal;
				break;
			default :
				if(isCheckType)
					throw new Exception(XNum.strings[20]+type);
				break;
		}
		return result;
	}
	/**
	 * Counts the characters after the last '.', so "#,##0.00" gives 2 and "#,##0" gives 0. A null
	 * pattern throws NullPointerException.
	 */
	public static int getFormatDigits(String format)
		throws Exception
	{
        int index;
        if( (index = format.lastIndexOf('.')) < 0 )
			return 0;
		return format.length()-index-1;
	}
	public int getFormatDigits(int type)
		throws Exception
	{
		return getFormatDigits(getFormat(type).trim());
	}


	public String getFormat(int type)
		throws Exception
	{
		return getFormat(type, false);
	}
	/**
	 * An unknown code gives FORMAT, or throws when isCheckType is set.
	 */
	public String getFormat(int type, boolean isCheckType)
		throws Exception
	{
		String result = "";
		switch(type)
		{
			case BQTY :
				result = qtyFormat;
				break;
			case BSTK :
				result = stkFormat;
				break;
			case BPRI :
				result = priFormat;
				break;
			case BSUB :
				result = subFormat;
				break;
			case BMNY :
				result = mnyFormat;
				break;
			default :
				result = FORMAT;
				if(isCheckType)
					throw new Exception(XNum.strings[20]+type);
				break;
		}
		return result;
	}
	/**
	 * Builds a pattern from the count alone, which must be 0 to 4. For example, 2 with a gap gives
	 * "#,##0.00" and 0 without one gives "0"; type does not affect the result.
	 */
	public String getFormat(int type, int decimal, boolean isGap)
		throws Exception 
	{
		if(decimal < 0 || decimal > 4)
			throw new Exception(XNum.strings[53]);
		String gap = isGap ? XNum.strings[16] : XNum.strings[54];
		String decValue = decimal==0 ? "" : ".";
		String decFormatString = decimal==0 ? "" : XLet.string("0", decimal);
		return gap+decValue+decFormatString;
	}

    /**
     * Produces "plus+pattern;minus+pattern", the sign-section form that format splits on ';'.
     */
    public String getFormat(int type, String plusSign, String minusSign)
        throws Exception
    {
        String format=getFormat(type,false);
        StringBuffer result = new StringBuffer(plusSign).append(format).append(";").append(minusSign).append(format);
        return result.toString();
    }
	
	/**
	 * The typed formatters pass the stored pair and the server flag to the central format, so they
	 * print whatever setFormatStyle last accepted.
	 */
	public String formatQty(double qty) 
		throws Exception 
	{
		return format(qty, qtyDecimal, qtyFormat, server);
	}
	public String formatQty(double qty, String ifZero) 
		throws Exception 
	{
		if((0 == qty) && ifZero != null)
			return ifZero;
		return formatQty(qty);
	}
	/**
	 * For example, -3.5 with plus "+", minus "-" and "#,##0" at 0 decimals takes the "-#,##0"
	 * section with 3.5. roundTo makes that 3.9, which prints "-4".
	 */
	public String formatQty(double qty, String plus, String minus)
		throws Exception 
	{
		String format = new StringBuffer(plus).append(qtyFormat)
				.append(";").append(minus).append(qtyFormat).toString();
		return format(qty, qtyDecimal, format, server);
	}
	/**
	 * A field with no pattern of its own and a BQTY to BMNY type uses this instance's pair.
	 * Otherwise it uses the field's own count and pattern, and a null pattern there falls back to
	 * FORMAT.
	 */
	public String format(XField xFLD, double value)
			throws Exception
	{
		if(xFLD.getFormat() == null && 
				(xFLD.getType() == BQTY
				|| xFLD.getType() == BSTK
				|| xFLD.getType() == BPRI
				|| xFLD.getType() == BSUB
				|| xFLD.getType() == BMNY))
			return format(value, getDecimal(xFLD.getType()), getFormat(xFLD.getType()), server);
		else
			return format(value, xFLD.getDecimal(), xFLD.getFormat(), server);
	}
	public String formatQty(Object qty) 
		throws Exception 
	{
		return formatQty(toDouble(qty));
	}
	public String formatQty(Object qty, String ifZero) 
		throws Exception 
	{
		return formatQty(toDouble(qty), ifZero);
	}
	public String formatQty(Object qty, String plus, String minus)
		throws Exception 
	{
		return formatQty(toDouble(qty), plus, minus);
	}
    public String formatStk(double stk)
		throws Exception
	{
		return format(stk, stkDecimal, stkFormat, server);
	}
	public String formatStk(double stk, String ifZero) 
			throws Exception 
	{
		if((0 == stk) && ifZero != null)
			return ifZero;
		return formatStk(stk);
	}
	public String formatStk(double stk, String plus, String minus)
		throws Exception 
	{
		String format = new StringBuffer(plus).append(stkFormat)
				.append(";").append(minus).append(stkFormat).toString();
		return format(stk, stkDecimal, format, server);
	}
	
	public String formatStk(Object stk)
			throws Exception 
	{
		return formatStk(toDouble(stk));
	}
	public String formatStk(Object stk, String ifZero) 
		throws Exception 
	{
		return formatStk(toDouble(stk), ifZero);
	}
	public String formatStk(Object stk, String plus, String minus)
		throws Exception 
	{
		return formatStk(toDouble(stk), plus, minus);
	}
    public String formatPri(double pri)
		throws Exception
	{
		return format(pri, priDecimal, priFormat, server);
	}
	public String formatPri(double pri, String ifZero)
			throws Exception 
	{
		if((0 == pri) && ifZero != null)
			return ifZero;
		return formatPri(pri);
	}
	public String formatPri(double pri, String plus, String minus)
		throws Exception 
	{
		String format = new StringBuffer(plus).append(priFormat)
				.append(";").append(minus).append(priFormat).toString();
		return format(pri, priDecimal, format, server);
	}
	public String formatPri(Object pri)
		throws Exception 
	{
		return formatPri(toDouble(pri));
	}
	public String formatPri(Object pri, String ifZero)
			throws Exception 
	{
		return formatPri(toDouble(pri), ifZero);
	}
	public String formatPri(Object pri, String plus, String minus)
		throws Exception 
	{
		return formatPri(toDouble(pri), plus, minus);
	}
	/**
	 * Drops the leading '-' of a negative result and appends accNegativeSuffix instead, so the
	 * sign can be shown after the number.
	 */
	public String formatAcc(double acc) 

		throws Exception 
	{
		String formatAcc=format(acc, accDecimal, accFormat, server);
        if (formatAcc.startsWith("-")) {
            return formatAcc.substring(1) + accNegativeSuffix;
        } else {
            return formatAcc + accSuffix;
        }
	}
	/**
	 * Null is not a Number, so it goes through parseDouble(""), which yields 0.
	 */
	public String formatAcc(Object acc)
			throws Exception 
	{
        if (acc instanceof Number) {
            return formatAcc(acc==null ? 0 : ((Number)acc).doubleValue());
        } else {
            return formatAcc(parseDouble(acc==null ? "" : acc.toString()));
        }
	}
	public String formatSub(double sub) 
		throws Exception 
	{
		return format(sub, subDecimal, subFormat, server);
	}
	public String formatSub(double sub, String ifZero)
			throws Exception 
	{
		if((0 == sub) && ifZero != null)
			return ifZero;
		return formatSub(sub);
	}
	public String formatSub(double sub, String plus, String minus)
		throws Exception 
	{
		String format = new StringBuffer(plus).append(subFormat)
				.append(";").append(minus).append(subFormat).toString();
		return format(sub, subDecimal, format, server);
	}
	public String formatSub(Object qty)
		throws Exception 
	{
		return formatSub(toDouble(qty));
	}
	public String formatSub(Object qty, String ifZero)
			throws Exception 
	{
		return formatSub(toDouble(qty), ifZero);
	}
	public String formatSub(Object qty, String plus, String minus)
		throws Exception 
	{
		return formatSub(toDouble(qty), plus, minus);
	}
	public String formatMny(double mny) 
		throws Exception 
	{
		return format(mny, mnyDecimal, mnyFormat, server);
	}
	public String formatMny(double mny, String ifZero)
			throws Exception 
	{
		if((0 == mny) && ifZero != null)
			return ifZero;
		return formatMny(mny);
	}
	public String formatMny(double mny, String plus, String minus)
		throws Exception 
	{
		String format = new StringBuffer(plus).append(mnyFormat)
				.append(";").append(minus).append(mnyFormat).toString();
		return format(mny, mnyDecimal, format, server);
	}
    public String formatMny(Object mny)
		throws Exception 
	{
		return formatMny(toDouble(mny));
	}
    public String formatMny(Object mny, String ifZero)
			throws Exception 
	{
		return formatMny(toDouble(mny), ifZero);
	}
    public String formatMny(Object mny, String plus, String minus)
		throws Exception 
	{
		return formatMny(toDouble(mny), plus, minus);
	}

	/**
	 * Text is parsed leniently before rounding, so "1,234.567" with 2 decimals returns 1234.57.
	 */
	public double convertQty(String s)
		throws Exception
	{
		return Double.parseDouble(format(s, qtyDecimal, XNum.strings[15]));
	}
	public double convertStk(String s)
		throws Exception
	{
		return Double.parseDouble(format(s, stkDecimal, XNum.strings[15]));
	}
	public double convertPri(String s)
		throws Exception
	{
		return Double.parseDouble(format(s, priDecimal, XNum.strings[15]));
	}
	public double convertSub(String s)
		throws Exception
	{
		return Double.parseDouble(format(s, subDecimal, XNum.strings[15]));
	}
	public double convertMny(String s)
		throws Exception
	{
		return Double.parseDouble(format(s, mnyDecimal, XNum.strings[15]));
	}

	public String format(XField xFLD, String s)
		throws Exception
	{
		return format(xFLD, XNum.parseDouble(s));
	}

    public String format(XField xFLD, Object obj)
        throws Exception
    {
        if (obj instanceof Number) {
            return format(xFLD, obj==null ? 0 : ((Number)obj).doubleValue());
        }else
            return format(xFLD,
                XNum.parseDouble(obj == null ? "" : obj.toString()));
    }

    /**
     * An empty row formats 0 with the column's field settings.
     */
    public String format(XRowSet xRow, String column)
        throws Exception
    {
        double value = 0;
        if (xRow == null || xRow.isEmpty()) {
            value = 0;
        } else {
            value = xRow.getDouble(column);
        }
        return format(xRow.getField(column), value);
    }

	public double convertAcc(String s)
		throws Exception
	{
		return Double.parseDouble(format(s, accDecimal, XNum.strings[15]));
	}

	public String format(XEText xt, String s) throws Exception
	{
		return format(xt, XNum.parseDouble(s));
	}
    /**
     * When the editor has its own pattern it wins, and is used with the editor's own decimal
     * count.
     */
    public String format(XEText xt, double num) throws Exception
    {
        // 如果未设置格式， 则采用列上的格式
        if (xt.getFormat() == null && xt.getField() != null)
            return format(xt.getField(), num);
        return format(num, xt.getDecimal(), xt.getFormat(), server);
    }
	public String format(XEText xt, Object num) throws Exception 
	{
        return format(xt, XNum.parseDouble(num==null ? "" : num.toString()));
    }
	/**
	 * Numbers convert directly and strings parse leniently; null and every other type give 0.
	 */
	public static double doublex(Object o) 
			throws Exception
	{
		double num = 0;

		if (o == null)
			num = 0;
		else
		{
			if (o instanceof Number)
				num = ((Number) o).doubleValue();
			else if(o instanceof String)
				num = XNum.parseDouble(o.toString());
		}
		return num;
	}
	public static float floatx(Object o) 
		throws Exception
	{
		return (float) doublex(o);
	}

	/**
	 * Numbers truncate through longValue, while strings round through parseLong. So a Double 2.7
	 * gives 2 but the text "2.7" gives 3.
	 */
	public static long longx(Object o)
		throws Exception 
	{
		long num = 0;
		if (o == null) 
			num = 0;
		else {
			if (o instanceof Number) 
				num = ((Number) o).longValue();
			else if(o instanceof String)
				num = XNum.parseLong(o.toString());
		}
		return num;
	}

	/**
	 * Narrows the long with a plain cast, so values beyond the int range wrap.
	 */
	public static int intx(Object o) 
		throws Exception
	{
		return (int) longx(o);
	}

	/**
	 * Splits the text into formulas on semicolons outside {if} blocks and returns the first
	 * non-zero result, or 0 if all are zero. For "0;{if $1>0;5;6}" the first gives 0 and the
	 * second 5. Failures print the text and rethrow.
	 */
	public static double getCompute(String value, String[] replace) throws Exception {

		try {
		if (value == null) {
			return 0;
		}
		if ((value = value.trim()).equals("")) {

			return 0;
		}
		value = XLet.replace(value, replace);
		String formulas[] = value.split(XNum.MULTI_FORMULA_SPILT);
		double ret = 0;
		for (int i = 0; i < formulas.length; i++) {
				ret = evalFormula(formulas[i], true);
				if(ret != 0) return ret;
	 		}
		return ret;
			}
		catch (Exception ex) {
			System.out.println(strings[38] + value);
			throw ex;
		}
	}

	
	public static boolean isInvalid(double number)
		throws Exception
	{ 
		return Double.isNaN(number);
	}

	/**
	 * Uses Double.parseDouble's strict syntax, so "1,000" is false here although parseDouble reads
	 * it; null is also false.
	 */
	public static boolean isNumberValue(String value)
		throws Exception
	{
		try
		{
			Double.parseDouble(value);
			return true;
		}
		catch(Exception ex)
		{
			return false;
		}
	}

	// 判断字符串是否为指定长度的纯数字
	public static boolean isNumberChar(String val, int len)
		throws Exception
	{
		// Null or a length other than len is false. Only ASCII '0' to '9' pass, and an empty
		// string with len 0 is true.
		if(val == null)
			return false;
		char[] c = val.toCharArray();
		if(c.length != len)
			return false;
		for(int i = 0; i < len; i++)
		{
			if(c[i] > '9' || c[i] < '0')
				return false;
		}
		return true;
	}

	/**
	 * This method changes paramString to decimals.
	 * @param paramString String
	 * @return double
	 * @throws Exception
	 */
	public static double parseDouble(String paramString) 
		throws Exception
	{
		// Lenient parse: keeps digits, the first '.', and a '-' only before any digit; every other
		// character is dropped. For example, "$1,234.5" gives 1234.5 and "1.2.3" gives 1.23. Text
		// with nothing usable fails Double.parseDouble, and the catch leaves 0.
		if (paramString == null)
			return 0;
		paramString = paramString.trim();
		char c[] = paramString.toCharArray();
		
		double d = 0;
		try
		{
			boolean flag = false;
			StringBuffer tmp = new StringBuffer();
			for (int i =0; i < c.length; i++)
			{
				char ch = c[i];
				if(ch >= '0' && ch <= '9')
					tmp.append(ch);
				else if(ch == '.')
				{
					if(!flag)
					{
						tmp.append(ch);
						flag = true;
					}
				}
				else if(ch == '-' && tmp.toString().equals(""))
					tmp.append("-");
			}
			d = Double.parseDouble(tmp.toString());
		}
		catch(Exception ex)
		{
			// 解析失败时按0处理
		}
        if(XNum.isInvalid(d)) throw new Exception(strings[19]);
		return d;
	}

	/**
	 * Rounds half up through Math.round, so "2.5" gives 3 and "-2.5" gives -2.
	 */
	public static long parseLong(String value) 
		throws Exception
	{
		 return Math.round(parseDouble(value));
	}
	public static long min(long l1, long l2) 
	{
		return (l1 < l2 ? l1 :l2);
	}
	public static long max(long l1, long l2)
	{
		return (l1 > l2 ? l1 :l2);
	}
	public static int max(int l1, int l2)
	{
		return (l1 > l2 ? l1 :l2);
	}
	public static int min(int l1, int l2) 
	{
		return (l1 < l2 ? l1 :l2);
	}
	public static double min(double l1, double l2) 
	{
		return (l1 < l2 ? l1 :l2);
	}
	public static double max(double l1, double l2)
	{
		return (l1 > l2 ? l1 :l2);
	}


	/**
	 * 将整数按指定比特位数为单位转换成字符串
	 * @param num 原整型数值
	 * @param base 每位字符所占比特位数
	 * @return
	 */
	public static String getLongCarry(long num, int base) throws Exception {
		// Writes the absolute value in groups of base bits, from the low end, into a 64-slot
		// buffer. Each group indexes the 64-character alphabet in strings[2]. base is clamped to 1
		// to 6.
		long targetBase;
		if (base < 1)
			base = 1;
		if (base > 6)
			base = 6;
		if (num < 0)
			num = 0 - num;
		char target[] = strings[2].toCharArray();
		char result[] = new char[64];

		int charPos = 64;
		// The mask keeps the low base bits. For example, 255 with base 4 uses mask 15, giving 'f'
		// and then 'f', so the result is "ff".
		targetBase = (1 << base) - 1;

		do {
			result[--charPos] = target[(int) (num & targetBase)];
			num >>>= base;
		} while (num != 0);
		return new String(result, charPos, (64 - charPos));
	}
	
	/**
	 * A random long becomes decimal text, which may carry '-', or base-32 text from 5-bit groups.
	 * The tail is cut to length and upper-cased, so base-32 output uses 0 to 9 and A to V.
	 */
	public static String getRandom(int length, boolean isLong) throws Exception{
		Random random = new Random();
		long number=random.nextLong();
		String value=null;
		
		if (isLong)
			value=String.valueOf(number);
		else
			value=getLongCarry(number, 5);
		String jieguo = XLet.right(value, length);//截取字符串后面部分
		return jieguo.toUpperCase();
	}

	/**
	 * 根据编号生成文件名
	 * @param num
	 * @return
	 * @throws Exception
	 */
	public static String getNumFileName(String num)
		throws Exception 
	{
		// Turns the number into int hex, padded through XLet.getFixLeft to LEN with "n". It then
		// appends one letter: 97 plus the input's length plus the last hex digit's value. For
		// "74565", the hex "12345" gets 97+5+5, the letter 'k', giving "12345k".
		long lValue = XNum.parseLong(num);
		String value = Integer.toHexString((int) lValue);
		if (value.length() < LEN)
			value = XLet.getFixLeft(value, LEN, "n");
		char ends = value.charAt(value.length() - 1);
		int lastDigit = XNum.strings[14].indexOf(ends);
		ends = (char) (97 + num.length() + lastDigit);
		return value + ends;
	}

	/**
	 * 由文件名还原编号
	 * @param name
	 * @return
	 * @throws Exception
	 */
	public static String getNumFileCode(String name)
		throws Exception
	{
		// Reverses getNumFileName: the second-last character's hex value is subtracted from the
		// last letter's offset to recover the input's length. For "12345k", 107-97-5 gives 5, and
		// leading 'n' are trimmed before "0x12345" is decoded to 74565.
		char ends = name.charAt(name.length() - 2);
		int lastDigit = XNum.strings[14].indexOf(ends);
		int length = name.charAt(name.length() - 1) - 97 - lastDigit;
		name = XLet.trimL(name.substring(0, name.length() - 1), 'n');
		return XLet.getFixLeft(Integer.decode(XNum.strings[66] + name).intValue(), length);
	}
	public static String getNumToChinese(String value) 
			throws Exception
	{
		double d=XNum.parseDouble(value);
		return getNumToChinese(d);
	}
	/**
	 * 数字转成大写金额
	 * @param d double
	 * @return String
	 */
	public static String getNumToChinese(double d) 
		throws Exception
	{
		// Formats through FORMATX, splits the integer and fraction digits, and spells each through
		// the digit and unit tables.
		String value = format(d);
		String iValue = "";
		String dValue ="";

		/**
		 * 拆分整数部分与小数部分
		 * 此时iValue返回整数部分的字符串
		 * dValue返回小数部分的字符串*/
		if(value.indexOf("")>0)
		{
			iValue = value.substring(0, value.indexOf(""));
			dValue = value.substring(value.indexOf("")+1);
		}
		else if(value.indexOf("")==0)
		{
			iValue = "";
			dValue = value.substring(1);
		}
		else
		{
			iValue=value;
			dValue="";
		}
		if(!iValue.equals("")){
			iValue = Long.toString(Long.parseLong(iValue));
		}
		if(iValue.equals("")) iValue = "";

		StringBuffer str = new StringBuffer();
		// More integer digits than unit entries returns the strings[57] text with the value
		// instead of a spelling.
		if(iValue.length()>chineseUnits.length) return strings[57]+value+"";
		int[] v = toDigitArray(iValue);//将数字字符串转成数字数组
		boolean isWan = hasWanSection(iValue);
		int[] dv = toDigitArray(dValue);//小数部分也转成数字数组
		str.append(digitsToChinese(v, isWan));//先处理整数部分
		str.append(decimalToChinese(dv));//处理小数部分
		return str.toString();
	}

	/**
	 * Reports whether the four digits below the top section are non-zero. For 120000 the leading
	 * "12" gives true; for 100000000 the substring(1,5) "0000" gives false, so no unit is emitted
	 * for that empty section.
	 */
	private static boolean hasWanSection(String value) 
	{
		// 整数部分不超过4位时视为无万位节
		final int len = value.length();
		if(len <= 4) return false;
		
		// 超过8位时取万位所在的四位，否则取前面部分
		String section = len > 8 ?
		value.substring(len-8, len-4) : value.substring(0, len-4);
		
		return Integer.parseInt(section) > 0;
	}

	/**
	 * Only the first three fraction digits are spelled; each non-zero digit uses the fraction unit
	 * for its place, and zeros add nothing.
	 */
	private static String decimalToChinese(int[] dv) 
	{
		StringBuffer str = new StringBuffer();
		for(int i = 0; i < dv.length; i++) 
		{
			if(i == 3) break;
			str.append((dv[i] == 0) ? "" : (chineseDigits[dv[i]]+chineseDecimalUnits[i]));
		}
		return str.toString();
	}

	/**
	 * A non-zero digit is spelled with the unit for its place. For 105, this gives digit 1 with
	 * unit 2, then a zero digit inserted because the next digit is non-zero, then digit 5 with
	 * unit 0.
	 */
	private static String digitsToChinese(int[] v, boolean isWan) 
	{
		StringBuffer str = new StringBuffer("");
		int len = v.length;
		for(int i = 0; i < len; i++) 
		{
			String nextUnit = "";
			if(v[i] == 0) 
			{
				// A zero still emits the section unit at 13, 9 and, when isWan is true, 5
				// remaining places, and unit 0 at the last place. This keeps section names when
				// their lowest digit is zero.
				if((len-i) == 13) nextUnit = chineseUnits[4];
				else if((len-i) == 9) nextUnit = chineseUnits[8];
				else if(((len-i) == 5) && isWan) nextUnit = chineseUnits[4];
				else if((len-i) == 1) nextUnit = chineseUnits[0];

				// 下一位非零时补零
				if(((len-i) > 1) && (v[i+1] != 0)) nextUnit += chineseDigits[0];
			}
			str.append((v[i] == 0) ? nextUnit : (chineseDigits[v[i]]+chineseUnits[len-i-1]));
		}
		return str.toString();
	}
	
	/**
	 * Expects digits only; any other character, such as '-', makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private static int[] toDigitArray(String iValue) 
	{
		int[] dig = new int[iValue.length()];
		for(int i = 0; i < iValue.length(); i++) {
			String ichar = iValue.substring(i, i+1);
			dig[i] = Integer.parseInt(ichar);
		}
		return dig;
	}

	/**
	 * Minimum hex width that getNumFileName pads to with 'n'.
	 */
	private final static int LEN = 5;

	/**
	 * Prefixes the checksum's decimal text with its own last digit, so "12345" becomes "512345";
	 * null gives "".
	 */
	public static String idString(String key) throws Exception
	{
		if(key == null)
			return "";
		String preProc = String.valueOf(XFio.getChecksum(key.getBytes()));
		return  preProc.substring(preProc.length() - 1) + "" + preProc;
	}

	
	// 字符串解码（第一步）
	private static char[] xorChars(String a)
	{
		// Returns the array unchanged when it is empty or has two or more characters. Only a
		// one-character array gets its character XORed with 0x59.
		char[] ch = a.toCharArray();
		int length;
		do {
			length = ch.length;
			if (length >= 2 || length == 0)
				return ch;
		} while (length == 0);
		ch[0] ^= 0x59;
		return ch;
	}

	// 字符串解码（第二步）
	private static String decodeString(char[] ch)
	{
		// XORs each character with a key that cycles by position mod 5 through 31, 64, 19, 5 and
		// 89, and returns the interned result.
		int i = 0;
		while (i < ch.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 89;
					break;
			}
			ch[i] ^= key;
			i++;
		}
		return new String(ch).intern();
	}
	//数字标记
	private static final String[] chineseDigits;
	//单位标记
	private static final String[] chineseUnits;
	/**
	 * Unit names for fraction places; decimalToChinese reads only indexes 0 to 2.
	 */
	private static final String[] chineseDecimalUnits;
}
