// Stand-in for Firebase encoders' FieldDescriptor (firebase-encoders is not served): a field's annotation properties.
package com.google.firebase.encoders;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final Map<Class<?>, Object> properties;

    private FieldDescriptor(Map<Class<?>, Object> properties) {
        this.properties = properties;
    }

    public <T extends Annotation> T getProperty(Class<T> type) {
        return type.cast(properties.get(type));
    }

    public static Builder builder(String name) {
        // The name is dropped here, while the library's descriptor keeps it for getName.
        return new Builder();
    }

    public static final class Builder {
        private final Map<Class<?>, Object> properties = new HashMap<>();

        public <T extends Annotation> Builder withProperty(T value) {
            properties.put(value.annotationType(), value);
            return this;
        }

        public FieldDescriptor build() {
            return new FieldDescriptor(new HashMap<>(properties));
        }
    }
}
