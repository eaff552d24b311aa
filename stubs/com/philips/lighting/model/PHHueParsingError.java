// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.model;

/** A bridge answer part that could not be parsed. */
public class PHHueParsingError {
    private final String message;

    public PHHueParsingError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
