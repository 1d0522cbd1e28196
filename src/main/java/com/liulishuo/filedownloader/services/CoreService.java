/*
 * Every predicate is a one-line call into matches, so the behaviour of all of them lives in that
 * helper: a case-insensitive substring test of the URL against a stored pattern. Nothing is cached
 * in this class; each call asks UrlPatterns again, so a pattern stored at runtime applies from the
 * next call. A URL can satisfy several predicates at once when stored patterns overlap.
 */
package com.liulishuo.filedownloader.services;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import util.UrlPatterns;

/**
 * The app's site rules (an app class, not FileDownloader's): each one-letter predicate tells
 * whether a URL belongs to one supported site. The sites' host patterns are hidden in this
 * checkout; each predicate reads its pattern from the "url_patterns" preferences under
 * "site:" + its name, and answers false while that pattern is unset.
 */
public class CoreService {

    /** True when url contains the site pattern set for name (case-insensitive). */
    private static boolean matches(Context context, String name, String url) {
        // Null or empty URLs give false before any pattern lookup, so callers may pass a missing
        // page URL.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The key is "site:" plus the literal name the predicate passes, e.g. "site:A0" for A0.
        // Renaming a method changes nothing, but editing its string changes which pattern it
        // reads.
        String pattern = UrlPatterns.value(context, "site:" + name);
        return !TextUtils.isEmpty(pattern) && url.toLowerCase().contains(pattern.toLowerCase());
    }

    /**
     * Called when a page has finished loading; true when a site parser took the page over. The
     * checkout names no parser for any site, so no page is taken over and the caller falls back to
     * the sniffed candidates.
     */
    public static boolean T0(Context context, String pageUrl, String html, String title) {
        // None of context, pageUrl, html or title is read, so the result does not depend on the
        // page.
        return false;
    }

    /**
     * Called with the browser's WebView when a downloadable site's page is shown. The checkout does
     * not say what is done with the view, so nothing is done here.
     */
    public static void R0(Context context, WebView webView) {
    }

    /**
     * Passes "A". A and A0 read separate keys, so a match for one says nothing about the other.
     */
    public static boolean A(Context context, String url) {
        return matches(context, "A", url);
    }

    public static boolean A0(Context context, String url) {
        return matches(context, "A0", url);
    }

    public static boolean B(Context context, String url) {
        return matches(context, "B", url);
    }

    public static boolean B0(Context context, String url) {
        return matches(context, "B0", url);
    }

    public static boolean C(Context context, String url) {
        return matches(context, "C", url);
    }

    public static boolean C0(Context context, String url) {
        return matches(context, "C0", url);
    }

    public static boolean D(Context context, String url) {
        return matches(context, "D", url);
    }

    public static boolean D0(Context context, String url) {
        return matches(context, "D0", url);
    }

    public static boolean E(Context context, String url) {
        return matches(context, "E", url);
    }

    public static boolean E0(Context context, String url) {
        return matches(context, "E0", url);
    }

    public static boolean F(Context context, String url) {
        return matches(context, "F", url);
    }

    public static boolean F0(Context context, String url) {
        return matches(context, "F0", url);
    }

    public static boolean G(Context context, String url) {
        return matches(context, "G", url);
    }

    public static boolean G0(Context context, String url) {
        return matches(context, "G0", url);
    }

    public static boolean H(Context context, String url) {
        return matches(context, "H", url);
    }

    public static boolean H0(Context context, String url) {
        return matches(context, "H0", url);
    }

    public static boolean I(Context context, String url) {
        return matches(context, "I", url);
    }

    public static boolean I0(Context context, String url) {
        return matches(context, "I0", url);
    }

    /**
     * J reads "site:J". There is no J0 among these predicates, so no "site:J0" key is read through
     * this class.
     */
    public static boolean J(Context context, String url) {
        return matches(context, "J", url);
    }

    public static boolean K(Context context, String url) {
        return matches(context, "K", url);
    }

    public static boolean K0(Context context, String url) {
        return matches(context, "K0", url);
    }

    public static boolean L(Context context, String url) {
        return matches(context, "L", url);
    }

    public static boolean L0(Context context, String url) {
        return matches(context, "L0", url);
    }

    public static boolean M(Context context, String url) {
        return matches(context, "M", url);
    }

    public static boolean M0(Context context, String url) {
        return matches(context, "M0", url);
    }

    public static boolean N(Context context, String url) {
        return matches(context, "N", url);
    }

    public static boolean O(Context context, String url) {
        return matches(context, "O", url);
    }

    public static boolean P(Context context, String url) {
        return matches(context, "P", url);
    }

    public static boolean Q(Context context, String url) {
        return matches(context, "Q", url);
    }

    /**
     * Each call goes through UrlPatterns.value again; this class keeps no copy of any pattern.
     */
    public static boolean S(Context context, String url) {
        return matches(context, "S", url);
    }

    public static boolean T(Context context, String url) {
        return matches(context, "T", url);
    }

    public static boolean U(Context context, String url) {
        return matches(context, "U", url);
    }

    public static boolean V(Context context, String url) {
        return matches(context, "V", url);
    }

    public static boolean W(Context context, String url) {
        return matches(context, "W", url);
    }

    public static boolean Y(Context context, String url) {
        return matches(context, "Y", url);
    }

    public static boolean Z(Context context, String url) {
        return matches(context, "Z", url);
    }

    /**
     * Lower-case names pass lower-case keys, here "site:c0". The key string is not case-folded
     * before the lookup; only the URL and the pattern are.
     */
    public static boolean c0(Context context, String url) {
        return matches(context, "c0", url);
    }

    public static boolean e0(Context context, String url) {
        return matches(context, "e0", url);
    }

    public static boolean f0(Context context, String url) {
        return matches(context, "f0", url);
    }

    public static boolean i0(Context context, String url) {
        return matches(context, "i0", url);
    }

    public static boolean k0(Context context, String url) {
        return matches(context, "k0", url);
    }

    public static boolean l0(Context context, String url) {
        return matches(context, "l0", url);
    }

    public static boolean m0(Context context, String url) {
        return matches(context, "m0", url);
    }

    /**
     * n and N pass "n" and "N", so they read two different key strings even though their URL
     * comparison ignores case.
     */
    public static boolean n(Context context, String url) {
        return matches(context, "n", url);
    }

    public static boolean n0(Context context, String url) {
        return matches(context, "n0", url);
    }

    public static boolean o(Context context, String url) {
        return matches(context, "o", url);
    }

    /**
     * The trailing 0 is part of the key: p reads "site:p" and p0 reads "site:p0".
     */
    public static boolean p(Context context, String url) {
        return matches(context, "p", url);
    }

    public static boolean p0(Context context, String url) {
        return matches(context, "p0", url);
    }

    public static boolean q(Context context, String url) {
        return matches(context, "q", url);
    }

    public static boolean q0(Context context, String url) {
        return matches(context, "q0", url);
    }

    public static boolean r(Context context, String url) {
        return matches(context, "r", url);
    }

    public static boolean r0(Context context, String url) {
        return matches(context, "r0", url);
    }

    public static boolean s0(Context context, String url) {
        return matches(context, "s0", url);
    }

    /**
     * False comes back for an unset pattern as well as for a non-matching URL, so callers cannot
     * tell the two apart from the result.
     */
    public static boolean t(Context context, String url) {
        return matches(context, "t", url);
    }

    public static boolean t0(Context context, String url) {
        return matches(context, "t0", url);
    }

    public static boolean u(Context context, String url) {
        return matches(context, "u", url);
    }

    public static boolean u0(Context context, String url) {
        return matches(context, "u0", url);
    }

    public static boolean v(Context context, String url) {
        return matches(context, "v", url);
    }

    public static boolean v0(Context context, String url) {
        return matches(context, "v0", url);
    }

    public static boolean w(Context context, String url) {
        return matches(context, "w", url);
    }

    public static boolean w0(Context context, String url) {
        return matches(context, "w0", url);
    }

    public static boolean x0(Context context, String url) {
        return matches(context, "x0", url);
    }

    public static boolean y(Context context, String url) {
        return matches(context, "y", url);
    }

    public static boolean y0(Context context, String url) {
        return matches(context, "y0", url);
    }

    public static boolean z(Context context, String url) {
        return matches(context, "z", url);
    }

    /**
     * A new site predicate must pass a name no other predicate uses; a shared name would make two
     * predicates read the same stored pattern.
     */
    public static boolean z0(Context context, String url) {
        return matches(context, "z0", url);
    }
}
