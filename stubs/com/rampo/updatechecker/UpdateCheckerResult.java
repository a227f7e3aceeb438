package com.rampo.updatechecker;

/**
 * Stand-in for the com.rampo.updatechecker result callbacks; the stand-in UpdateChecker never calls them.
 */
public interface UpdateCheckerResult {

    void foundUpdateAndShowIt(String versionDonwloadable);

    void foundUpdateAndDontShowIt(String versionDonwloadable);

    void returnUpToDate(String versionDonwloadable);

    void returnMultipleApksPublished();

    void returnNetworkError();

    void returnAppUnpublished();

    void returnStoreError();
}
