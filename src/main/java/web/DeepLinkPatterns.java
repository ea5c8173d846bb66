/*
 * Literal markers with no regex special characters. None occurs inside another, so splitting on
 * "openurl/" never cuts "openurl2/" or "openurlexternally/".
 */
package web;

import java.util.regex.Pattern;

/**
 * Markers that SecondActivity.handleDeepLink splits a link on; the part after the marker is the
 * link's target.
 */
public final class DeepLinkPatterns {
    public static final Pattern REFERRAL = Pattern.compile("referralurl/");
    public static final Pattern SHARE = Pattern.compile("share/");
    public static final Pattern OPEN_URL = Pattern.compile("openurl/");
    public static final Pattern OPEN_URL_SECOND = Pattern.compile("openurl2/");
    public static final Pattern OPEN_URL_EXTERNALLY = Pattern.compile("openurlexternally/");
}
