package stats;

/** Stand-in: a renamed library's statistics listener; the code only checks a listener's type. */
public interface StatsListener {
}
