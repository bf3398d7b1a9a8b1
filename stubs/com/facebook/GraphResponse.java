// Stands in for the sign-in SDK's GraphResponse (com.facebook), which is not served.
package com.facebook;

/** The raw answer to a request; the stand-in's answers carry nothing beyond their object. */
public class GraphResponse {

    GraphResponse() {
    }
}
