// Stands in for the Prebid Mobile SDK (org.prebid.mobile), which no registry here serves: a plain
// local stand-in that keeps the values it is given, loads no ads and calls no network.
package org.prebid.mobile;

/**
 * Keeps every value in a static field only, and a value that was never set stays null.
 */
public class TargetingParams {

    private static String storeUrl;
    private static String bundleName;
    private static String domain;
    private static String omidPartnerName;
    private static String omidPartnerVersion;
    private static Boolean subjectToGdpr;
    private static String gdprConsentString;

    public static void setStoreUrl(String url) {
        storeUrl = url;
    }

    public static String getStoreUrl() {
        return storeUrl;
    }

    public static void setBundleName(String name) {
        bundleName = name;
    }

    public static String getBundleName() {
        return bundleName;
    }

    public static void setDomain(String value) {
        domain = value;
    }

    public static String getDomain() {
        return domain;
    }

    public static void setOmidPartnerName(String name) {
        omidPartnerName = name;
    }

    public static String getOmidPartnerName() {
        return omidPartnerName;
    }

    public static void setOmidPartnerVersion(String version) {
        omidPartnerVersion = version;
    }

    public static void setSubjectToGDPR(Boolean value) {
        subjectToGdpr = value;
    }

    public static Boolean isSubjectToGDPR() {
        return subjectToGdpr;
    }

    public static void setGDPRConsentString(String consent) {
        gdprConsentString = consent;
    }

    public static String getGDPRConsentString() {
        return gdprConsentString;
    }
}
