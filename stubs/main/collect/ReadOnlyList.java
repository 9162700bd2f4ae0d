package collect;

import com.google.common.collect.ImmutableList;

/** Stand-in: Guava's immutable list under a second renamed name; it is an ImmutableSequence. */
public class ReadOnlyList<E> extends ImmutableSequence<E> {
    public ReadOnlyList(ImmutableList<E> list) {
        super(list);
    }
}
