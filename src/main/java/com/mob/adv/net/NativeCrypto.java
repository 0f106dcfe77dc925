/*
 * Exposes two string transforms: seal, which takes a Context, and open, which delegate to C.a and
 * C.b. seal and open go through invokeNative, which swallows any failure. sealNative and
 * openNative call C directly and let exceptions reach the caller.
 */
package com.mob.adv.net;

import android.content.Context;

import com.mob.adv.internal.LazyValueTask;
import com.mob.adv.internal.ProviderTask;
import com.mob.adv.internal.ValueSupplier;
import com.mob.adv.util.LogUtil;
import com.mob.dc.n.C;

public final class NativeCrypto {


	public static final NativeCrypto INSTANCE = new NativeCrypto();


	private NativeCrypto() {
	}

	public static String sealNative(Context context, String json) {
		return nativeSeal(context, json);
	}

	public static String openNative(String raw) {
		return nativeOpen(raw);
	}


	/**
	 * Runs call and casts its result to String. Any Throwable is logged with op, its class name
	 * and its message, and the empty string is returned instead.
	 */
	private final String invokeNative(String op, ValueSupplier call) {

		try {
			return (String) call.get();
		} catch (Throwable t) {
			LogUtil.INSTANCE.warn("NativeCrypto " + op + ": " + t.getClass().getSimpleName() + " " + t.getMessage());
			return "";
		}

	}


	public static final String open(String rawBody) {

		return NativeCrypto.INSTANCE.invokeNative("open", new LazyValueTask(rawBody, 0));

	}

	private static final String nativeOpen(String rawBody) {

		return C.b(rawBody);
	}

	public static final String seal(Context context, String innerJson) {

		return NativeCrypto.INSTANCE.invokeNative("seal", new ProviderTask(context, innerJson, 0));

	}

	private static final String nativeSeal(Context context, String json) {

		return C.a(context, json);
	}
}
