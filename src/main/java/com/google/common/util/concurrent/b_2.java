/*
 * A Throwable holding a message and an int code, cheap to create because fillInStackTrace returns
 * at once for every code.
 */
package com.google.common.util.concurrent;

public final class b_2 extends Throwable {
    
    public final int b;

    public b_2(String message, int code) {
        super(message);
        this.b = code;
    }
    
    // Skips capturing a stack trace.
    @Override
    public final synchronized Throwable fillInStackTrace() {
    	switch (this.b) {
			case 0:
				return this;
			case 1:
				return this;
			case 2:
				return this;
		}
        return this;
    }
}
