package com.dratetia.libraries.clui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use layout resource id set auto bind field
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ResourceId {

    /**
     * set layout resource id
     */
    int value() default 0;

    /**
     * ignore bind
     */
    boolean ignore() default false;
}
