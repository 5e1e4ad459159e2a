// Stand-in for Firebase Messaging's client event extension (firebase-messaging is not on the class path):
// its encoded form; one holding no event encodes to no bytes.
package com.google.firebase.messaging.reporting;

import java.nio.charset.StandardCharsets;

public class MessagingClientEventExtension {
    public String messagingClientEvent;

    public byte[] toByteArray() {
        return messagingClientEvent == null ? new byte[0] : messagingClientEvent.getBytes(StandardCharsets.UTF_8);
    }
}
