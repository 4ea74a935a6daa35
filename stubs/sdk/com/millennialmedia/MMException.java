// Stand-in for Millennial Media's exception (the SDK behind OneMobile is not served).
package com.millennialmedia;

public class MMException extends Exception {
    public MMException(String message) {
        super(message);
    }
}
