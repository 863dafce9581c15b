// Facebook SDK stand-in.
package com.facebook;

public enum LoggingBehavior {
	REQUESTS
}
