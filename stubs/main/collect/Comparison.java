package collect;

import com.google.common.collect.Ordering;

import java.util.Comparator;

/** Stand-in: Guava's Ordering under a renamed package, handing on to Guava's. */
public final class Comparison<T> implements Comparator<T> {
    public final Ordering<T> ordering;

    public Comparison(Comparator<T> comparator) {
        this.ordering = Ordering.from(comparator);
    }

    @Override
    public int compare(T first, T second) {
        return ordering.compare(first, second);
    }
}
