package reactive;

/** Stand-in: RxJava's ObservableEmitter under a renamed package; the code only passes it on. */
public interface Emitter {
}
