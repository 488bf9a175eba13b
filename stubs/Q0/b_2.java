// Stand-in for Play Games' AnnotatedData / DataOrConflict (obfuscated as Q0.b_2): a loaded value.
package Q0;

public class b_2<T> {
    private final T value;

    b_2(T value) {
        this.value = value;
    }

    public T a() {
        return value;
    }
}
