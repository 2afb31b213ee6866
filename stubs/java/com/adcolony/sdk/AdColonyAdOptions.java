// Stand-in for the AdColony SDK ad options, written from its callers for builds and tests without the vendor SDK.
package com.adcolony.sdk;

public class AdColonyAdOptions {

    public boolean confirmationDialog;
    public boolean resultsDialog;
    public AdColonyUserMetadata userMetadata;

    public AdColonyAdOptions enableConfirmationDialog(boolean enabled) {
        confirmationDialog = enabled;
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enabled) {
        resultsDialog = enabled;
        return this;
    }

    public AdColonyAdOptions setUserMetadata(AdColonyUserMetadata metadata) {
        userMetadata = metadata;
        return this;
    }
}
