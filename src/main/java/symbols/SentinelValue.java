package symbols;

/**
 * A marker object that stands for a state (e.g. "NULL") and is compared by identity. The number
 * tells apart markers that share a name.
 */
public final class SentinelValue {

    public final String name;
    /**
     * equals is not overridden, so markers with equal fields still differ.
     */
    public final int number;

    public SentinelValue(String name, int number) {
        this.name = name;
        this.number = number;
    }
}
