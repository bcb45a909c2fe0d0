package unnamed;

import d.a.a.a.v0.c.m0;
import d.s.b.a;
import d.s.c.k_2;

public final class CastingSupplier extends k_2 implements a {
	public final int mode;
	public final Object value;

	@Override
	public final Object invoke() {
		// Both modes cast value to m0; other modes throw.
		switch (mode) {
			case 0:
				return (m0) value;
			case 1:
				return (m0) value;
			default:
				throw null;
		}
	}

	public CastingSupplier(int mode, Object value) {
		// Zero arity matches the no-argument invoke.
		super(0);
		this.mode = mode;
		this.value = value;
	}
}
