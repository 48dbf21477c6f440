/*
 * Singleton that starts the crypto challenge through CryptoChallengeAction and relays its events.
 * Progress and finish go to the CCAPresenterCallback held in a, and the other three events go to
 * the ChallengeActionCallback in e. Field b is 1 while a challenge runs; on finish it is reset to
 * 0 together with progress f, both under lock d. m() sets the callback and starts the challenge,
 * i() detaches the callback, and h() calls CryptoChallengeAction.C().E().
 */
package com.lormeto.cyfsecurity;

public class CCAPresenter {
	public interface CCAPresenterCallback {
		void a(float progress);

		void b();
	}

	static String h;
	static String j;
	static String k;
	static String l;
	static String m;

	private String c = "";

	/**
	 * Set by m() and cleared by i(). Every use checks for null, so events that arrive after
	 * detaching are dropped.
	 */
	private CCAPresenterCallback a;
	/**
	 * Receives the a, c and d events. Each call sits in a try that passes any exception to
	 * LdDrxu.b.
	 */
	private com.akamai.botman.CYFMonitor.ChallengeActionCallback e;

	private static final String i;

	private static final CCAPresenter g;

	static {
		l = TLZKKG.b("", 19);
		h = TLZKKG.h("", 14);
		m = TLZKKG.g("", 11);
		k = TLZKKG.a("", 18);
		j = TLZKKG.b("", CYFIntegrityChecker.J & 0xffff ^ 0x9db7);
		i = CCAPresenter.class.getSimpleName();
		g = new CCAPresenter();
	}

	public static CCAPresenter j() {
		return g;
	}

	/**
	 * 1 while a challenge runs, 0 otherwise. onFinish returns early on 0, so a repeated finish
	 * does nothing.
	 */
	private int b;

	/**
	 * Last progress reported. It is passed to the callback right after starting.
	 */
	private float f;

	private final Object d = new Object();

	void m(CCAPresenterCallback presenterCallback) {
		a = presenterCallback;
		k();
	}

	/**
	 * Starts the crypto challenge and forwards its progress to the callback.
	 */
	private void k() {
		try {
			CryptoChallengeAction.CCADialogCallback callbackObj = new CryptoChallengeAction.CCADialogCallback() {
				@Override
				public void b(float newProgress) {
					try {
						f = newProgress;
						if (null != a) {
							a.a(f);
						}
					} catch (Exception e) {
						LdDrxu.b(e);
					}
				}

				@Override
				public void a() {
					try {
						e.c();
					} catch (Exception e) {
						LdDrxu.b(e);
					}
				}

				@Override
				public void c() {
					try {
						e.a();
					} catch (Exception e) {
						LdDrxu.b(e);
					}
				}

				@Override
				public void d(String result) {
					try {
						e.b(result);
					} catch (Exception e) {
						LdDrxu.b(e);
					}
				}

				@Override
				public void onFinish() {
					try {
						if (0 == b) {
							return;
						}
						if (null != a) {
							a.b();
						}
						synchronized (d) {
							b = 0;
							f = 0.0f;
						}
					} catch (Exception e) {
						LdDrxu.b(e);
					}
				}
			};

			// Marked as running before B is called, so a finish delivered during that call is not
			// skipped.
			synchronized (d) {
				b = 1;
			}
			CryptoChallengeAction.C().B(callbackObj, c);

			if (null != a) {
				a.a(f);
			}
		}
		catch (Exception e) {
			LdDrxu.b(e);
		}
	}

	void h() {
		try {
			CryptoChallengeAction.C().E();
		} catch (Exception e) {
			LdDrxu.b(e);
		}
	}

	void i() {
		a = null;
	}
}
