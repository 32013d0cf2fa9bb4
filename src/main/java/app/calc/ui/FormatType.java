package app.calc.ui;

/**
 * 숫자 입력 형식 (금액, 퍼센트, 기타 숫자)
 */
public enum FormatType {
    /**
     * The last three constants go beyond the three kinds the comment names.
     */
    CURRENCY, PERCENT, NUMBER, HEX, BIN, OCT
}
