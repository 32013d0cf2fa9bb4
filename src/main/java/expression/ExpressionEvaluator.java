/*
 * Evaluates formula text by recursive descent over the fields source and pos. evaluate resets
 * both; each parse method then reads from pos, consumes what it matches, returns a double, and
 * calls the next tighter level for its operands. From loosest to tightest, the levels are sums,
 * products (with implied multiplication), signs, powers, postfix ! and %, and primaries. Errors
 * come from syntaxError at the current pos, and any text left over after parsing is an error.
 */
package expression;

import com.bellatia.calc.loan.core.arity.SyntaxException;

import java.util.Random;

/**
 * Evaluates the calculator's formula text, as CalculatorFragment.convertExpression,
 * TimeFragment.calculate and CalcFullAppWidget produce it: numbers with an optional exponent
 * ("1.5E-3"), + - * / and ^ (right-associative), postfix ! and % (per cent, x/100), brackets,
 * the constants e and π, rand, and the functions sqrt, log (base 10), ln, sin cos tan and their
 * inverses asin acos atan in radians, and the degree forms sind cosd tand asind acosd atand.
 * A function takes a bracketed argument or the operand that follows it ("sqrt9"). Adjacent
 * operands multiply ("2π", "3(4)").
 */
public class ExpressionEvaluator {

    public final Random random = new Random();

    /**
     * pos is the index of the next unread char. It only moves forward, except where an error
     * rewinds it to point at the bad token.
     */
    public String source;
    public int pos;

    public ExpressionEvaluator() {
    }

    /**
     * Null or blank text fails at once. Parsing otherwise stops where the grammar can go no
     * further, so leftover text such as the ')' in "2)" is reported rather than ignored.
     */
    public double evaluate(String expression) throws SyntaxException {
        source = expression;
        pos = 0;
        if (expression == null || expression.trim().length() == 0) {
            throw syntaxError("empty expression");
        }
        double value = parseExpression();
        skipSpaces();
        if (pos < source.length()) {
            throw syntaxError("unexpected '" + source.charAt(pos) + "'");
        }
        return value;
    }

    /**
     * Only builds the exception, with source and the current pos; every caller throws it, so pos
     * must already point at the offending place.
     */
    public final SyntaxException syntaxError(String message) {
        SyntaxException e = new SyntaxException();
        e.expression = source;
        e.setErrorInfo(pos, message);
        return e;
    }

    /**
     * Skips only the space character; a tab stops here and later surfaces as an unexpected
     * character.
     */
    public final void skipSpaces() {
        while (pos < source.length() && source.charAt(pos) == ' ') {
            pos++;
        }
    }

    /**
     * Does not consume: callers advance pos themselves once they accept the char. '\0' marks the
     * end.
     */
    public final char peek() {
        skipSpaces();
        return pos < source.length() ? source.charAt(pos) : '\0';
    }

    // expression := term (('+' | '-') term)*
    public final double parseExpression() throws SyntaxException {
        double value = parseTerm();
        while (true) {
            char c = peek();
            if (c == '+') {
                pos++;
                value += parseTerm();
            } else if (c == '-') {
                pos++;
                value -= parseTerm();
            } else {
                return value;
            }
        }
    }

    // term := unary (('*' | '/') unary | unary)*, the last form being an implied multiplication
    public final double parseTerm() throws SyntaxException {
        double value = parseUnary();
        while (true) {
            char c = peek();
            if (c == '*') {
                pos++;
                value *= parseUnary();
            } else if (c == '/') {
                pos++;
                value /= parseUnary();
            } else if (startsOperand(c)) {
                // Implied multiplication shares the precedence of * and / and runs left to right:
                // "6/2(3)" is 6/2 = 3, then 3*3 = 9. '-' does not start an operand, so "2 -3"
                // stays a subtraction.
                value *= parseUnary();
            } else {
                return value;
            }
        }
    }

    /**
     * Lower-case letters count, so "2e3" is 2·e·3 ≈ 16.31; the exponent form needs upper-case E,
     * which parseNumber takes.
     */
    public final boolean startsOperand(char c) {
        return (c >= '0' && c <= '9') || c == '.' || c == '(' || c == 'π' || (c >= 'a' && c <= 'z');
    }

    // unary := ('-' | '+') unary | power
    public final double parseUnary() throws SyntaxException {
        char c = peek();
        // The sign applies to a whole power, so "-2^2" is -(2^2) = -4; signs may repeat, so "--3"
        // is 3.
        if (c == '-') {
            pos++;
            return -parseUnary();
        } else if (c == '+') {
            pos++;
            return parseUnary();
        }
        return parsePower();
    }

    // power := postfix ('^' unary)?
    public final double parsePower() throws SyntaxException {
        double base = parsePostfix();
        if (peek() == '^') {
            pos++;
            // Right associativity comes from parsing the exponent with parseUnary, which reaches
            // parsePower again: "2^3^2" is 2^9 = 512, and "2^-1" is 0.5.
            double exponent = parseUnary();
            return Math.pow(base, exponent);
        }
        return base;
    }

    // postfix := primary ('!' | '%')*
    public final double parsePostfix() throws SyntaxException {
        double value = parsePrimary();
        while (true) {
            char c = peek();
            if (c == '!') {
                pos++;
                value = factorial(value);
            } else if (c == '%') {
                pos++;
                // Per cent divides only its own operand, so "50+10%" is 50.1. Postfix binds
                // tighter than ^, so "2^3!" is 2^6 = 64.
                value = value / 100;
            } else {
                return value;
            }
        }
    }

    public final double parsePrimary() throws SyntaxException {
        char c = peek();
        // The text ended where an operand was needed, as in "2+".
        if (c == '\0') {
            throw syntaxError("missing operand");
        }
        if (c == '(') {
            pos++;
            double value = parseExpression();
            if (peek() != ')') {
                throw syntaxError("missing ')'");
            }
            pos++;
            return value;
        }
        if ((c >= '0' && c <= '9') || c == '.') {
            return parseNumber();
        }
        if (c == 'π') {
            pos++;
            return Math.PI;
        }
        if (c >= 'a' && c <= 'z') {
            int start = pos;
            // Letters are read greedily as one name, so "sine" is rejected whole rather than read
            // as sin·e.
            while (pos < source.length() && source.charAt(pos) >= 'a' && source.charAt(pos) <= 'z') {
                pos++;
            }
            String name = source.substring(start, pos);
            if (name.equals("e")) {
                return Math.E;
            }
            if (name.equals("rand")) {
                // "rand" and "rand()" both give a number in [0, 1)
                if (peek() == '(' && pos + 1 < source.length() && source.charAt(pos + 1) == ')') {
                    // Only an empty pair right after the name is taken; in "rand(2)" the bracket
                    // is left, and parseTerm multiplies rand by 2.
                    pos += 2;
                }
                return random.nextDouble();
            }
            if (!isFunction(name)) {
                // Rewinds so the error position is the start of the name.
                pos = start;
                throw syntaxError("unknown function '" + name + "'");
            }
            double argument;
            if (peek() == '(') {
                pos++;
                argument = parseExpression();
                if (peek() != ')') {
                    throw syntaxError("missing ')'");
                }
                pos++;
            } else {
                // A bare argument is a whole signed, powered, postfixed operand: "sqrt9" is 3,
                // "sin2^2" is sin 4, and "sqrt9!" is the root of 362880. After brackets, what
                // follows applies to the result, so "sqrt(9)^2" is 9.
                argument = parseUnary();
            }
            return applyFunction(name, argument);
        }
        throw syntaxError("unexpected '" + c + "'");
    }

    public final double parseNumber() throws SyntaxException {
        int start = pos;
        // Digits and dots are taken together, so "1.2.3" or a lone "." fails in parseDouble as a
        // bad number; "5." and ".5" pass.
        while (pos < source.length() && (Character.isDigit(source.charAt(pos)) || source.charAt(pos) == '.')) {
            pos++;
        }
        // exponent part: E, an optional sign, digits
        if (pos < source.length() && source.charAt(pos) == 'E') {
            int mark = pos;
            pos++;
            if (pos < source.length() && (source.charAt(pos) == '-' || source.charAt(pos) == '+')) {
                pos++;
            }
            if (pos < source.length() && Character.isDigit(source.charAt(pos))) {
                while (pos < source.length() && Character.isDigit(source.charAt(pos))) {
                    pos++;
                }
            } else {
                pos = mark;
                throw syntaxError("bad exponent");
            }
        }
        String text = source.substring(start, pos);
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            pos = start;
            throw syntaxError("bad number '" + text + "'");
        }
    }

    public static boolean isFunction(String name) {
        switch (name) {
            case "sqrt":
            case "log":
            case "ln":
            case "sin":
            case "cos":
            case "tan":
            case "asin":
            case "acos":
            case "atan":
            case "sind":
            case "cosd":
            case "tand":
            case "asind":
            case "acosd":
            case "atand":
                return true;
            default:
                return false;
        }
    }

    /**
     * Out-of-domain input gives Math's result, not an error: sqrt(-1) is NaN and log(0) is
     * -Infinity.
     */
    public static double applyFunction(String name, double x) {
        switch (name) {
            case "sqrt":
                return Math.sqrt(x);
            case "log":
                return Math.log10(x);
            case "ln":
                return Math.log(x);
            case "sin":
                return Math.sin(x);
            case "cos":
                return Math.cos(x);
            case "tan":
                return Math.tan(x);
            case "asin":
                return Math.asin(x);
            case "acos":
                return Math.acos(x);
            case "atan":
                return Math.atan(x);
            case "sind":
                // whole multiples of 180 degrees are exactly 0
                return x % 180 == 0 ? 0 : Math.sin(Math.toRadians(x));
            // Odd multiples of 90 give exactly 0, e.g. cosd(270), where Math.cos would leave a
            // tiny remainder.
            case "cosd":
                return (x - 90) % 180 == 0 ? 0 : Math.cos(Math.toRadians(x));
            case "tand":
                if (x % 180 == 0) {
                    return 0;
                }
                // tan of 90 + k*180 degrees is undefined
                return (x - 90) % 180 == 0 ? Double.NaN : Math.tan(Math.toRadians(x));
            case "asind":
                return Math.toDegrees(Math.asin(x));
            case "acosd":
                return Math.toDegrees(Math.acos(x));
            case "atand":
                return Math.toDegrees(Math.atan(x));
            default:
                return Double.NaN;
        }
    }

    /**
     * n! for whole n from 0; a negative or fractional n gives NaN, and n above 170 overflows to
     * infinity.
     */
    public static double factorial(double n) {
        // NaN fails n != floor(n) and returns NaN; positive infinity passes both tests and becomes
        // infinity below.
        if (n < 0 || n != Math.floor(n)) {
            return Double.NaN;
        }
        if (n > 170) {
            return Double.POSITIVE_INFINITY;
        }
        double result = 1;
        // 0! and 1! skip the loop and stay 1; 170! (about 7.26e306) is the largest that fits a
        // double.
        for (int i = 2; i <= (int) n; i++) {
            result *= i;
        }
        return result;
    }
}
