// Stand-in for the obfuscated weather library (com.a.a.a.a.a): the callback a weather request answers through.
package com.a.a.a.a.a.c;

public interface i {
	/** Progress of the request. */
	void a(int progress);

	/** The request failed. */
	void a(Exception exception);

	/** The answer: result is a java.util.List of com.a.a.a.a.a.a.d (empty when nothing matched). */
	void a(Object result, Object extra);
}
