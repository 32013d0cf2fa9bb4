// Stand-in for Firebase components (com.google.firebase:firebase-components): ComponentFactory, which cannot be had here.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
