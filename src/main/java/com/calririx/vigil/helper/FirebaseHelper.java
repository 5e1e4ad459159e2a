/*
 * Keeps a signed-in user's recorded video and audio files in step between Firebase Storage and
 * Firestore, where each file has a metadata document at USERS_DATA/{uid}/VIDEOS or AUDIOS/{fileId}
 * and its bytes at the same path in Storage. Each delete request first reads the metadata document
 * into a gallery model, then uses its localFile and cloudUploaded flags to decide whether to clear
 * one copy's fields or remove the whole document. Each upload puts the file, fetches its download
 * URL, writes cloudUploaded and cloudUrl back to the document, and reports progress and outcome
 * through UploadCallback. Every call reads the user id from AppState when it runs, and many
 * background failures are dropped through IGNORE_FAILURE.
 */
package com.calririx.vigil.helper;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.calririx.vigil.app.AppState;
import com.calririx.vigil.constant.FirebaseKeys;
import com.calririx.vigil.model.audio.AudioGalleryModel;
import com.calririx.vigil.model.video.VideoGalleryModel;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import logging.ErrorLogger;

import org.json.JSONObject;

/**
 * Holds only static helpers and no instance state. The nested Video and Audio classes follow the
 * same flag rules, but each works on its own collection and model type, and the video reader takes
 * in more fields.
 */
public class FirebaseHelper {
    
    // Failures of background Firestore/Storage calls are silently ignored
    public static final OnFailureListener IGNORE_FAILURE = e -> { };
    
    /**
     * Receives a value produced asynchronously. In this class it is called only when the read
     * document exists, so a missing document never reaches it.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }
    
    /**
     * onProgress can fire many times during putFile with values from 0 to 100. onSuccess comes
     * only after the download URL is known and the Firestore update has been issued, without
     * waiting for that update to finish.
     */
    public interface UploadCallback {
        void onProgress(int progress);
        void onSuccess();
        void onFailure(Exception e);
    }
    
    /**
     * Writes a picked config into the signed-in user's document as device.{key}, in the map form
     * DashboardActivity.mergeFirebaseData stores, so the next read of the document keeps the pick.
     */
    public static void updateDeviceConfig(String key, JSONObject config) {
        // The dotted field path makes update change only the nested device.{key} entry and leaves
        // sibling keys under device alone. Firestore update fails on a missing document, and that
        // failure is ignored here.
        FirebaseFirestore.getInstance()
                .collection(FirebaseKeys.USERS)
                .document(AppState.getInstance().getFirebaseUser().getUid())
                .update(Collections.singletonMap(FirebaseKeys.device + "." + key, AppHelper.jsonToMap(config.toString())))
                .addOnFailureListener(IGNORE_FAILURE);
    }

    /**
     * Video operations on the VIDEOS subcollection and Storage folder. Each public delete reads
     * the document first, so the choice between clearing fields and deleting the document rests on
     * the stored flags rather than on what the caller believes.
     */
    public static class Video {
        /**
         * Guards against a null callback so that uploads started without a listener still run.
         */
        private static void notifyVideoUploadFailure(UploadCallback callback, Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }

        private static void handleVideoStorageError(VideoGalleryModel model, String fileId, Exception e) {
            // Only an object-not-found error counts as the cloud copy already being gone, and the
            // document is then brought in line exactly as after a successful delete. Any other
            // storage error leaves the document unchanged.
            if (e instanceof StorageException && ((StorageException) e).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                // If the file still exists on the device, the document stays with its cloud fields
                // cleared. Otherwise neither copy remains, so the document is removed.
                if (model.isLocalFile()) {
                    Map<String, Object> updates = new HashMap<>();
                    updates.put("cloudUploaded", false);
                    updates.put("cloudUrl", null);
                    updateVideoDataInFirestore(fileId, updates);
                } else {
                    deleteVideoDataFromFirestore(fileId);
                }
            }
        }

        /**
         * Mirrors the cloud case for the local copy: while a cloud copy exists, the record stays
         * with localFile false and filePath null; without one, the document is deleted. Only the
         * Firestore record changes here, and the device file itself is not touched.
         */
        private static void clearLocalVideoFlag(String fileId, VideoGalleryModel model) {
            if (model == null) {
                return;
            }
            if (model.isCloudUploaded()) {
                Map<String, Object> updates = new HashMap<>();
                updates.put("localFile", false);
                updates.put("filePath", null);
                updateVideoDataInFirestore(fileId, updates);
            } else {
                deleteVideoDataFromFirestore(fileId);
            }
        }

        /**
         * Deletes only the Storage object. After a success or a not-found error, the document is
         * updated according to the model's localFile flag, so the model must be the one just read
         * from that document.
         */
        private static void deleteVideoFileFromStorage(String fileId, VideoGalleryModel model) {
            if (model == null) {
                return;
            }

            FirebaseStorage.getInstance()
                    .getReference("USERS_DATA")
                    .child(AppState.getInstance().getFirebaseUser().getUid())
                    .child("VIDEOS")
                    .child(fileId)
                    .delete()
                    .addOnSuccessListener(unused -> onVideoCloudDeleted(model, fileId, unused))
                    .addOnFailureListener(e -> handleVideoStorageError(model, fileId, e));
        }

        /**
         * Removes the metadata document outright, and a failure leaves it in place silently.
         */
        private static void deleteVideoDataFromFirestore(String fileId) {
            FirebaseFirestore.getInstance()
                    .collection("USERS_DATA")
                    .document(AppState.getInstance().getFirebaseUser().getUid())
                    .collection("VIDEOS")
                    .document(fileId)
                    .delete()
                    .addOnFailureListener(IGNORE_FAILURE);
        }
        /**
         * Returns before anything is deleted, because the read and the delete run asynchronously.
         * Failures after the read has started are not seen by this catch.
         */
        public static void deleteVideoFromCloud(String fileId) {
            try {
                getVideoModel(fileId, model -> deleteVideoFileFromStorage(fileId, model));
            } catch (Exception e) {
                ErrorLogger.logError(e, "Error deleting video from cloud");
            }
        }
        /**
         * Changes only the Firestore record for the local copy. The caller remains responsible for
         * the file on the device.
         */
        public static void deleteVideoFromLocal(String fileId) {
            try {
                getVideoModel(fileId, model -> clearLocalVideoFlag(fileId, model));
            } catch (Exception e) {
                ErrorLogger.logError(e, "Error deleting video from local");
            }
        }
        /**
         * Reads the document first so that the Storage delete is attempted only for files marked
         * as uploaded.
         */
        public static void deleteVideoFromLocalAndCloud(String fileId) {
            try {
                getVideoModel(fileId, model -> deleteVideoFromStorageAndData(fileId, model));
            } catch (Exception e) {
                ErrorLogger.logError(e, "Error deleting video from local and cloud");
            }
        }

        /**
         * Hands a model to the callback only when the document exists. A missing document or a
         * failed read leaves the callback uncalled, so the caller's follow-up step simply never
         * runs.
         */
        private static void getVideoModel(String fileId, ResultCallback<VideoGalleryModel> callback) {
            try {
                FirebaseFirestore.getInstance()
                        .collection("USERS_DATA")
                        .document(AppState.getInstance().getFirebaseUser().getUid())
                        .collection("VIDEOS")
                        .document(fileId)
                        .get()
                        .addOnSuccessListener(documentSnapshot -> onVideoModelLoaded(callback, documentSnapshot))
                        .addOnFailureListener(FirebaseHelper.IGNORE_FAILURE);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        /**
         * Turns the stored string and flag fields into a VideoGalleryModel. Absent string fields
         * stay null, except the date string, which becomes empty.
         */
        private static void onVideoModelLoaded(ResultCallback<VideoGalleryModel> callback, DocumentSnapshot documentSnapshot) {
            if (documentSnapshot.exists()) {
                String name = documentSnapshot.getString("fileName");
                String filePath = documentSnapshot.getString("filePath");
                String cloudUrl = documentSnapshot.getString("cloudUrl");
                String videoHeight = documentSnapshot.getString("height");
                String videoWidth = documentSnapshot.getString("width");
                String type = documentSnapshot.getString("type");
                String size = documentSnapshot.getString("size");
                Date createdDate = documentSnapshot.getDate("createdTime");
                // The 12-hour pattern with an AM/PM marker depends on the locale: a creation time
                // of 14:07:09 shows as 02:07:09 PM in an English locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy, hh:mm:ss a", Locale.getDefault());
                // A missing createdTime gives an empty string here, whereas the audio reader gives
                // null.
                String date = createdDate != null ? dateFormat.format(createdDate) : "";
                String duration = documentSnapshot.getString("duration");
                String location = documentSnapshot.getString("location");
                String rotation = documentSnapshot.getString("rotation");
                String videoThumbnail64 = documentSnapshot.getString("thumbnailImage");
                // The thumbnail is stored as Base64 text in the document and decoded only when
                // present.
                Bitmap thumbnail = videoThumbnail64 != null ? AppHelper.convertBase64ToBitmap(videoThumbnail64) : null;
                // Boolean.TRUE.equals turns a missing or null flag into false instead of failing
                // on unboxing null.
                boolean isCloudUploaded = Boolean.TRUE.equals(documentSnapshot.getBoolean("cloudUploaded"));
                boolean isLocalFile = Boolean.TRUE.equals(documentSnapshot.getBoolean("localFile"));

                // The constructor arguments are positional, and the height, width and other string
                // fields must follow this exact order.
                VideoGalleryModel videoGalleryModel = new VideoGalleryModel(
                        filePath != null ? new File(filePath) : null, name,
                        videoHeight, videoWidth, type, date, thumbnail, duration, rotation, location, size,
                        isLocalFile, isCloudUploaded, cloudUrl);
                if (callback != null) {
                    callback.onResult(videoGalleryModel);
                }
            }
        }

        /**
         * Same outcome as a not-found Storage error: a local copy keeps the record with cloud
         * fields cleared, and otherwise the record is deleted. The Void argument carries nothing.
         */
        private static void onVideoCloudDeleted(VideoGalleryModel model, String fileId, Void unused) {
            if (model.isLocalFile()) {
                Map<String, Object> updates = new HashMap<>();
                updates.put("cloudUploaded", false);
                updates.put("cloudUrl", null);
                updateVideoDataInFirestore(fileId, updates);
            } else {
                deleteVideoDataFromFirestore(fileId);
            }
        }

        /**
         * The Storage delete runs only when cloudUploaded is true, and the Firestore delete is
         * issued right away without waiting for it. As a result, the document goes even if the
         * Storage delete later fails.
         */
        private static void deleteVideoFromStorageAndData(String fileId, VideoGalleryModel model) {
            if (model == null) {
                return;
            }
            if (model.isCloudUploaded()) {
                FirebaseStorage.getInstance()
                        .getReference("USERS_DATA")
                        .child(AppState.getInstance().getFirebaseUser().getUid())
                        .child("VIDEOS")
                        .child(fileId)
                        .delete()
                        .addOnFailureListener(IGNORE_FAILURE);
            }
            deleteVideoDataFromFirestore(fileId);
        }

        /**
         * A partial update: only the keys in the map change, and a null value stores a null field
         * rather than removing it. Update never creates a document, so writing to a deleted record
         * fails and is ignored.
         */
        private static void updateVideoDataInFirestore(String fileId, Map<String, Object> updates) {
            FirebaseFirestore.getInstance()
                    .collection("USERS_DATA")
                    .document(AppState.getInstance().getFirebaseUser().getUid())
                    .collection("VIDEOS")
                    .document(fileId)
                    .update(updates)
                    .addOnFailureListener(FirebaseHelper.IGNORE_FAILURE);
        }

        /**
         * Stores the upload under the same fileId as the metadata document, so the later update
         * lands on the matching record. The record is expected to exist already.
         */
        public static void uploadVideoToCloud(String fileId, Uri fileUri, UploadCallback callback) {
            try {
                FirebaseStorage.getInstance()
                        .getReference("USERS_DATA")
                        .child(AppState.getInstance().getFirebaseUser().getUid())
                        .child("VIDEOS")
                        .child(fileId)
                        .putFile(fileUri)
                        .addOnCompleteListener(task -> requestVideoDownloadUrl(fileId, callback, task))
                        .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onProgress(@NonNull UploadTask.TaskSnapshot taskSnapshot) {
                                if (callback != null) {
                                    // Multiplying by 100.0 first keeps the math in floating point
                                    // before truncation. For example, 2,500,000 of 10,000,000
                                    // bytes gives 25.0, which becomes 25, whereas integer division
                                    // would give 0.
                                    int progress = (int) (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                    callback.onProgress(progress);
                                }
                            }
                        }).addOnFailureListener(e -> notifyVideoUploadFailure(callback, e));
            } catch (Exception e) {
                // Only exceptions thrown while the upload chain is being built land here, and the
                // callback is told of them the same way as an asynchronous failure.
                ErrorLogger.logError(e, "Error uploading video to cloud");
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        }

        /**
         * Asks for the download URL only after a successful upload. A failed upload does nothing
         * here, because the failure listener on the same upload task already reports it.
         */
        private static void requestVideoDownloadUrl(String fileId, UploadCallback callback, Task<UploadTask.TaskSnapshot> task) {
            if (task.isComplete() && task.isSuccessful()) {
                task.getResult().getStorage()
                        .getDownloadUrl()
                        .addOnCompleteListener(result -> onVideoUploadComplete(fileId, callback, result));
            }
        }

        /**
         * Runs once the download URL request completes. Either the record is marked uploaded or
         * the caller hears of the failure.
         */
        private static void onVideoUploadComplete(String fileId, UploadCallback callback, Task<Uri> task) {
            if (task.isComplete() && task.isSuccessful()) {
                try {
                    Uri downloadUri = task.getResult();
                    String cloudPath = downloadUri.toString();

                    Map<String, Object> updates = new HashMap<>();
                    updates.put("cloudUploaded", true);
                    updates.put("cloudUrl", cloudPath);
                    // Writes the public download URL, not the Storage path, into cloudUrl. The
                    // cloud delete and the local-only delete later read cloudUploaded from this
                    // record.
                    updateVideoDataInFirestore(fileId, updates);

                    // onSuccess fires as soon as the update is issued, so a reader acting on it
                    // right away may still see the old flags.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            } else {
                if (callback != null) {
                    // Reached when the upload itself succeeded but no URL came back. The file then
                    // sits in Storage while the record still says it is not uploaded.
                    callback.onFailure(new Exception("Failed to get video download URL"));
                }
            }
        }
    }
    
    /**
     * Audio counterpart of Video, working on the AUDIOS subcollection and Storage folder with the
     * same rules for cloudUploaded and localFile.
     */
    public static class Audio {
        
        private static void notifyUploadFailure(UploadCallback callback, Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }
        
        /**
         * A not-found error is treated like a successful delete, and other storage errors leave
         * the record as it is.
         */
        private static void handleAudioStorageError(AudioGalleryModel model, String fileId, Exception e) {
            if (e instanceof StorageException && ((StorageException) e).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                if (model.isLocalFile()) {
                    Map<String, Object> updates = new HashMap<>();
                    updates.put("cloudUploaded", false);
                    updates.put("cloudUrl", null);
                    updateAudioDataInFirestore(fileId, updates);
                } else {
                    deleteAudioDataFromFirestore(fileId);
                }
            }
        }
        
        /**
         * Keeps the record while a cloud copy exists and deletes it otherwise. A null model
         * returns without any write.
         */
        private static void clearLocalAudioFlag(String fileId, AudioGalleryModel model) {
            if (model == null) {
                return;
            }
            if (model.isCloudUploaded()) {
                Map<String, Object> updates = new HashMap<>();
                updates.put("localFile", false);
                updates.put("filePath", null);
                updateAudioDataInFirestore(fileId, updates);
            } else {
                deleteAudioDataFromFirestore(fileId);
            }
        }
        
        /**
         * The follow-up steps depend on the model's localFile flag, so the model must come from
         * the record just read.
         */
        private static void deleteAudioFileFromStorage(String fileId, AudioGalleryModel model) {
            if (model == null) {
                return;
            }
            
            FirebaseStorage.getInstance()
                    .getReference("USERS_DATA")
                    .child(AppState.getInstance().getFirebaseUser().getUid())
                    .child("AUDIOS")
                    .child(fileId)
                    .delete()
                    .addOnSuccessListener(unused -> onAudioCloudDeleted(model, fileId, unused))
                    .addOnFailureListener(e -> handleAudioStorageError(model, fileId, e));
        }
        
        private static void deleteAudioDataFromFirestore(String fileId) {
            FirebaseFirestore.getInstance()
                    .collection("USERS_DATA")
                    .document(AppState.getInstance().getFirebaseUser().getUid())
                    .collection("AUDIOS")
                    .document(fileId)
                    .delete()
                    .addOnFailureListener(IGNORE_FAILURE);
        }
        
        /**
         * Returns at once, because the record read and the Storage delete both complete later.
         */
        public static void deleteAudioFromCloud(String fileId) {
            try {
                getAudioModel(fileId, model -> deleteAudioFileFromStorage(fileId, model));
            } catch (Exception e) {
                ErrorLogger.logError(e, "Error deleting audio from cloud");
            }
        }
        
        /**
         * Only the Firestore record changes, and the device file is not removed here.
         */
        public static void deleteAudioFromLocal(String fileId) {
            try {
                getAudioModel(fileId, model -> clearLocalAudioFlag(fileId, model));
            } catch (Exception e) {
                ErrorLogger.logError(e, "Error deleting audio from local");
            }
        }
        
        /**
         * The record read decides whether a Storage delete is attempted at all.
         */
        public static void deleteAudioFromLocalAndCloud(String fileId) {
            try {
                getAudioModel(fileId, model -> deleteAudioFromStorageAndData(fileId, model));
            } catch (Exception e) {
                ErrorLogger.logError(e, "Error deleting audio from local and cloud");
            }
        }
        
        /**
         * The callback is invoked only for an existing document, and a failed read is ignored.
         */
        private static void getAudioModel(String fileId, ResultCallback<AudioGalleryModel> callback) {
            try {
                FirebaseFirestore.getInstance()
                        .collection("USERS_DATA")
                        .document(AppState.getInstance().getFirebaseUser().getUid())
                        .collection("AUDIOS")
                        .document(fileId)
                        .get()
                        .addOnSuccessListener(documentSnapshot -> {
                            if (documentSnapshot.exists()) {
                                String name = documentSnapshot.getString("fileName");
                                String filePath = documentSnapshot.getString("filePath");
                                String cloudUrl = documentSnapshot.getString("cloudUrl");
                                String type = documentSnapshot.getString("type");
                                String size = documentSnapshot.getString("size");
                                Date createdDate = documentSnapshot.getDate("createdTime");
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy, hh:mm:ss a", Locale.getDefault());
                                // A missing createdTime gives null here, unlike the empty string
                                // in the video reader.
                                String date = createdDate != null ? dateFormat.format(createdDate) : null;
                                String duration = documentSnapshot.getString("duration");
                                String location = documentSnapshot.getString("location");
                                // A missing or null flag reads as false.
                                boolean isCloudUploaded = Boolean.TRUE.equals(documentSnapshot.getBoolean("cloudUploaded"));
                                boolean isLocalFile = Boolean.TRUE.equals(documentSnapshot.getBoolean("localFile"));
                                
                                // The audio model takes no height, width, rotation or thumbnail,
                                // and its arguments are positional.
                                AudioGalleryModel audioGalleryModel = new AudioGalleryModel(
                                    filePath != null ? new File(filePath) : null, name, type, date, duration,
                                    location, size, isLocalFile, isCloudUploaded, cloudUrl);
                                if (callback != null) {
                                    callback.onResult(audioGalleryModel);
                                }
                            }
                        })
                        .addOnFailureListener(IGNORE_FAILURE);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
        
        /**
         * The Void argument carries nothing; only the local flag decides between clearing the
         * cloud fields and deleting the record.
         */
        private static void onAudioCloudDeleted(AudioGalleryModel model, String fileId, Void unused) {
            if (model.isLocalFile()) {
                Map<String, Object> updates = new HashMap<>();
                updates.put("cloudUploaded", false);
                updates.put("cloudUrl", null);
                updateAudioDataInFirestore(fileId, updates);
            } else {
                deleteAudioDataFromFirestore(fileId);
            }
        }
        
        /**
         * The record is deleted right away, whatever the outcome of the Storage delete started
         * before it.
         */
        private static void deleteAudioFromStorageAndData(String fileId, AudioGalleryModel model) {
            if (model == null) {
                return;
            }
            if (model.isCloudUploaded()) {
                FirebaseStorage.getInstance()
                    .getReference("USERS_DATA")
                    .child(AppState.getInstance().getFirebaseUser().getUid())
                    .child("AUDIOS")
                    .child(fileId)
                    .delete()
                    .addOnFailureListener(IGNORE_FAILURE);
            }
            deleteAudioDataFromFirestore(fileId);
        }
        
        /**
         * Update never creates a document, so a missing record makes this fail, and the failure is
         * ignored.
         */
        private static void updateAudioDataInFirestore(String fileId, Map<String, Object> updates) {
            FirebaseFirestore.getInstance()
                    .collection("USERS_DATA")
                    .document(AppState.getInstance().getFirebaseUser().getUid())
                    .collection("AUDIOS")
                    .document(fileId)
                    .update(updates)
                    .addOnFailureListener(FirebaseHelper.IGNORE_FAILURE);
        }
        
        /**
         * Unlike the video upload, no try block wraps this chain, so an exception thrown while
         * building it reaches the caller rather than onFailure.
         */
        public static void uploadAudioToCloud(String fileId, Uri fileUri, UploadCallback callback) {
            FirebaseStorage.getInstance()
                    .getReference("USERS_DATA")
                    .child(AppState.getInstance().getFirebaseUser().getUid())
                    .child("AUDIOS")
                    .child(fileId)
                    .putFile(fileUri)
                    .addOnCompleteListener(task -> {
                        // A failed upload is left to the failure listener below, so this branch
                        // handles success only.
                        if (task.isComplete() && task.isSuccessful()) {
                            StorageReference storageReference = task.getResult().getStorage();
                            Task<Uri> uriTask = storageReference.getDownloadUrl();
                            uriTask.addOnCompleteListener(result -> {
                                try {
                                    // Only a returned download URL marks the record as uploaded.
                                    // Without one, the caller gets an error while the file stays
                                    // in Storage.
                                    if (result.isComplete() && result.isSuccessful()) {
                                        Uri downloadUri = result.getResult();
                                        String cloudPath = downloadUri.toString();

                                        Map<String, Object> updates = new HashMap<>();
                                        updates.put("cloudUploaded", true);
                                        updates.put("cloudUrl", cloudPath);
                                        updateAudioDataInFirestore(fileId, updates);

                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onFailure(new Exception("Failed to get audio download URL"));
                                        }
                                    }
                                } catch (Exception e) {
                                    if (callback != null) {
                                        callback.onFailure(e);
                                    }
                                }
                            });
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(@NonNull UploadTask.TaskSnapshot taskSnapshot) {
                            if (callback != null) {
                                // Same percentage math as the video upload: 100.0 first, then
                                // truncation, so 2,500,000 of 10,000,000 bytes gives 25.
                                int progress = (int) (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                callback.onProgress(progress);
                            }
                        }
                    })
                    .addOnFailureListener(e -> notifyUploadFailure(callback, e));
        }
    }
}
