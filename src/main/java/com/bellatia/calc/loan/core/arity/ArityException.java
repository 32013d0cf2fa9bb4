/*
 * Unchecked error whose message either reports an unexpected argument count or is passed in as is.
 */
package com.bellatia.calc.loan.core.arity;

public class ArityException extends RuntimeException {

	public ArityException(int arity) {
		super("Didn't expect " + arity + " arguments");
	}
	
	public ArityException(String msg) {
		super(msg);
	}
}
