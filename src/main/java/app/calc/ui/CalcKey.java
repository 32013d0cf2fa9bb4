/*
 * Enumerates calculator keys: memory and arithmetic keys, digits, scientific functions, time
 * units, hex digits A to F and up/down navigation.
 */
package app.calc.ui;

public enum CalcKey
{
    MC, MP, MM, MR, CLEAR, PERCENT, PLUSMINUS, DIVIDE,
    NUM7, NUM8, NUM9, MULTIPLY, NUM4, NUM5, NUM6, MINUS, NUM1, NUM2, NUM3, PLUS, NUM0, NUM00, DOT, RESULT,
    SIN, COS, TAN, E, ARCSIN, ARCCOS, ARCTAN, ROOT, FACT,
    SQUARE, CUBE, DIVIDEX, PI, LOG, LN, RAND, DEGRAD, POWER, BRACKET, DEL, SETTINGS,
    HOUR, MINUTE, SECOND, DAY, WEEK, MONTH, YEAR,
    HEXA, HEXB, HEXC, HEXD, HEXE, HEXF,
    UP, DOWN
}
