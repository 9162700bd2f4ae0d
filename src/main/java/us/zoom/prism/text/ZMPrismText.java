/*
 * A text component that takes a numeric font weight. The same four weight constants are offered
 * both directly on the interface and through the FontWeightValues singleton.
 */
package us.zoom.prism.text;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ZMPrismText {
    /**
     * Exposes the nested constants through an instance so they can be read as members of WEIGHTS.
     * Its values repeat the interface's own constants and must be kept in step with them.
     */
    public static final FontWeightValues WEIGHTS = FontWeightValues.INSTANCE;
    public static final int WEIGHT_BOLD = 700;
    public static final int WEIGHT_MEDIUM = 500;
    public static final int WEIGHT_REGULAR = 400;
    public static final int WEIGHT_SEMIBOLD = 600;

    public static final class FontWeightValues {
        public static final int WEIGHT_BOLD = 700;
        public static final int WEIGHT_MEDIUM = 500;
        public static final int WEIGHT_REGULAR = 400;
        public static final int WEIGHT_SEMIBOLD = 600;
        static final FontWeightValues INSTANCE = new FontWeightValues();

        private FontWeightValues() {
        }
    }

    void setFontWeight(int weight);

    /**
     * SOURCE retention means the marker is dropped at compile time and cannot be read through
     * reflection at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FontWeight {
    }
}
