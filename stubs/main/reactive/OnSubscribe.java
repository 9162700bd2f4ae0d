package reactive;

/** Stand-in: RxJava's ObservableOnSubscribe under a renamed package. */
public interface OnSubscribe {
    void subscribe(Emitter emitter);
}
