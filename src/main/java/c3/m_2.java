package c3;

import n5.a_2;
import n5.c_2;

/**
 * Builder of a persisted installation (n5.a_2); kind 3 is the one RequestCallback builds.
 */
public final class m_2 {
    /**
     * Stored only; h() builds the same way for every kind.
     */
    public final int kind;
    /** Expires in, seconds. */
    public long a;
    /** Token creation time, epoch seconds. */
    public long b;
    public String c;
    public String d;
    public c_2 e;
    public String f;
    public String g;

    public m_2(int kind) {
        this.kind = kind;
    }

    public final void l(c_2 status) {
        this.e = status;
    }

    public final a_2 h() {
        // Argument order is d, e, c, f, a, b, g; reordering silently swaps values between fields.
        return new a_2(this.d, this.e, this.c, this.f, this.a, this.b, this.g);
    }
}
