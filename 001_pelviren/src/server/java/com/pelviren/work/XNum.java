/*
 * Formats, parses and evaluates numbers for the application. Each instance holds a decimal count
 * and a DecimalFormat pattern for five kinds of value (qty, stk, pri, sub, mny), plus an account
 * pair copied from mny; setFormatStyle loads these from a file, and getSelf hands out one lazily
 * created shared instance. Every per-kind formatter funnels into the static format(double, int,
 * String, boolean), which picks a sign section, pre-rounds with roundTo, applies DecimalFormat and
 * restores fixed zeros in formatSection. getCompute evaluates text formulas: braces go through
 * expandBraces, evalBranch, evalCond and evalCompare, and arithmetic goes through evaluate, calc
 * and tokenize. Lenient parsing, number-to-words, numeric file-name codes and random strings
 * complete the class.
 */
package com.pelviren.work;

import com.pelviren.bjnet.client.FormulaTerm;
import com.pelviren.client.edit.XEText;
import com.pelviren.server.service.XServiceEditBase;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

public class XNum {

    /**
     * Quantity and stock default to whole numbers with grouping. Each decimal count must not
     * exceed the digits after the last '.' of its pattern, and isFormatError enforces this when
     * setFormatStyle takes over a new pair.
     */
    private int qtyDecimal = 0;
    private String qtyFormat = strings[7];
    private int stkDecimal = 0;
    private String stkFormat = strings[7];
    /**
     * Price and subtotal allow two decimals. The constructor's setDisplayDecimalType(2) turns
     * their ".00" into ".##", so by default trailing zeros are dropped.
     */
    private int priDecimal = 2;
    private String priFormat = strings[21];
    private int subDecimal = 2;
    private String subFormat = strings[21];
    /**
     * Money keeps zero decimals against a two-place pattern. When that pattern has fixed zeros
     * (display type 1), formatSection appends them after rounding, so 1234.5 prints as 1,235.00.
     */
    private int mnyDecimal = 0;
    private String mnyFormat = strings[21];
    /**
     * The account pair is overwritten with the money pair whenever setFormatStyle loads money
     * settings. It is read only by formatAcc and convertAcc.
     */
    private int accDecimal = 0;
    private String accFormat = strings[21];
    /**
     * formatAcc writes these texts in place of a sign. accSuffix goes after non-negative values,
     * and accNegSuffix goes after negatives once their leading '-' is stripped. loadConfig may
     * replace both.
     */
    private String accSuffix = "";
    private String accNegSuffix = strings[22];
    /**
     * Passed as the isSql argument of format, so when set, the ',' grouping characters are removed
     * from every pattern. getSelf overwrites it on every call.
     */
    private boolean server = false;
    /**
     * Ungrouped pattern with up to ten optional fraction digits. It is used when a pattern is null
     * or empty, and through FORMATX for plain number text such as the group results evaluate
     * writes back into formulas.
     */
    public static final String FORMAT = "0.##########";
    /**
     * Grouped pattern with up to six optional fraction digits, used by the formatNum family.
     */
    public static final String FORMAT_NUM = "#,##0.######";
    /**
     * Shared formatter for FORMAT. roundTo reads its output character by character, which works
     * because this pattern yields no grouping separators and no exponent.
     */
    public static final NumberFormat FORMATX = new DecimalFormat(FORMAT);
    /**
     * Type codes for the five kinds. getDecimal, getFormat, getFormatStyleKey and format(XField,
     * double) accept these codes.
     */
    public static final int BQTY = 24;
    public static final int BSTK = 25;
    public static final int BPRI = 26;
    public static final int BSUB = 27;
    public static final int BMNY = 28;
    /**
     * Display type handed to rebuildFormat: 1 makes fraction digits fixed '0', and any other value
     * makes them optional '#'.
     */
    private byte decimalStyle = 2;
    /**
     * Shared instance, created on the first getSelf call and reused afterwards.
     */
    private static XNum self = null;

    // first stage of the string decoding: a single character is masked on its own
    private static char[] decodeChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x68;
        }
        return chars;
    }

    public static final String MULTI_FORMULA_GAP = decodeText(decodeChars(""));
    /**
     * Splits on ';' only outside a {...} block. The lookahead rejects a ';' that is followed by a
     * '}' before any '{', allowing one nested block in between. So "{if $1>2; 3; 4};5" splits into
     * the whole if block and 5.
     */
    public static final String MULTI_FORMULA_SPILT = ";(?![^{}]*(\\{[^{}]*\\}[^{}]*)*\\})";

    // second stage of the string decoding: xor with a repeating five character key
    private static String decodeText(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            char keys = 0;
            switch (i % 5) {
                case 0:
                    keys = 43;
                    break;
                case 1:
                    keys = 127;
                    break;
                case 2:
                    keys = 23;
                    break;
                case 3:
                    keys = 32;
                    break;
                default:
                    keys = 104;
                    break;
            }

            chars[i] = (char) (chars[i] ^ keys);
            i++;
        }

        // Interning makes texts with equal content the same String instance.
        return new String(chars).intern();
    }

    /**
     * Filled by the static block below. Every static field that reads it is declared after that
     * block, because Java runs static initializers in text order and an earlier one would find
     * null entries. Instance field initializers are unaffected, since they run only at
     * construction.
     */
    private static String[] strings = new String[67];

    static {
        strings[0] = ";";
        strings[1] = decodeText(decodeChars(""));
        strings[2] = "0123456789abcdef";
        strings[3] = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_";
        strings[4] = "0x";
        strings[5] = decodeText(decodeChars(""));
        strings[6] = "0";
        strings[7] = "#,##0";
        strings[8] = decodeText(decodeChars(""));
        strings[9] = decodeText(decodeChars(""));
        strings[10] = decodeText(decodeChars(""));
        strings[11] = decodeText(decodeChars(""));
        strings[12] = "sub";
        strings[13] = "stk";
        strings[14] = "qty";
        strings[15] = "pri";
        strings[16] = decodeText(decodeChars(""));
        strings[17] = "mny";
        strings[18] = ",";
        strings[19] = decodeText(decodeChars(""));
        strings[20] = decodeText(decodeChars(""));
        strings[21] = "#,##0.00";
        strings[22] = "-";
        strings[23] = "{if";
        strings[24] = "(?i)\\{\\s*if";
        strings[25] = "||";
        strings[26] = "\\|\\|";
        strings[27] = "&&";
        strings[28] = "&&";
        strings[29] = "0.";
        strings[30] = ".0";
        strings[31] = decodeText(decodeChars(""));
        strings[32] = decodeText(decodeChars(""));
        strings[33] = decodeText(decodeChars(""));
        strings[34] = decodeText(decodeChars(""));
        strings[35] = decodeText(decodeChars(""));
        strings[36] = "qty_decimal";
        strings[37] = "stk_decimal";
        strings[38] = "pri_format";
        strings[39] = "pri_decimal";
        strings[40] = "mny_format";
        strings[41] = "qty_format";
        strings[42] = decodeText(decodeChars(""));
        strings[43] = decodeText(decodeChars(""));
        strings[44] = decodeText(decodeChars(""));
        strings[45] = decodeText(decodeChars(""));
        strings[46] = "mny_decimal";
        strings[47] = "stk_format";
        strings[48] = "sub_format";
        strings[49] = "sub_decimal";
        strings[50] = decodeText(decodeChars(""));
        strings[51] = decodeText(decodeChars(""));
        strings[52] = decodeText(decodeChars(""));
        strings[53] = decodeText(decodeChars(""));
        strings[54] = decodeText(decodeChars(""));
        strings[55] = decodeText(decodeChars(""));
        strings[56] = "+-*/%. ";
        strings[57] = "=<";
        strings[58] = ">=";
        strings[59] = "true";
        strings[60] = decodeText(decodeChars(""));
        strings[61] = "=";
        strings[62] = decodeText(decodeChars(""));
        strings[63] = "<=";
        strings[64] = "<>";
        strings[65] = "=>";
        strings[66] = "false";
    }

    /**
     * Two-character operators come before '<', '>' and '=' because evalCompare takes the first
     * entry found anywhere in the text: "a<=b" must match "<=", not "<". "=<" and "=>" are
     * accepted as spellings of "<=" and ">=".
     */
    private static final String[] OPERATORS = {
            strings[63], strings[58], strings[64], strings[65], strings[57], "<", ">", strings[61]
            };
    /**
     * Read through XLang.str and split on ','. digitsToWords and decimalToWords index it by digit
     * value, so it needs an entry for each digit 0 to 9.
     */
    private static final String[] DIGIT_NAMES = XLang.str(
            decodeText(
                    decodeChars(""))).
                    split(strings[18]);
    /**
     * Indexed by a digit's position counted from the right (0 for units), with entries 4 and 8
     * also used as group markers for zeros. Its length caps how many integer digits
     * getNumToChinese accepts.
     */
    private static final String[] UNIT_NAMES = XLang.str(
            decodeText(
                    decodeChars(""))).
                    split(strings[18]);
    /**
     * Indexed by fraction position; decimalToWords uses at most the first three entries.
     */
    private static final String[] SMALL_UNIT_NAMES = XLang.str(
            decodeText(
                    decodeChars(""))).
                    split(strings[18]);

    /**
     * Runs the full setup through XNum(String) with an empty style name, then calls loadConfig
     * once more.
     */
    public XNum() throws Exception {
        this("");
        loadConfig();
    }

    /**
     * Takes the two account suffixes from the second and third ';'-separated parts of the text
     * XLang.cls returns. If that text fails or has too few parts, the exception is swallowed and
     * the current suffixes stay.
     */
    private void loadConfig() {
        try {
            String[] strs = XLang.cls(strings[1]).split(strings[0]);
            this.accSuffix = strs[1];
            this.accNegSuffix = strs[2];
        } catch (Exception e) {}
    }

    public boolean isServer() {
        return this.server;
    }

    /**
     * Keeps everything up to and including the first '.' and rebuilds the fraction part with the
     * same character count, passed to XLet.string as '0' for type 1 and '#' otherwise. Example:
     * "#,##0.00" with type 2 becomes "#,##0.##". A pattern without '.' or with nothing after it is
     * returned unchanged, and null becomes an empty pattern.
     */
    private String rebuildFormat(int type, String oldFormat) {
        if (oldFormat == null) return "";
        int p = oldFormat.indexOf('.');
        if (p < 0) return oldFormat;
        int dec = oldFormat.length() - p - 1;
        if (dec < 1) return oldFormat;

        String newDec = XLet.string(type == 1 ? "0" : "#", dec);

        return oldFormat.substring(0, p + 1) + newDec;
    }

    public int getDecimalStyle() {
        return this.decimalStyle;
    }

    /**
     * Null counts as 0 and any Number is widened. Everything else goes through the lenient
     * parseDouble on its text.
     */
    private static double toDouble(Object num) throws Exception {
        if (num == null) return 0.0D;
        if ((num instanceof Number)) return ((Number) num).doubleValue();
        return parseDouble(num.toString());
    }

    public static XNum getSelf() throws Exception {
        return getSelf(false);
    }

    /**
     * Works on text DecimalFormat already produced and restores fixed fraction zeros that
     * setMaximumFractionDigits removed, but only when the pattern contains ".0". zeroCnt starts at
     * 1 for the '0' after the dot and rises for each following character until one is not '0'.
     * Example: pattern "#,##0.00" gives zeroCnt 2, so "5" becomes "5.00" and "5.1" becomes "5.10".
     * A zero number returns "0" or "0." plus zeros directly, without any pattern prefix.
     */
    private static String formatSection(String deciStr, String format, double number) throws Exception {
        int iPos = format.indexOf(';');
        if (iPos > 1) {
            String[] vec = format.split(strings[0]);
            if ((number == 0.0D) && (vec.length > 2)) return vec[2];

            if (number > 0.0D) format = vec[0];
            else {
                format = vec[1];
            }

        }

        iPos = format.indexOf(strings[30]);
        if (iPos < 0) {
            if (number == 0.0D) return "0";
            return deciStr;
        }

        char[] FC = format.toCharArray();
        int zeroCnt = 1;
        for (int i = iPos + 2; i < FC.length; i++) {
            zeroCnt++;
            if (FC[i] != '0') break;
        }
        if (number == 0.0D) return strings[29] + XLet.string("0", zeroCnt);

        int dec = deciStr.indexOf(".");
        if (dec < 0) {
            return deciStr + "." + XLet.string("0", zeroCnt);
        }

        int digits = deciStr.length() - dec - 1;
        zeroCnt -= digits;
        return deciStr + XLet.string("0", zeroCnt);
    }

    /**
     * Pre-rounds half up at the given decimal, because DecimalFormat's default mode is half-even.
     * When the first dropped digit is 5 or more, the text is cut there and a '9' is appended, so
     * the later format call rounds up. Example: 2.5 at 0 decimals becomes 2.9 and prints as 3,
     * where half-even would print 2. A value with no more fraction digits than decimal is returned
     * as is.
     */
    private static double roundTo(double number, int decimal) throws Exception {
        String str = FORMATX.format(number);
        int pos = str.indexOf(".");
        if (pos < 0) return number;

        String decStr = str.substring(pos + 1);
        if (decStr.length() <= decimal) return number;
        if (decStr.charAt(decimal) < '5') {
            return Double.parseDouble(str.substring(0, pos + decimal + 1));
        }
        return Double.parseDouble(str.substring(0, pos + decimal + 1) + "9");
    }

    /**
     * With exp set, each {if ...} block is first replaced by its chosen branch text, then
     * checkParens admits only arithmetic characters. Each loop step takes the first ')' and the
     * last '(' before it, which is always an innermost group. It computes that group with calc and
     * writes the result back padded with spaces. Example: "2*(1-4)" becomes "2* -3 ", where
     * tokenize reads the '-' as the sign of -3, giving -6.
     */
    private static double evaluate(String formula, boolean exp) throws Exception {
        formula = formula.trim();
        if (exp) formula = expandBraces(formula);
        checkParens(formula);

        for (int pos = formula.indexOf(")"); pos >= 0; pos = formula.indexOf(")")) {
            int prev = pos;
            String midst = formula.substring(formula.lastIndexOf("(", prev), prev + 1);
            double val = calc(midst);
            String valStr = XLet.add(" ", format(val), " ");
            formula = XLet.replace(formula, midst, valStr, 1);
        }

        return calc(formula);
    }

    private static void checkParens(String str) throws Exception {
        char[] charStr = str.toCharArray();
        int left = 0;
        int right = 0;
        for (int i = 0; i < charStr.length; i++) {
            char comp = charStr[i];
            if (comp == '(') left++;
            else if (comp == ')') right++;
            else if (((comp < '0') || (comp > '9')) && (strings[56].indexOf(String.valueOf(comp)) <= -1))
                throw new Exception(strings[54] + comp + strings[53] + str);
        }

        if (left != right) throw new Exception(strings[55]);
    }

    /**
     * Applies the usual precedence in two passes over the terms from tokenize; each term holds the
     * operator written before its number, and the first term gets '+'. The first pass folds every
     * *, / and % term into the nearest + or - term before it, called the head. The second pass
     * adds and subtracts the heads. Example: "2+3*4-6/2" gives terms +2 +3 *4 -6 /2, the heads
     * become +2, +12 and -3, and the result is 11.
     */
    private static double calc(String formula) throws Exception {
        formula = XLet.getMidst(formula, "", "");
        FormulaTerm[] func = tokenize(formula);
        // A group with no numbers evaluates to 0.
        if ((func == null) || (func.length < 1)) return 0.0D;

        int head = 0;
        for (int i = 0; i < func.length; i++) {
            FormulaTerm tf = func[i];
            // A first term that is neither + nor - has no head to fold into, so it is rejected.
            // This happens for text starting with *, / or %.
            if ((tf.operator == '+') || (tf.operator == '-')) { head = i; continue; }
            else if (i == 0) throw new Exception(strings[31]);

            // Dividing or taking a remainder by zero becomes multiplying by zero, so the whole
            // product term becomes 0 instead of Infinity or NaN.
            if ((tf.operator == '/') && (tf.value == 0.0D)) tf.operator = '*';
            if ((tf.operator == '%') && (tf.value == 0.0D)) tf.operator = '*';

            if (tf.operator == '*')
                func[head].value *= tf.value;
            else if (tf.operator == '%')
                func[head].value %= tf.value;
            else {
                func[head].value /= tf.value;
            }
        }

        // Only + and - terms enter the sum; the folded *, / and % terms are skipped here.
        double result = 0.0D;
        for (int i = func.length - 1; i >= 0; i--) {
            if (func[i].operator == '+') result += func[i].value;
            else if (func[i].operator == '-') result -= func[i].value;
        }

        if (isInvalid(result)) throw new Exception(strings[32]);

        return result;
    }

    /**
     * Splits at + - * / % and pairs each number with the operator before it. The text between
     * operators goes to addToken, so spaces and other characters are left for parseDouble to skip.
     * Example: "5--3" yields +5 and -(-3) and so sums to 8, because the second '-' arrives with an
     * empty buffer.
     */
    private static FormulaTerm[] tokenize(String formula) throws Exception {
        char[] str = formula.toCharArray();
        char pre = '+';
        Object[] vec = new Object[0];
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < str.length; i++) {
            char comp = str[i];

            // a leading minus belongs to the number itself
            if ((comp == '-') && (buf.toString().trim().equals(""))) {
                buf.append(comp);
            } else if ((comp == '+') || (comp == '-') || (comp == '*') || (comp == '/') || (comp == '%')) {
                vec = addToken(vec, buf, pre);

                buf = new StringBuffer();
                pre = comp;
            } else {
                buf.append(comp);
            }

        }

        // Flushes the last number, which no operator follows.
        vec = addToken(vec, buf, pre);

        FormulaTerm[] returnValue = new FormulaTerm[vec.length];
        System.arraycopy(vec, 0, returnValue, 0, vec.length);

        return returnValue;
    }

    /**
     * The value goes through the lenient parseDouble, so stray characters such as '(' or ',' in
     * the key are dropped rather than rejected.
     */
    private static Object[] addToken(Object[] vec, StringBuffer buf, char pre) throws Exception {
        String key = XLet.getString(buf.toString());

        if (key.equals("")) return vec;

        vec = XLet.addArray(vec, new FormulaTerm(pre, parseDouble(key)));
        return vec;
    }

    /**
     * Replaces every {if cond; then; else} block with the text of its chosen branch, innermost
     * first. Each step takes the first '}' and the last "{if" before it. Brace counts must
     * balance, and any case or spacing between '{' and "if" is normalised to "{if" first. Example:
     * "{if $1>0; {if $2>3; 4; 5}; 6}" first turns the inner block into " 5 ", then the outer one
     * into 5.
     */
    private static String expandBraces(String formula) throws Exception {
        if ((formula == null) || (formula.trim().equals(""))) return formula;

        formula = formula.trim();
        checkBraces(formula, true);

        formula = formula.replaceAll(strings[24], strings[23]);

        for (int pos = formula.indexOf("}"); pos >= 0; pos = formula.indexOf("}")) {
            int prev = pos;
            String midst = formula.substring(formula.lastIndexOf(strings[23], prev), prev + 1);
            String ifCond = evalBranch(midst);
            String ifCondStr = XLet.add(" ", ifCond, " ");
            formula = XLet.replace(formula, midst, ifCondStr, 1);
        }

        return formula;
    }

    /**
     * Only the counts of the two characters are compared. A mismatch is reported with the pair and
     * the whole text.
     */
    private static void checkBraces(String str, boolean brace) throws Exception {
        char left = brace ? '{' : '(';
        char right = brace ? '}' : ')';

        char[] charStr = str.toCharArray();
        int leftCnt = 0;
        int rightCnt = 0;
        for (int i = 0; i < charStr.length; i++) {
            char comp = charStr[i];
            if (comp == left) leftCnt++;
            else if (comp == right) rightCnt++;
        }
        if (leftCnt != rightCnt) throw new Exception(strings[51] + left + right + strings[52] + str);
    }

    /**
     * Expects one block. The three characters of "{if" and the closing '}' are cut off, and the
     * rest must split on ';' into exactly a condition, a then-text and an else-text. Parenthesised
     * parts of the condition are resolved innermost first to " 1 " or " 0 ", which evalCompare
     * reads as true and false. The branch is returned as plain text and is evaluated later as part
     * of the formula.
     */
    private static String evalBranch(String formula) throws Exception {
        String[] func = formula.substring(3, formula.length() - 1).split(strings[0]);
        if (func.length != 3) throw new Exception(strings[20] + formula);

        formula = func[0].trim();

        checkBraces(formula, false);

        for (int pos = formula.indexOf(")"); pos >= 0; pos = formula.indexOf(")")) {
            int prev = pos;
            String midst = formula.substring(formula.lastIndexOf("(", prev), prev + 1);
            boolean ifCond = evalCond(midst);
            String ifCondStr = XLet.add(" ", ifCond ? "1" : "0", " ");
            formula = XLet.replace(formula, midst, ifCondStr, 1);
        }

        boolean result = evalCond(formula);
        if (result) return func[1].trim();
        return func[2].trim();
    }

    private static boolean evalCond(String condLine) throws Exception {
        condLine = condLine.trim();
        // A leading '(' is taken to pair with the last character, so both are dropped.
        if (condLine.startsWith("(")) {
            condLine = condLine.substring(1, condLine.length() - 1);
        }

        String[] vec = null;

        // Builds one flat list: the comparisons, with "||" and "&&" markers placed between them.
        // Example: "1 || 0 && 0" gives 1, ||, 0, &&, 0, and the scan below stops at the "||" with
        // true.
        String[] orStr = condLine.split(strings[26]);
        for (int i = 0; i < orStr.length; i++) {
            if (i > 0) vec = XLet.addArray(vec, strings[25]);
            String[] andStr = orStr[i].split(strings[27]);
            for (int j = 0; j < andStr.length; j++) {
                if (j > 0) vec = XLet.addArray(vec, strings[28]);
                vec = XLet.addArray(vec, andStr[j]);
            }

        }

        // stops as soon as the result can no longer change
        boolean result = true;
        for (int i = 0; i < vec.length; i++) {
            if (vec[i].equals(strings[28])) {
                if (!(result)) break;
            } else if (vec[i].equals(strings[25])) {
                if (result) break;
            } else {
                result = evalCompare(vec[i]);
            }

        }

        return result;
    }

    /**
     * Takes the first OPERATORS entry contained in the text, then compares the two sides in one of
     * three modes chosen by the left side's first character. '#' evaluates both sides as
     * arithmetic and compares them truncated to long. '$' compares them as doubles, and anything
     * else compares the trimmed texts lexicographically. Example: "#7/2 = 3" is true because 3.5
     * truncates to 3, while "$7/2 = 3" is false.
     */
    private static boolean evalCompare(String compare) throws Exception {
        int index = -1;
        for (int i = 0; i < OPERATORS.length; i++) {
            if (compare.indexOf(OPERATORS[i]) > -1) {
                index = i;
                break;
            }
        }

        String cond = compare.trim();
        // "true" or "1" and "false" or "0" are literal results, checked before an operator is
        // required, so the " 1 " and " 0 " that evalBranch writes resolve here.
        if ((cond.equalsIgnoreCase(strings[59])) || (cond.equals("1")))
            return true;
        if ((cond.equalsIgnoreCase(strings[66])) || (cond.equals("0")))
            return false;
        if (index < 0) throw new Exception(strings[62] + cond);

        String oper = OPERATORS[index];
        String[] items = XLet.split(cond, oper);

        String left = items[0].trim();
        String right = items.length > 1 ? items[1].trim() : "";

        if (left.startsWith("#")) {
            long leftL = (long) evaluate(left.substring(1), false);
            long rightL = (long) evaluate(right, false);
            if (oper.equals(strings[61]))
                if (leftL == rightL) return true;
                else return false;
            if (oper.equals(strings[64]))
                if (leftL != rightL) return true;
                else return false;
            if (oper.equals("<"))
                if (leftL < rightL) return true;
                else return false;
            if (oper.equals(">"))
                if (leftL > rightL) return true;
                else return false;
            if ((oper.equals(strings[58])) || (oper.equals(strings[65])))
                if (leftL >= rightL) return true;
                else return false;
            if ((oper.equals(strings[63])) || (oper.equals(strings[57]))) if (leftL <= rightL) return true;
            else return false;
        } else if (left.startsWith("$")) {
            double leftD = evaluate(left.substring(1), false);
            double rightD = evaluate(right, false);
            if (oper.equals(strings[61]))
                if (leftD == rightD) return true;
                else return false;
            if (oper.equals(strings[64]))
                if (leftD != rightD) return true;
                else return false;
            if (oper.equals("<"))
                if (leftD < rightD) return true;
                else return false;
            if (oper.equals(">"))
                if (leftD > rightD) return true;
                else return false;
            if ((oper.equals(strings[58])) || (oper.equals(strings[65])))
                if (leftD >= rightD) return true;
                else return false;
            if ((oper.equals(strings[63])) || (oper.equals(strings[57])))
                if (leftD <= rightD) return true;
                else return false;
        } else {
            String leftS = left;
            String rightS = right;
            if (oper.equals(strings[61])) return leftS.equals(rightS);
            if (oper.equals(strings[64]))
                if (!(leftS.equals(rightS))) return true;
                else return false;
            if (oper.equals("<"))
                if (leftS.compareTo(rightS) < 0)
                    return true;
                else return false;
            if (oper.equals(">"))
                if (leftS.compareTo(rightS) > 0)
                    return true;
                else return false;
            if ((oper.equals(strings[58])) || (oper.equals(strings[65]))) if (leftS.compareTo(rightS) >= 0) return true;
            else return false;
            if ((oper.equals(strings[63])) || (oper.equals(strings[57]))) if (leftS.compareTo(rightS) <= 0) return true;
            else return false;
        }
        throw new Exception(strings[60]);
    }

    /**
     * Turns each character into its digit value. Any other character, a '-' sign included, makes
     * Integer.parseInt throw NumberFormatException.
     */
    private static int[] toDigitArray(String str) {
        int[] digitVec = new int[str.length()];
        for (int i = 0; i < str.length(); i++) {
            digitVec[i] = Integer.parseInt(str.substring(i, i + 1));
        }
        return digitVec;
    }

    /**
     * Builds the words for the integer digits from left to right; len - i is the number of digits
     * left, this one included. Example "1005": '1' gives DIGIT_NAMES[1] plus UNIT_NAMES[3]. The
     * first '0' adds nothing because the next digit is also zero, and the second '0' adds
     * DIGIT_NAMES[0] because the '5' follows. The '5' gives DIGIT_NAMES[5] plus UNIT_NAMES[0].
     */
    private static String digitsToWords(int[] digits, boolean wan) {
        StringBuffer sb = new StringBuffer("");
        int len = digits.length;
        for (int i = 0; i < len; i++) {
            String nextUnit = "";
            if (digits[i] == 0) {
                // A zero still emits a unit entry at some places: UNIT_NAMES[4] with 13 digits
                // left, UNIT_NAMES[8] with 9 left, UNIT_NAMES[4] with 5 left only when wan is set,
                // and UNIT_NAMES[0] with 1 left.
                if (len - i == 13) nextUnit = UNIT_NAMES[4];
                else if (len - i == 9) nextUnit = UNIT_NAMES[8];
                else if ((len - i == 5) && (wan)) nextUnit = UNIT_NAMES[4];
                else if (len - i == 1) nextUnit = UNIT_NAMES[0];

                // The zero word is added only before a nonzero digit, so a run of zeros is written
                // once, just ahead of the digit that ends it.
                if ((len - i > 1) && (digits[(i + 1)] != 0)) nextUnit = nextUnit + DIGIT_NAMES[0];

            }

            sb.append(digits[i] == 0 ? nextUnit : new StringBuilder().append(DIGIT_NAMES[digits[i]]).append(UNIT_NAMES[(len - i - 1)]).toString());
        }

        return sb.toString();
    }

    /**
     * Writes at most the first three fraction digits, each as its digit word plus the unit for its
     * position. Zero digits are left out entirely.
     */
    private static String decimalToWords(int[] digits) {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; (i < digits.length) && (i != 3); i++) {
            sb.append(digits[i] == 0 ? "" : new StringBuilder().append(DIGIT_NAMES[digits[i]]).append(SMALL_UNIT_NAMES[i]).toString());
        }

        return sb.toString();
    }

    /**
     * Tells whether the four digits above the lowest four hold anything but zeros; for eight
     * digits or fewer, it checks all digits above the lowest four. Example: "123450000" checks
     * "2345" and gives true, while "100000000" checks "0000" and gives false. Four digits or fewer
     * give false.
     */
    private static boolean hasNonZeroWan(String text) {
        int len = text.length();
        if (len <= 4) return false;
        String wan;
        if (len > 8) {
            wan = text.substring(len - 8, len - 4);
        } else {
            wan = text.substring(0, len - 4);
        }
        return Integer.parseInt(wan) > 0;
    }

    /**
     * Order matters: setDisplayDecimalType first rewrites the default patterns, then
     * setFormatStyle may replace them with file values. Those file values are taken as written
     * unless the file also sets the display type.
     */
    public XNum(String formatStyle) throws Exception {
        setDisplayDecimalType(this.decimalStyle);
        setFormatStyle(formatStyle);
        loadConfig();
    }

    /**
     * Affects all later formatting by this instance, including through the shared getSelf
     * instance.
     */
    public void setServer(boolean server) {
        this.server = server;
    }

    /**
     * Rewrites all six current patterns in place. Patterns loaded later keep their own fraction
     * characters unless this is called again, as setFormatStyle does when the file holds a display
     * type.
     */
    public void setDisplayDecimalType(int decimalStyle) {
        this.qtyFormat = rebuildFormat(decimalStyle, this.qtyFormat);
        this.stkFormat = rebuildFormat(decimalStyle, this.stkFormat);
        this.priFormat = rebuildFormat(decimalStyle, this.priFormat);
        this.subFormat = rebuildFormat(decimalStyle, this.subFormat);
        this.mnyFormat = rebuildFormat(decimalStyle, this.mnyFormat);
        this.accFormat = rebuildFormat(decimalStyle, this.accFormat);
        this.decimalStyle = ((byte) decimalStyle);
    }

    /**
     * Formats with the quantity pair and the server flag. The stock, price, subtotal and money
     * families below follow the same scheme with their own pair.
     */
    public String formatQty(double number) throws Exception {
        return format(number, this.qtyDecimal, this.qtyFormat, this.server);
    }

    /**
     * A non-null nullTag replaces the text of an exact zero, for example "-" to mark empty
     * quantities.
     */
    public String formatQty(double number, String nullTag) throws Exception {
        if ((number == 0.0D) && (nullTag != null)) return nullTag;
        return formatQty(number);
    }

    /**
     * Builds a two-section pattern so that the given texts replace the sign: format picks the
     * section by sign and formats the absolute value. With plus "+" and minus "-", 5 prints as +5
     * and -5 as -5, and zero takes the plus section.
     */
    public String formatQty(double number, String plus, String minus) throws Exception {
        String format = plus + this.qtyFormat + ";" + minus + this.qtyFormat;
        return format(number, this.qtyDecimal, format, this.server);
    }

    public String formatQty(Object number) throws Exception {
        return formatQty(toDouble(number));
    }

    public String formatQty(Object number, String nullTag) throws Exception {
        return formatQty(toDouble(number), nullTag);
    }

    public String formatQty(Object number, String plus, String minus) throws Exception {
        return formatQty(toDouble(number), plus, minus);
    }

    /**
     * Rounds to the quantity decimal count by formatting and parsing back. Infinities and NaN are
     * mapped by convertValidDouble first.
     */
    public double convertQty(double number) throws Exception {
        return Double.parseDouble(format(convertValidDouble(number), this.qtyDecimal, strings[10]));
    }

    /**
     * The text is read leniently by parseDouble before rounding.
     */
    public double convertQty(String number) throws Exception {
        return Double.parseDouble(format(number, this.qtyDecimal, strings[10]));
    }

    /**
     * Same scheme as the quantity methods, using the stock pair.
     */
    public String formatStk(double number) throws Exception {
        return format(number, this.stkDecimal, this.stkFormat, this.server);
    }

    public String formatStk(double number, String nullTag) throws Exception {
        if ((number == 0.0D) && (nullTag != null)) return nullTag;
        return formatStk(number);
    }

    public String formatStk(double number, String plus, String minus) throws Exception {
        String format = plus + this.stkFormat + ";" + minus + this.stkFormat;
        return format(number, this.stkDecimal, format, this.server);
    }

    public String formatStk(Object number) throws Exception {
        return formatStk(toDouble(number));
    }

    public String formatStk(Object number, String nullTag) throws Exception {
        return formatStk(toDouble(number), nullTag);
    }

    public String formatStk(Object number, String plus, String minus) throws Exception {
        return formatStk(toDouble(number), plus, minus);
    }

    public double convertStk(double number) throws Exception {
        return Double.parseDouble(format(convertValidDouble(number), this.stkDecimal, strings[10]));
    }

    public double convertStk(String number) throws Exception {
        return Double.parseDouble(format(number, this.stkDecimal, strings[10]));
    }

    /**
     * Same scheme, using the price pair.
     */
    public String formatPri(double number) throws Exception {
        return format(number, this.priDecimal, this.priFormat, this.server);
    }

    public String formatPri(double number, String nullTag) throws Exception {
        if ((number == 0.0D) && (nullTag != null)) return nullTag;
        return formatPri(number);
    }

    public String formatPri(double number, String plus, String minus) throws Exception {
        String format = plus + this.priFormat + ";" + minus + this.priFormat;
        return format(number, this.priDecimal, format, this.server);
    }

    public String formatPri(Object number) throws Exception {
        return formatPri(toDouble(number));
    }

    public String formatPri(Object number, String nullTag) throws Exception {
        return formatPri(toDouble(number), nullTag);
    }

    public String formatPri(Object number, String plus, String minus) throws Exception {
        return formatPri(toDouble(number), plus, minus);
    }

    public double convertPri(double number) throws Exception {
        return Double.parseDouble(format(convertValidDouble(number), this.priDecimal, strings[10]));
    }

    public double convertPri(String number) throws Exception {
        return Double.parseDouble(format(number, this.priDecimal, strings[10]));
    }

    /**
     * Same scheme, using the subtotal pair.
     */
    public String formatSub(double number) throws Exception {
        return format(number, this.subDecimal, this.subFormat, this.server);
    }

    public String formatSub(double number, String nullTag) throws Exception {
        if ((number == 0.0D) && (nullTag != null)) return nullTag;
        return formatSub(number);
    }

    public String formatSub(double number, String plus, String minus) throws Exception {
        String format = plus + this.subFormat + ";" + minus + this.subFormat;
        return format(number, this.subDecimal, format, this.server);
    }

    public String formatSub(Object number) throws Exception {
        return formatSub(toDouble(number));
    }

    public String formatSub(Object number, String nullTag) throws Exception {
        return formatSub(toDouble(number), nullTag);
    }

    public String formatSub(Object number, String plus, String minus) throws Exception {
        return formatSub(toDouble(number), plus, minus);
    }

    public double convertSub(double number) throws Exception {
        return Double.parseDouble(format(convertValidDouble(number), this.subDecimal, strings[10]));
    }

    public double convertSub(String number) throws Exception {
        return Double.parseDouble(format(number, this.subDecimal, strings[10]));
    }

    /**
     * Same scheme, using the money pair.
     */
    public String formatMny(double number) throws Exception {
        return format(number, this.mnyDecimal, this.mnyFormat, this.server);
    }

    public String formatMny(double number, String nullTag) throws Exception {
        if ((number == 0.0D) && (nullTag != null)) return nullTag;
        return formatMny(number);
    }

    public String formatMny(double number, String plus, String minus) throws Exception {
        String format = plus + this.mnyFormat + ";" + minus + this.mnyFormat;
        return format(number, this.mnyDecimal, format, this.server);
    }

    public String formatMny(Object number) throws Exception {
        return formatMny(toDouble(number));
    }

    public String formatMny(Object number, String nullTag) throws Exception {
        return formatMny(toDouble(number), nullTag);
    }

    public String formatMny(Object number, String plus, String minus) throws Exception {
        return formatMny(toDouble(number), plus, minus);
    }

    public double convertMny(double number) throws Exception {
        return Double.parseDouble(format(convertValidDouble(number), this.mnyDecimal, strings[10]));
    }

    public double convertMny(String number) throws Exception {
        return Double.parseDouble(format(number, this.mnyDecimal, strings[10]));
    }

    /**
     * Moves the sign into a suffix. Example with the defaults, decimal 0 and no server flag:
     * -1234.5 rounds to "-1,235" and is returned as "1,235-". With the server flag set, the
     * grouping is gone and it prints as "1235-".
     */
    public String formatAcc(double number) throws Exception {
        String value = format(number, this.accDecimal, this.accFormat, this.server);
        if (value.startsWith("-"))
            return value.substring(1) + this.accNegSuffix;
        return value + this.accSuffix;
    }

    /**
     * Numbers are widened; anything else is read from its text, with null read as 0.
     */
    public String formatAcc(Object number) throws Exception {
        if ((number instanceof Number)) {
            number = number == null ? new Double(0.0D) : ((Number) number).doubleValue();
            return formatAcc(((Double) number).doubleValue());
        }
        number = number == null ? "" : number.toString();
        return formatAcc(parseDouble((String) number));
    }

    public double convertAcc(double number) throws Exception {
        return Double.parseDouble(format(convertValidDouble(number), this.accDecimal, strings[10]));
    }

    public double convertAcc(String number) throws Exception {
        return Double.parseDouble(format(number, this.accDecimal, strings[10]));
    }

    /**
     * A field without its own pattern whose type is one of the five kind codes uses this
     * instance's pair for that kind. Otherwise the field's own decimal and pattern apply, and a
     * null pattern falls back to FORMAT.
     */
    public String format(XField field, double number) throws Exception {
        if ((field.getFormat() == null) && ((field.getType() == BQTY) || (field.getType() == BSTK) || (field.getType() == BPRI) || (field.getType() == BSUB) || (field.getType() == BMNY))) {
            return format(number, getDecimal(field.getType()), getFormat(field.getType()), this.server);
        }
        return format(number, field.getDecimal(), field.getFormat(), this.server);
    }

    /**
     * The value text is read leniently by parseDouble, so unparsable text formats as 0.
     */
    public String format(XField field, String value) throws Exception {
        double d = parseDouble(value);
        return format(field, d);
    }

    public String format(XField field, Object value) throws Exception {
        if ((value instanceof Number)) {
            value = value == null ? new Double(0.0D) : ((Number) value).doubleValue();
            return format(field, ((Double) value).doubleValue());
        }
        value = value == null ? "" : value.toString();
        return format(field, parseDouble((String) value));
    }

    /**
     * An empty row set formats 0 with the column's field settings.
     */
    public String format(XRowSet rs, String columnName) throws Exception {
        double value = 0.0D;

        if ((rs != null) && (!(rs.isEmpty()))) {
            value = rs.getDouble(columnName);
        }
        return format(rs.getField(columnName), value);
    }

    /**
     * A text without its own pattern but bound to a field follows that field's rules. Otherwise
     * its own decimal and pattern apply.
     */
    public String format(XEText text, double number) throws Exception {
        if ((text.getFormat() == null) && (text.getField() != null)) {
            return format(text.getField(), number);
        }
        return format(number, text.getDecimal(), text.getFormat(), this.server);
    }

    public String format(XEText text, String value) throws Exception {
        double d = parseDouble(value);
        return format(text, d);
    }

    /**
     * null is read as 0.
     */
    public String format(XEText text, Object value) throws Exception {
        String str = value == null ? "" : value.toString();
        double d = parseDouble(str);
        return format(text, d);
    }

    /**
     * Maps negative infinity and NaN to 0 and positive infinity to the largest finite double, so
     * later formatting and parsing always see a finite number.
     */
    public static double convertValidDouble(double result) throws Exception {
        if (Double.isInfinite(result)) {
            if (result < 0.0D) return 0.0D;
            return 1.7976931348623157E+308D;
        }
        if (Double.isNaN(result)) return 0.0D;
        return result;
    }

    /**
     * The shared instance is created on the first call. The server flag passed on each call
     * replaces the previous one for every holder of the instance.
     */
    public static XNum getSelf(boolean server) throws Exception {
        if (self == null) {
            self = new XNum();
        }
        self.setServer(server);
        return self;
    }

    // Each pair is validated and taken over only when it differs from the current one.
    // With a nonzero XServiceEditBase.A flag a nonzero decimal is rejected and the pair is taken unchecked.
    public void setFormatStyle(String file, String headKey) throws Exception {
        int flag = XServiceEditBase.A;

        // Each kind reads its decimal key and pattern key, both prefixed with headKey, passing the
        // current value as the default for kRead.
        int newQtyDecimal = XLet.kRead(file, headKey + strings[36], this.qtyDecimal);
        String newQtyFormat = XLet.kRead(file, headKey + strings[41], this.qtyFormat);

        if ((flag != 0) || (newQtyDecimal != this.qtyDecimal) || (newQtyFormat != this.qtyFormat)) {
            if (flag != 0 ? newQtyDecimal != 0 : isFormatError(newQtyDecimal, newQtyFormat))
                throw new Exception(strings[34] + headKey + strings[50]);

            this.qtyDecimal = newQtyDecimal;
            this.qtyFormat = newQtyFormat;
        }

        int newStkDecimal = XLet.kRead(file, headKey + strings[37], this.stkDecimal);
        String newStkFormat = XLet.kRead(file, headKey + strings[47], this.stkFormat);

        if ((flag != 0) || (newStkDecimal != this.stkDecimal) || (newStkFormat != this.stkFormat)) {
            if (flag != 0 ? newStkDecimal != 0 : isFormatError(newStkDecimal, newStkFormat))
                throw new Exception(strings[34] + headKey + strings[44]);

            this.stkDecimal = newStkDecimal;
            this.stkFormat = newStkFormat;
        }

        int newPriDecimal = XLet.kRead(file, headKey + strings[39], this.priDecimal);
        String newPriFormat = XLet.kRead(file, headKey + strings[38], this.priFormat);

        if ((flag != 0) || (newPriDecimal != this.priDecimal) || (newPriFormat != this.priFormat)) {
            if (flag != 0 ? newPriDecimal != 0 : isFormatError(newPriDecimal, newPriFormat))
                throw new Exception(strings[34] + headKey + strings[35]);

            this.priDecimal = newPriDecimal;
            this.priFormat = newPriFormat;
        }

        int newSubDecimal = XLet.kRead(file, headKey + strings[49], this.subDecimal);
        String newSubFormat = XLet.kRead(file, headKey + strings[48], this.subFormat);

        if ((flag != 0) || (newSubDecimal != this.subDecimal) || (newSubFormat != this.subFormat)) {
            if (flag != 0 ? newSubDecimal != 0 : isFormatError(newSubDecimal, newSubFormat))
                throw new Exception(strings[34] + headKey + strings[43]);

            this.subDecimal = newSubDecimal;
            this.subFormat = newSubFormat;
        }

        int newMnyDecimal = XLet.kRead(file, headKey + strings[46], this.mnyDecimal);
        String newMnyFormat = XLet.kRead(file, headKey + strings[40], this.mnyFormat);

        if ((flag != 0) || (newMnyDecimal != this.mnyDecimal) || (newMnyFormat != this.mnyFormat)) {
            if (flag != 0 ? newMnyDecimal != 0 : isFormatError(newMnyDecimal, newMnyFormat))
                throw new Exception(strings[34] + headKey + strings[45]);

            this.mnyDecimal = newMnyDecimal;
            this.mnyFormat = newMnyFormat;
            // Loading money settings also sets the account pair to the same values.
            this.accDecimal = newMnyDecimal;
            this.accFormat = newMnyFormat;
        }

        // The display-type key is read with -1 as default. A value v of 0 or more applies display
        // type v + 1, so 0 gives fixed zeros and 1 gives optional '#' digits; the patterns just
        // loaded are rewritten.
        int cusXNum = XLet.kRead(file, headKey + strings[42], -1);

        if (cusXNum > -1) setDisplayDecimalType(cusXNum + 1);

        // With the flag set, each completed load also adds one to XServiceEditBase.z.
        if (flag == 0) return;
        XServiceEditBase.z += 1;
    }

    public void setFormatStyle(String file) throws Exception {
        setFormatStyle(file, "");
    }

    /**
     * Maps each kind code to the short prefix of its setting keys ("qty", "stk", "pri", "sub",
     * "mny"). Any other code throws.
     */
    public static String getFormatStyleKey(int type) throws Exception {
        switch (type) {
            case BQTY:
                return strings[14];
            case BSTK:
                return strings[13];
            case BPRI:
                return strings[15];
            case BSUB:
                return strings[12];
            case BMNY:
                return strings[17];
        }
        throw new Exception(strings[16]);
    }

    public void setFormatStyle(int cusXNum) throws Exception {

    }

    /**
     * Types other than the five kind codes return 0, or throw when check is set.
     */
    public int getDecimal(int type, boolean check) throws Exception {
        switch (type) {
            case BQTY:
                return this.qtyDecimal;
            case BSTK:
                return this.stkDecimal;
            case BPRI:
                return this.priDecimal;
            case BSUB:
                return this.subDecimal;
            case BMNY:
                return this.mnyDecimal;
        }

        if (check) throw new Exception(strings[9] + type);

        return 0;
    }

    public int getDecimal(int type) throws Exception {
        return getDecimal(type, false);
    }

    /**
     * Types other than the five kind codes return FORMAT, or throw when check is set.
     */
    public String getFormat(int type, boolean check) throws Exception {
        switch (type) {
            case BQTY:
                return this.qtyFormat;
            case BSTK:
                return this.stkFormat;
            case BPRI:
                return this.priFormat;
            case BSUB:
                return this.subFormat;
            case BMNY:
                return this.mnyFormat;
        }

        if (check) throw new Exception(strings[9] + type);

        return FORMAT;
    }

    public String getFormat(int type) throws Exception {
        return getFormat(type, false);
    }

    /**
     * Builds the same two-section sign pattern as the formatQty(double, String, String) family,
     * for any kind.
     */
    public String getFormat(int type, String plus, String minus) throws Exception {
        String format = getFormat(type, false);
        return plus + format + ";" + minus + format;
    }

    /**
     * Builds a pattern from scratch and accepts only 0 to 4 decimals. Example: isGap true with 2
     * decimals gives "#,##0.00", and isGap false with 0 gives "0".
     */
    public String getFormat(int type, int decimal, boolean isGap) throws Exception {
        if ((decimal < 0) || (decimal > 4)) throw new Exception(strings[5]);

        return (isGap ? strings[7] : strings[6]) + (decimal == 0 ? "" : ".") +
                (decimal == 0 ? "" :
                                     XLet.string("0", decimal));
    }

    /**
     * Counts the characters after the last '.'. Example: "#,##0.00" gives 2, and a pattern without
     * '.' gives 0.
     */
    public static int getFormatDigits(String format) throws Exception {
        int dec = format.lastIndexOf('.');

        if (dec < 0) return 0;
        return format.length() - dec - 1;
    }

    /**
     * Unknown types use FORMAT and therefore give 10.
     */
    public int getFormatDigits(int type) throws Exception {
        String format = getFormat(type).trim();
        return getFormatDigits(format);
    }

    /**
     * A decimal count outside -10 to 10 is replaced by 0 before rounding.
     */
    public static double convertDouble(double number, int decimal) throws Exception {
        if ((decimal < -10) || (decimal > 10)) decimal = 0;
        return Double.parseDouble(format(convertValidDouble(number), decimal, strings[10]));
    }

    /**
     * Keeps only digits, the first '.', and a '-' seen before any digit; everything else is
     * skipped. Example: "1,234.5" reads as 1234.5, "12-3" as 123, and "1.2.3" as 1.23. Text that
     * leaves nothing parseable, such as "-", makes Double.parseDouble throw; that exception is
     * swallowed and the result stays 0.
     */
    public static double parseDouble(String str) throws Exception {
        if (str == null) return 0.0D;
        double result = 0.0D;
        str = str.trim();
        char[] charStr = str.toCharArray();
        StringBuffer buf = new StringBuffer();
        boolean dec = false;
        for (int i = 0; i < charStr.length; i++) {
            char comp = charStr[i];
            if ((comp >= '0') && (comp <= '9'))
                buf.append(comp);
            else if (comp == '.') {
                if (!(dec)) {
                    buf.append(comp);
                    dec = true;
                }
            } else if (comp == '-') {
                if (buf.toString().equals("")) buf.append("-");
            }
        }
        try {
            result = Double.parseDouble(buf.toString());
        } catch (Exception e) {}
        if (isInvalid(result)) throw new Exception(strings[33]);
        return result;
    }

    /**
     * Math.round rounds half up, so "2.5" gives 3 and "-2.5" gives -2.
     */
    public static long parseLong(String str) throws Exception {
        return Math.round(parseDouble(str));
    }

    /**
     * Only NaN counts as invalid; infinities pass.
     */
    public static boolean isInvalid(double number) throws Exception {
        return Double.isNaN(number);
    }

    /**
     * Strict check with Double.parseDouble, unlike the lenient parseDouble. It accepts forms such
     * as "1e5" and surrounding spaces. A null value throws NullPointerException, which the catch
     * turns into false.
     */
    public static boolean isNumberValue(String value) throws Exception {
        try {
            Double.parseDouble(value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * True only when the text has exactly len characters, all ASCII digits. Example: ("0123", 4)
     * is true, and ("123", 4) is false.
     */
    public static boolean isNumberChar(String val, int len) throws Exception {
        if (val == null) return false;

        char[] cVal = val.toCharArray();

        if (cVal.length != len) return false;

        for (int i = 0; i < len; i++) {
            if ((cVal[i] > '9') || (cVal[i] < '0')) return false;

        }

        return true;
    }

    /**
     * Fails for a null or empty pattern, a decimal outside 0 to 10, or a decimal larger than the
     * digits after the pattern's last '.'. Example: decimal 2 with "#,##0" fails, while decimal 0
     * with "#,##0.00" passes.
     */
    public static boolean isFormatError(int decimal, String format) throws Exception {
        if ((format == null) || (format.length() < 1)) return true;
        int maxDecimal = getFormatDigits(format);
        if ((decimal > 10) || (decimal < 0) || (maxDecimal < 0)) return true;
        if (decimal > maxDecimal) return true;
        return false;
    }

    /**
     * Central formatter. Example: 1234.567 at 2 decimals with "#,##0.00" is pre-rounded to
     * 1234.569, formatted as "1,234.57", and formatSection then has no zeros to add. With decimal
     * 0 and the same pattern, 1234.5 becomes "1,235" and then "1,235.00".
     */
    public static String format(double number, int decimal, String format, boolean isSql) throws Exception {
        if ((format == null) || (format.length() < 1)) {
            format = FORMAT;
        } else if (format.indexOf(';') > 1) {
            String[] formats = format.split(strings[0]);
            // A third section, when present, is returned verbatim for zero.
            if ((number == 0.0D) && (formats.length > 2)) return formats[2];

            if (number >= 0.0D) format = formats[0];
            else {
                format = formats[1];
            }

            // The chosen section carries the sign, so the number is made positive.
            if (number < 0.0D) number = 0.0D - number;

        }

        if ((format != null) && (isSql)) format = format.replaceAll(strings[18], "");

        if (isFormatError(decimal, format)) {
            throw new Exception(strings[19]);
        }
        if (Double.isNaN(number)) {
            number = 0.0D;
        }
        NumberFormat nf = new DecimalFormat(format);
        number = roundTo(number, decimal);
        // Capping the fraction digits also lowers the pattern's minimum, so fixed zeros beyond
        // decimal vanish here and formatSection puts them back.
        nf.setMaximumFractionDigits(decimal);
        String result = nf.format(new Double(number));

        return formatSection(result, format, number);
    }

    public static String format(double number, int decimal, String format) throws Exception {
        return format(number, decimal, format, false);
    }

    public static String format(String number, int decimal, String format) throws Exception {
        double dNum = parseDouble(number);
        return format(dNum, decimal, format);
    }

    public static String format(String number, int decimal) throws Exception {
        double dNum = parseDouble(number);
        return format(dNum, decimal, FORMAT);
    }

    public static String format(double number, int decimal) throws Exception {
        return format(number, decimal, FORMAT);
    }

    /**
     * Uses DecimalFormat directly with its half-even rounding, without roundTo or the server flag.
     */
    public static String formatNum(double number) throws Exception {
        return format(number, FORMAT_NUM);
    }

    public String formatNum(double number, String nullTag) throws Exception {
        if ((number == 0.0D) && (nullTag != null)) return nullTag;
        return formatNum(number);
    }

    public String formatNum(Object number) throws Exception {
        if ((number instanceof Number)) {
            number = number == null ? new Double(0.0D) : ((Number) number).doubleValue();
            return formatNum(((Double) number).doubleValue());
        }
        number = number == null ? "" : number.toString();
        return formatNum(parseDouble((String) number));
    }

    /**
     * Goes through the central format with 6 decimals, matching FORMAT_NUM's six optional digits,
     * and applies the server flag.
     */
    public String formatNum(double number, String plus, String minus) throws Exception {
        return format(number, 6, plus + FORMAT_NUM + ";" + minus + FORMAT_NUM, this.server);
    }

    public static String format(String str) throws Exception {
        double number = parseDouble(str);
        return format(number);
    }

    public static String format(String str, String format) throws Exception {
        double number = parseDouble(str);
        return format(number, format);
    }

    /**
     * Ungrouped, with up to ten fraction digits and no pre-rounding.
     */
    public static String format(double number) {
        return FORMATX.format(number);
    }

    /**
     * The value is converted by XLet.getDouble before formatting.
     */
    public static String format(Object number) {
        return FORMATX.format(XLet.getDouble(number));
    }

    /**
     * Plain DecimalFormat with its default half-even rounding, with no decimal check and no
     * section handling beyond DecimalFormat's own.
     */
    public static String format(double number, String format) {
        NumberFormat nf = new DecimalFormat(format);
        return nf.format(number);
    }

    /**
     * Only Number and String are converted; null and any other type give 0.
     */
    public static double doublex(Object obj) throws Exception {
        if (obj == null) return 0.0D;
        if ((obj instanceof Number)) return ((Number) obj).doubleValue();
        if ((obj instanceof String)) return parseDouble(obj.toString());
        return 0.0D;
    }

    public static float floatx(Object obj) throws Exception {
        return (float) doublex(obj);
    }

    /**
     * Numbers are truncated by longValue, while texts are rounded by parseLong. So longx(2.7) is 2
     * but longx("2.7") is 3.
     */
    public static long longx(Object obj) throws Exception {
        if (obj == null) return 0L;
        if ((obj instanceof Number)) return ((Number) obj).longValue();
        if ((obj instanceof String)) return parseLong(obj.toString());
        return 0L;
    }

    /**
     * The narrowing cast keeps only the low 32 bits, so values outside the int range wrap.
     */
    public static int intx(Object obj) throws Exception {
        return (int) longx(obj);
    }

    /**
     * Evaluates a formula after substituting the pairs in repVec through XLet.replace. The text
     * may hold several formulas separated by ';' outside braces. Null or blank text gives 0, and
     * when every part evaluates to 0 the result is 0.
     */
    public static double getCompute(String formula, String[] repVec) throws Exception {
        double result = 0.0D;
        try {
            if (formula == null) return 0.0D;
            formula = formula.trim();
            if (formula.equals("")) return 0.0D;

            formula = XLet.replace(formula, repVec);

            // the first formula with a nonzero result wins
            String[] vec = formula.split(MULTI_FORMULA_SPILT);
            for (int i = 0; i < vec.length; i++) {
                result = evaluate(vec[i], true);
                if (result != 0.0D) return result;
            }

            return result;
        } catch (Exception e) {
            // On failure, the formula after substitution is printed to standard output and the
            // exception is rethrown unchanged.
            System.out.println(strings[8] + formula);
            throw e;
        }
    }

    public static long min(long a, long b) {
        return a < b ? a : b;
    }

    public static long max(long a, long b) {
        return a > b ? a : b;
    }

    public static int max(int a, int b) {
        return a > b ? a : b;
    }

    public static int min(int a, int b) {
        return a < b ? a : b;
    }

    public static double min(double a, double b) {
        return a < b ? a : b;
    }

    public static double max(double a, double b) {
        return a > b ? a : b;
    }

    /**
     * Splits the plain FORMATX text of the number into integer and fraction digits. The integer
     * digits go to digitsToWords, with the wan flag from hasNonZeroWan, and the fraction digits go
     * to decimalToWords.
     */
    public static String getNumToChinese(double number) throws Exception {
        String numAllString = format(number);

        String numString = "";
        String decimalString = "";
        if (numAllString.indexOf("") > 0) {
            numString = numAllString.substring(0, numAllString.indexOf(""));
            decimalString = numAllString.substring(numAllString.indexOf("") + 1);
        } else if (numAllString.indexOf("") == 0) {
            numString = "";
            decimalString = numAllString.substring(1);
        } else {
            numString = numAllString;
        }

        if ((!(numString.equals(""))) && ((numString = Long.toString(Long.parseLong(numString))).equals(
                "")))
                    numString = "";

        // Past UNIT_NAMES.length digits there is no unit for the top position, so a fallback text
        // wrapping the plain number is returned instead.
        if (numString.length() > UNIT_NAMES.length)
            return strings[11] + numAllString + "";

        int[] digitVector = toDigitArray(numString);

        boolean hasWan = hasNonZeroWan(numString);

        int[] decimalVec = toDigitArray(decimalString);
        StringBuffer chineseWords = new StringBuffer();
        chineseWords.append(digitsToWords(digitVector, hasWan));
        chineseWords.append(decimalToWords(decimalVec));
        return chineseWords.toString();
    }

    public static String getNumToChinese(String eNo) throws Exception {
        return getNumToChinese(parseDouble(eNo));
    }

    /**
     * Encodes a number as lowercase hex, passed through XLet.getFixLeft with width 5 and fill 'n',
     * followed by one check character. That character is 'a' plus the hex digit value of the last
     * hex character plus the length of the input text. Example: "42" gives hex "2a"; 10 for 'a'
     * plus length 2 gives 'm'. The input length is kept, so leading zeros in it can be restored.
     */
    public static String getNumFileName(String no) throws Exception {
        long longNo = parseLong(no);
        String hexName = Integer.toHexString((int) longNo);
        if (hexName.length() < 5) hexName = XLet.getFixLeft(hexName, 5, "n");
        char lastChar = hexName.charAt(hexName.length() - 1);
        int secChar = strings[2].indexOf(lastChar);
        secChar += no.length() + 97;
        return hexName + (char) secChar;
    }

    /**
     * Reverses getNumFileName. The last character minus 'a', less the hex value of the character
     * before it, gives the original text length. The 'n' fill is trimmed and the rest is decoded
     * as hex. Example: 'm' - 'a' = 12, minus 10 for 'a', gives length 2.
     */
    public static String getNumFileCode(String fileName) throws Exception {
        char lastChar = fileName.charAt(fileName.length() - 2);
        int lastCharIndex = strings[2].indexOf(lastChar);
        lastChar = fileName.charAt(fileName.length() - 1);
        int encryptNoLength = lastChar - 'a';
        encryptNoLength -= lastCharIndex;
        fileName = fileName.substring(0, fileName.length() - 1);
        fileName = XLet.trimL(fileName, 'n');
        int decryptedNo = Integer.decode(strings[4] + fileName).intValue();
        return XLet.getFixLeft(decryptedNo, encryptNoLength);
    }

    /**
     * Prefixes the decimal text of the checksum of the text's bytes with its own last character.
     * Example: a checksum of 12345 gives "512345". Null text gives an empty result.
     */
    public static String idString(String text) throws Exception {
        if (text == null) return "";

        String code = String.valueOf(XFio.getChecksum(text.getBytes()));
        return code.substring(code.length() - 1) + "" + code;
    }

    /**
     * Rounds up to the next whole number. The cast truncates toward zero, so 2.1 gives 3, 2.0
     * stays 2, and -2.5 gives -2.
     */
    public static long getRoundness(double value)
    {
        long tempValue = (long) value;
        if (value > tempValue) {
            tempValue += 1L;
        }
        return tempValue;
    }

    /**
     * Writes n in base 2^shift, with shift clamped to 1..6, using the 64-character digit table in
     * strings[3]. Digits fill the 64-character buffer from the end, which fits 64 bits even in
     * base 2. Negative n is negated first, and the unsigned shift ends the loop even for
     * Long.MIN_VALUE. Example: 100 with shift 5 gives "34", since 100 = 3*32 + 4; 0 gives "0".
     */
    public static String getLongCarry(long n, int shift) throws Exception
    {
        if (shift < 1) shift = 1;
        if (shift > 6) shift = 6;
        if (n < 0L) n = 0L - n;
        char[] charArr = strings[3].toCharArray();
        char[] buf = new char[64];
        int charPos = buf.length;
        int radix = 1 << shift;
        long mask = radix - 1;
        do
        {
            buf[(--charPos)] = charArr[((int) (n & mask))];
            n >>>= shift;
        } while (n != 0L);

        return new String(buf, charPos, 64 - charPos);
    }

    /**
     * Takes the right-hand part of a random long, via XLet.right with len, in upper case. The
     * number is written either in decimal, where it may carry a '-', or in base 32, where the
     * digits are 0-9 and, after upper-casing, A-V.
     */
    public static String getRandom(int len, boolean isNum) throws Exception {
        Random r = new Random();
        String value = null;
        if (isNum)
            value = String.valueOf(r.nextLong());
        else {
            value = getLongCarry(r.nextLong(), 5);
        }
        return XLet.right(value, len).toUpperCase();
    }
}
