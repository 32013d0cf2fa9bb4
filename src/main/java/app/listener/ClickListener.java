package app.listener;

/** Listener by kind; delegate is the object the kind acts on. */
public final class ClickListener {
    public final Object delegate;
    public final int kind;

    public ClickListener(Object delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }
}
