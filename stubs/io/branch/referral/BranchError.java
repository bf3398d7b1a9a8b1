// Stands in for the deep-link service's BranchError (io.branch.referral), which is not served.
package io.branch.referral;

/** A failed session start. The stand-in Branch never fails, so none is ever made. */
public class BranchError {

    private BranchError() {
    }
}
