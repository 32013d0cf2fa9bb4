// Stand-in for Firebase's executor qualifier (com.google.firebase:firebase-common): @Background, which cannot be had here.
package com.google.firebase.annotations.concurrent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Background {
}
