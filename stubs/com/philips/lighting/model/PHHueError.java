// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.model;

/** One error entry of a bridge answer: type, address and description. */
public class PHHueError {
    private final int code;
    private final String message;
    private final String address;

    public PHHueError(int code, String message, String address) {
        this.code = code;
        this.message = message;
        this.address = address;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAddress() {
        return address;
    }
}
