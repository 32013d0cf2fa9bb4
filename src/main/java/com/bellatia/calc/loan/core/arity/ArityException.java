package com.bellatia.calc.loan.core.arity;

import com.google.android.gms.internal.ads.f_2;

public class ArityException extends RuntimeException {

	public ArityException(int arity) {
		// The message is built from the arity, for example an arity of 3 gives a message naming 3
		// arguments.
		super(f_2.f("Didn't expect ", arity, " arguments"));
	}
	
	public ArityException(String msg) {
		super(msg);
	}
}
