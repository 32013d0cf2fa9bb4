// Stand-in for Firebase components (com.google.firebase:firebase-components): Qualified, which cannot be had here.
// A type under a qualifier annotation, the key a ComponentContainer looks up.
package com.google.firebase.components;

import java.lang.annotation.Annotation;

public final class Qualified<T> {
    public final Class<? extends Annotation> qualifier;
    public final Class<T> type;

    public Qualified(Class<? extends Annotation> qualifier, Class<T> type) {
        this.qualifier = qualifier;
        this.type = type;
    }
}
