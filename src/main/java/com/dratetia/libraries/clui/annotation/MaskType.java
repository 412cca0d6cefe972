package com.dratetia.libraries.clui.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * running mask type
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MaskType {

}
