/*
 * Declares a class-retained annotation with four int constants; its otherwise element defaults to
 * A, 0x02.
 */
package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ValueConstraint {

    int A = 0x02;
    int B = 0x03;
    int C = 0x04;
    int D = 0x05;

    int otherwise() default A;

}
