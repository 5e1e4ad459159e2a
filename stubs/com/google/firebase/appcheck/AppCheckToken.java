// Stand-in for Firebase App Check's token (App Check is not served); named as a type only.
package com.google.firebase.appcheck;

public class AppCheckToken {
}
