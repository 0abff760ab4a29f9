/*
 * Enum tying each constant to an int: HEADER 1, QUERY 2, IN_NOT_SET 0.
 */
package apiconfig;

public enum ApiKeyLocation {
    HEADER(1),
    QUERY(2),
    IN_NOT_SET(0);

    private final int value;

    private ApiKeyLocation(int value) {
        this.value = value;
    }
}
