package vg;

import java.util.List;

/** Stand-in: the reply a Flutter host-API handler answers with (a list of results or an error). */
public interface a_2 {
    void c(List<?> reply);
}
