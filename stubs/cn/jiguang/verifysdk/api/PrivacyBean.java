// Stands in for JVerification (one-key login SDK, cn.jiguang.verifysdk.api; not served by any
// registry): a plain stand-in, one-key login is never available.
package cn.jiguang.verifysdk.api;

/** One agreement linked on the authorisation page: its name, url and separator. */
public class PrivacyBean {

    private final String name;
    private final String url;
    private final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }
}
