package unnamed;

import d.s.b.l_2;
import d.s.c.j_2;
import d.s.c.k_2;

public final class IgnoreThrowable extends k_2 implements l_2 {
	/**
	 * Kinds 0 and 1 behave identically; any other kind makes g throw.
	 */
	public static final IgnoreThrowable SILENT = new IgnoreThrowable(0);
	public static final IgnoreThrowable SILENT_ALT = new IgnoreThrowable(1);

	public final int kind;

	public IgnoreThrowable(int kind) {
		// The superclass argument is this function's arity, one parameter.
		super(1);
		this.kind = kind;
	}

	// Both variants only null-check the throwable and otherwise ignore it.
	@Override
	public final Object g(Object obj) {
		Throwable throwable;
		switch (kind) {
			case 0:
				throwable = (Throwable) obj;
				// Non-Throwable input fails the cast before this check runs.
				j_2.f(throwable, "it");
				return null;
			case 1:
				throwable = (Throwable) obj;
				j_2.f(throwable, "it");
				return null;
			default:
				throw null;
		}
	}
}
