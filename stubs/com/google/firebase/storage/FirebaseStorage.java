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

    /** Read each time, as the files dir may change between runs. */
    static File root() {
        return new File(ELContext.getContext().getFilesDir(), "firebase_storage");
    }
}
