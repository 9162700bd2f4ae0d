package data;

/** Stand-in: a renamed library's counter holder; only count is read. */
public final class Counters {
    public int count;
}
