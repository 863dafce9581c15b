// Facebook SDK stand-in.
package com.facebook.share;

public interface Sharer {
	class Result {
	}
}
