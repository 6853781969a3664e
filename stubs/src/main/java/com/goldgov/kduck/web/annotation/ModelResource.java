/*
 * Stand-in for an outside library: marks a controller as a resource of the permission module,
 * which is not part of this project.
 */
package com.goldgov.kduck.web.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModelResource {

    String value();
}
