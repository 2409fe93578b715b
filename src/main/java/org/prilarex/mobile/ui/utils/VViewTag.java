package org.prilarex.mobile.ui.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds the field to the view with this id. Clicks reach the click delegate when clickable is set
 * or the view is clickable itself (buttons).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface VViewTag {
	int value();

	boolean clickable() default false;
}
