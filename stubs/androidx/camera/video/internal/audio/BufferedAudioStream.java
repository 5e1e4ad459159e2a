// Stand-in for CameraX's BufferedAudioStream (CameraX is not on the class path): f stops the stream.
package androidx.camera.video.internal.audio;

public class BufferedAudioStream {
    public boolean started;

    public static void f(BufferedAudioStream stream) {
        stream.started = false;
    }
}
