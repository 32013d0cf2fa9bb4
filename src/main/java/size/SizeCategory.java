package size;

public enum SizeCategory {
    WOMEN_TOP,
    WOMEN_BOTTOM,
    WOMEN_SHOES,
    MEN_TOP,
    MEN_BOTTOM,
    MEN_SHIRT,
    MEN_SHOES,
    HAT,
    RING;

    /** The women's tabs, in the order of size_women_title_array. */
    public static SizeCategory[] forWomen() {
        // Each call returns a new array. The order must match the title array; RING and HAT also
        // appear in the men's list.
        return new SizeCategory[]{WOMEN_TOP, WOMEN_BOTTOM, WOMEN_SHOES, RING, HAT};
    }

    /** The men's tabs, in the order of size_men_title_array. */
    public static SizeCategory[] forMen() {
        // Men have a shirt tab, so RING and HAT sit one index later here than in the women's list.
        return new SizeCategory[]{MEN_TOP, MEN_BOTTOM, MEN_SHIRT, MEN_SHOES, RING, HAT};
    }
}
