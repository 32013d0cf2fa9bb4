package size;

public enum SizeCategory {
    HAT,
    RING
}
