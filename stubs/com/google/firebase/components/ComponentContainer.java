// Stand-in for Firebase components (com.google.firebase:firebase-components): ComponentContainer, which cannot be had here.
// Serves nothing: no Firebase component is registered in this app.
package com.google.firebase.components;

public interface ComponentContainer {
    <T> T get(Qualified<T> qualified);
}
