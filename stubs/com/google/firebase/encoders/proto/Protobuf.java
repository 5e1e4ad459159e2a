// Stand-in for Firebase encoders' Protobuf field annotation (firebase-encoders-proto is not served): the field's tag.
package com.google.firebase.encoders.proto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Protobuf {
    int tag();
}
