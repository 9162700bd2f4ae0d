package us.zoom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a module service: its group, the interface name it serves and its route path. It is kept at
 * run time and read by nothing; the Application registers the services itself.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ZmRoute {
    String group() default "";

    String name() default "";

    String path() default "";
}
