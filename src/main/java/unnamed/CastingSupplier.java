/*
 * Wraps one stored object as a no-argument Kotlin function whose invoke returns it cast to
 * PropertyDescriptor; a null value passes through unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;

public final class CastingSupplier extends Lambda implements Function0 {
	public final int mode;
	public final Object value;

	@Override
	public final Object invoke() {
		// Both modes cast value to PropertyDescriptor; other modes throw.
		switch (mode) {
			case 0:
				return (PropertyDescriptor) value;
			case 1:
				return (PropertyDescriptor) value;
			default:
				// Throwing null raises a NullPointerException for any unsupported mode.
				throw null;
		}
	}

	public CastingSupplier(int mode, Object value) {
		// Arity 0 tells the Lambda base that invoke takes no arguments.
		super(0);
		this.mode = mode;
		this.value = value;
	}
}
