/*
 * Singleton that builds request URLs and starts requests through TOZShu, passing the
 * CYFAPIManagerCallback along. e() and g() first check CYFDSCNetworkUtil.g(). If it is false they
 * call the callback's a(). If building or starting the request throws, they pass the string n to
 * the callback's g() instead. Both of these paths go through d(), which posts to the main looper.
 * The path segments and query keys are static strings set once from TLZKKG calls when the class
 * loads.
 */
package com.lormeto.cyfsecurity;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lormeto.cyfsecurity.util.Log;

import java.net.URL;

import org.json.JSONObject;

public class CYFAPIManager {
	static String o;
	static String a;
	static String n;
	static String r;
	static String f;
	static String u;
	static String j;
	static String m;
	static String e;
	static String p;
	static String l;
	static String g;
	static String h;
	static String q;
	static String k;
	static String s;
	static String i;
	static String d;
	static String b;
	static String c;
	static String t;

	static {
		o = TLZKKG.h("", 33);
		a = TLZKKG.g("", 25);
		n = TLZKKG.a("", 47);
		r = TLZKKG.b("", 54);
		t = TLZKKG.h("", 47);
		// This index, like several below, is computed from CYFIntegrityChecker fields, so their
		// values at load time decide which string each field receives.
		u = TLZKKG.g("", (CYFIntegrityChecker.n0 & 0xffff0000) + (0 - ~(CYFIntegrityChecker.n0 & 0x0000ffff) + (~CYFIntegrityChecker.n0 | 0x0000ffff)) ^ 0x171b);
		f = TLZKKG.a("", 71);
		j = TLZKKG.b("", 58);
		m = TLZKKG.h("", 65);
		e = TLZKKG.g("", ((CYFIntegrityChecker.W & 0xffff0000) >>> 16) ^ 0x4147);
		p = TLZKKG.a("", ((CYFIntegrityChecker.s & 0xffff0000) >>> 16) ^ 0x3cd7);
		l = TLZKKG.b("", 71);
		h = TLZKKG.h("", 76);
		s = TLZKKG.g("", 104);
		q = TLZKKG.a("", 97);
		g = TLZKKG.b("", ((CYFIntegrityChecker.a0 & 0xffff0000) >>> 16) ^ 0x5a10);
		k = TLZKKG.h("", ((CYFIntegrityChecker.h0 & 0x0000ffff) ^ 0xcf8c));
		i = TLZKKG.g("", 120);
		d = TLZKKG.a("", 111);
		b = TLZKKG.b("", ((CYFIntegrityChecker.N & 0xffff0000) >>> 16) ^ 0xa42e);
		c = TLZKKG.h("", 111);
	}

	public interface CYFAPIManagerCallback {
		void b(JSONObject result);

		void g(String result);

		void a();
	}

	/** The shared instance. */
	private static final CYFAPIManager v = new CYFAPIManager();

	public static CYFAPIManager f() {
		return v;
	}

	/**
	 * Unlike g(), this method has no null check on callback. With no network, a null callback
	 * fails inside d()'s Runnable, where the exception is logged.
	 */
	public void e(Application application, String url, String endPoint, CYFAPIManagerCallback callback) {
		try {
			if (CYFDSCNetworkUtil.g()) {
				String queryUrl = a(application, url, endPoint);
				// The URL constructor throws on a malformed string, including the empty string
				// returned for a null url, and the catch then reports n.
				new TOZShu(callback).d((new URL(queryUrl)));
			} else {
				d(null, callback);
			}
		} catch (Exception e) {
			d(n, callback);
		}
	}

	public void g(Application application, String url, int index, CYFAPIManagerCallback callback) {
		// A null callback is logged and the method returns without making a request.
		if (null == callback) {
			Log.e(o, a);
			return;
		}
		try {
			if (CYFDSCNetworkUtil.g()) {
				String queryUrl = c(application, url, index);
				new TOZShu(callback).d((new URL(queryUrl)));
			} else {
				d(null, callback);
			}
		} catch (Exception e) {
			d(n, callback);
		}
	}

	private CYFAPIManager() {
	}

	// Builds the request URL for e(): Android ID, optional endpoint value and cached sensor data.
	private String a(Application application, String url, String endpoint) {
		if (null == url) {
			return "".intern();
		}

		Uri.Builder builder = Uri.parse(url).buildUpon();
		try {
			CYFCPRJSInterface cpRJSI = new CYFCPRJSInterface(application, null);
			// Adds path segments r then j, then the Android ID from CYFCPRJSInterface under key f.
			builder.appendPath(r.intern()).appendPath(j.intern()).appendQueryParameter(f.intern(), cpRJSI.androidId());
			// Compares by reference with the interned empty string, so only that exact instance is
			// skipped. An empty string built some other way still adds the parameter.
			if (null != endpoint && "".intern() != endpoint) {
				builder.appendQueryParameter(e.intern(), endpoint);
			}
			// Adds key p with an empty value when CYFMonitor.s() is true.
			if (CYFMonitor.s()) {
				builder.appendQueryParameter(p.intern(), "".intern());
			}
		} catch (Exception e) {
			// If building fails here, the URL built so far is returned without sensor data.
			LdDrxu.b(e);
			return builder.toString();
		}
		try {
			// Sensor data is appended last and only when non-empty. A failure here is ignored and
			// the URL is still returned.
			String sensor = SensorDataCache.i().n();
			if (null != sensor && !sensor.isEmpty()) {
				builder.appendQueryParameter(d.intern(), sensor);
			}
		} catch (Exception e) {
		}
		return builder.toString();
	}

	// Builds the request URL for g(); index selects the query, anything unknown falls back to the default.
	private String c(Application application, String url, int index) {
		if (null == url) {
			return "";
		}

		Uri.Builder builder = Uri.parse(url).buildUpon();
		try {
			CYFBMPJSInterface bmpJSI = new CYFBMPJSInterface(application, null);
			Uri.Builder pathBuilder = builder.appendPath(r).appendPath(m);
			// g is both the starting value and case 0, so any index outside 0..4 uses it; an index
			// of 7 gives g.
			String query = g;
			switch (index) {
				case 0:
					query = g;
					break;
				case 1:
					query = h;
					break;
				case 2:
					query = q;
					break;
				case 3:
					query = k;
					break;
				case 4:
					query = s;
					break;
			}
			// encodedQuery replaces any query already in url with c + query, unescaped. The
			// parameters that follow are appended after it, ending with the Android ID under key
			// f.
			pathBuilder.encodedQuery(c + query).
					appendQueryParameter(i, bmpJSI.startTime()).
					appendQueryParameter(b, bmpJSI.systemVersion()).
					appendQueryParameter(l, bmpJSI.model()).appendQueryParameter(u, bmpJSI.hardWareType()).
					appendQueryParameter(t, bmpJSI.appIdentifier()).appendQueryParameter(f, bmpJSI.androidId());
		} catch (Exception e) {
			// On failure the builder is returned as far as it got.
			LdDrxu.b(e);
		}
		return builder.toString();
	}

	// Reports the result to the callback on the main thread.
	private void d(final String result, final CYFAPIManagerCallback callback) {
		try {
			// Posting through a main-looper Handler means the callback's g() or a() runs on the
			// main thread, whichever thread called d().
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						if (null != result) {
							callback.g(result);
						} else {
							callback.a();
						}
					} catch (Exception e) {
						LdDrxu.b(e);
					}
				}
			});
		} catch (Exception e) {
			LdDrxu.b(e);
		}
	}
}
