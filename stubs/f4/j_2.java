// Stand-in for Guava's ImmutableList under its short name: u(x) gives an immutable one-element list.
package f4;

import java.util.AbstractList;

public class j_2<E> extends AbstractList<E> {
    private final E element;

    private j_2(E element) {
        this.element = element;
    }

    /**
     * Accepts null, whereas Guava's ImmutableList.of throws NullPointerException.
     */
    public static <E> j_2<E> u(E element) {
        return new j_2<>(element);
    }

    @Override
    public E get(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("Index: " + index);
        }
        return element;
    }

    @Override
    public int size() {
        return 1;
    }
}
