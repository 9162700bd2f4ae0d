package internal;

import reactive.Emitter;

/** Stand-in: RxJava's ObservableCreate under a renamed package (only its emitter type is named). */
public final class ObservableCreate {
    private ObservableCreate() {
    }

    public static class CreateEmitter implements Emitter {
    }
}
