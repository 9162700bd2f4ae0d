package td;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for a library annotation that the code names only by an obfuscated name: it marks an
 * event-bus subscriber method (one parameter, the event). Kept at run time, so that
 * us.zoom.proguard.EventBusProvider finds the marked methods of a registered object.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface e_2 {
}
