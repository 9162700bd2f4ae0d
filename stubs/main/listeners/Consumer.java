// Stand-in for media3's util Consumer under a renamed package (media3's takes only non-null values,
// so it is declared here with the same method).
package listeners;

public interface Consumer<T> {
    void accept(T t);
}
