// Stands in for the sign-in SDK's FacebookException (com.facebook), which is not served.
package com.facebook;

/** A failed sign-in; the stand-in never reports one. */
public class FacebookException extends RuntimeException {
}
