package collect;

/** Stand-in: Guava's ImmutableList builder under a second renamed name; it is ImmutableListing's. */
public final class ReadOnlyCollection {
    private ReadOnlyCollection() {
    }

    public static class Builder<E> extends ImmutableListing.Builder<E> {
        @Override
        public ReadOnlyList<E> build() {
            return new ReadOnlyList<>(super.build().list);
        }
    }
}
