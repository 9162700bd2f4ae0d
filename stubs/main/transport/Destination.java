package transport;

import com.google.android.datatransport.runtime.TransportContext;

/** Stand-in: datatransport's TransportContext under a renamed package, handing on to it. */
public final class Destination {
    public final TransportContext context;

    public Destination(TransportContext context) {
        this.context = context;
    }
}
