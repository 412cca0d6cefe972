package com.dratetia.libraries.clui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Designated field annotation
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ResourceName {

    /**
     * Set resource type name, default is {@code id}
     */
    String type() default "id";

    /**
     * Set resource name
     */
    String value() default "";

    /**
     * ignore binding
     */
    boolean ignore() default false;
}
