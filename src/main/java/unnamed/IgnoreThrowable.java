package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IgnoreThrowable extends Lambda implements Function1 {
	/**
	 * Kinds 0 and 1 behave identically; any other kind makes invoke throw.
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
	public final Object invoke(Object obj) {
		Throwable throwable;
		switch (kind) {
			case 0:
				throwable = (Throwable) obj;
				// Non-Throwable input fails the cast before this check runs.
				Intrinsics.checkNotNullParameter(throwable, "it");
				return null;
			case 1:
				throwable = (Throwable) obj;
				Intrinsics.checkNotNullParameter(throwable, "it");
				return null;
			default:
				throw null;
		}
	}
}
