/*
 * Unlike Guava's ImmutableList, this is only an AbstractList wrapper, so it is not an
 * ImmutableList.
 */
package collect;

import com.google.common.collect.ImmutableList;

import java.util.AbstractList;

/**
 * Stand-in: Guava's immutable list under a renamed package, handing on to Guava's ImmutableList.
 * ReadOnlyList is the same type under another name.
 */
public class ImmutableSequence<E> extends AbstractList<E> {
    public final ImmutableList<E> list;

    public ImmutableSequence(ImmutableList<E> list) {
        this.list = list;
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
