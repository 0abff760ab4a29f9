/*
 * Enum pairing JWT_AUDIENCE with 7, DISABLE_AUTH with 8 and AUTHENTICATION_NOT_SET with 0.
 */
package apiconfig;

public enum AuthRequirementKind {
    JWT_AUDIENCE(7),
    DISABLE_AUTH(8),
    AUTHENTICATION_NOT_SET(0);

    private final int value;

    private AuthRequirementKind(int value) {
        this.value = value;
    }
}
