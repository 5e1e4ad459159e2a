// Stand-in for Cloud Storage for Firebase's FirebaseStorage: a file store on local disk under the app's files dir.
package com.google.firebase.storage;

import com.calririx.vigil.app.ELContext;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(location);
    }

    /** Taken from the application each time, as its files dir may change from one run to the next. */
    static File root() {
        return new File(ELContext.getContext().getFilesDir(), "firebase_storage");
    }
}
