package openinstall;

/**
 * KV Pair
 */
public class Pair2
{
    /**
     * Untyped pair; SigningBlock stores an Integer id and a Block here.
     */
    public final Object first, second;

    public Pair2(Object first, Object second)
    {
        this.first = first;
        this.second = second;
    }
}
