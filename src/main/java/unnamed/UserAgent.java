/*
 * Returns the http.agent system property, which can be null.
 */
package unnamed;

class UserAgent {

    public String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
