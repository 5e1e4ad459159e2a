// Stand-in for Firebase's ImmutableSortedMap (firebase-database-collection is not served): its builder's key translator,
// and a, the identity translation.
package com.google.firebase.database.collection;

public class ImmutableSortedMap {
    public static class Builder {
        public interface KeyTranslator<C, D> {
            D translate(C key);
        }

        public static Object a(Object key) {
            return key;
        }
    }
}
