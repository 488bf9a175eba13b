package openinstall;

/**
 * KV Pair
 */
public class Pair
{
    /**
     * Untyped pair; SigningBlock stores an Integer id and a Block here.
     */
    public final Object first, second;

    public Pair(Object first, Object second)
    {
        this.first = first;
        this.second = second;
    }
}
