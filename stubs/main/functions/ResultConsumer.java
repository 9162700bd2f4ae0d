package functions;

/** Stand-in: a renamed library's consumer of a result (like RxJava's Consumer). */
public interface ResultConsumer {
    void accept(Object result);
}
