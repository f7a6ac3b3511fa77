/*
 * Marker annotation with no members, kept in source only and discarded when compiled.
 */
package com.quaronia.sports.Views.RoundedImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Corner {
}
