package collect;

import com.google.common.collect.ImmutableList;

import java.util.ListIterator;

/**
 * Stand-in: Guava's ImmutableList builder under a renamed package, handing on to Guava's builder.
 * ReadOnlyCollection is the same type under another name.
 */
public class ImmutableListing {
    /** The iterator of an empty list. */
    public static final Walker EMPTY_WALKER = new Walker(ImmutableList.of().listIterator());

    public static final class Walker {
        public final ListIterator<?> iterator;

        public Walker(ListIterator<?> iterator) {
            this.iterator = iterator;
        }
    }

    public static class Builder<E> {
        private final ImmutableList.Builder<E> builder = ImmutableList.builder();

        /**
         * Takes any Object, cast unchecked, where Guava's add takes E; Guava's builder still
         * refuses null.
         */
        @SuppressWarnings("unchecked")
        public Builder<E> add(Object element) {
            builder.add((E) element);
            return this;
        }

        public ImmutableSequence<E> build() {
            return new ImmutableSequence<>(builder.build());
        }
    }
}
