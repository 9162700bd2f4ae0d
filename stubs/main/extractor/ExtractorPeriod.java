// Stand-in for an extractor-backed media period under a renamed package.
package extractor;

/** A media period whose preparation ends when its tracks are known. */
public interface ExtractorPeriod {
    void finishPreparation();
}
