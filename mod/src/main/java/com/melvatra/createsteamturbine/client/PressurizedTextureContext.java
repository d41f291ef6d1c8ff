package com.melvatra.createsteamturbine.client;

/**
 * Per-thread flag telling rendering code whether the current render targets a
 * pressurized tank.
 * <p>
 * Usage:
 * <pre>
 *   PressurizedTextureContext.set(true);
 *   try { render(buf, ...); }
 *   finally { PressurizedTextureContext.clear(); }
 * </pre>
 */
public final class PressurizedTextureContext {

	/**
	 * Defaults to false, so a thread that never calls set reads "not pressurized".
	 */
	private static final ThreadLocal<Boolean> PRESSURIZED = ThreadLocal.withInitial(() -> Boolean.FALSE);

	private PressurizedTextureContext() {}

	public static void set(boolean pressurized) {
		PRESSURIZED.set(pressurized);
	}

	/** Read-only thread-local lookup. */
	public static boolean isPressurized() {
		return Boolean.TRUE.equals(PRESSURIZED.get());
	}

	/**
	 * remove drops this thread's entry; the next read falls back to the false default.
	 */
	public static void clear() {
		PRESSURIZED.remove();
	}
}
