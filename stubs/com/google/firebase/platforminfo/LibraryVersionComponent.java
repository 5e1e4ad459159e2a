// Stand-in for Firebase's library version component (firebase-common is not served): its version extractor.
package com.google.firebase.platforminfo;

public class LibraryVersionComponent {
    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
