// Stand-in for the Audience Network ad type, for the FaceBook adapters; the ad passed back to listeners.
package com.facebook.ads;

public interface Ad {
}
