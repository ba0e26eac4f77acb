/*
 * Maps each method to the upper-case token that HTTPRequest.toString prints.
 */
package jupiter.jvm.network.http;

/**
 * HTTP 方法
 */
public enum HTTPMethod {
    Get("GET"),
    Post("POST");

    public final String value;

    HTTPMethod(String value) {
        this.value = value;
    }
}
